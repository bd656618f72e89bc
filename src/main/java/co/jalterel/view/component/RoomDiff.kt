/*
 * The result of comparing room members. Same holds the users who joined or left one room, and
 * Changed holds the full new list.
 */
package co.jalterel.view.component

import co.jalterel.data.model.BonxUser

sealed class RoomDiff {
    data class Same(val added: List<BonxUser>, val removed: List<BonxUser>) : RoomDiff()
    data class Changed(val members: List<BonxUser>) : RoomDiff()
}
