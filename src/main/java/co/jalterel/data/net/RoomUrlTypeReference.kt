/*
 * Concrete TypeReference subclass fixing its type argument to RoomUrl.
 */
package co.jalterel.data.net

import co.jalterel.data.mapper.TypeReference
import co.jalterel.data.model.RoomUrl

internal class RoomUrlTypeReference : TypeReference<RoomUrl>()
