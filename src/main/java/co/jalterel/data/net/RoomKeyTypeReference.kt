/*
 * Concrete TypeReference subclass fixing its type argument to RoomKey.
 */
package co.jalterel.data.net

import co.jalterel.data.mapper.TypeReference
import co.jalterel.data.model.RoomKey

internal class RoomKeyTypeReference : TypeReference<RoomKey>()
