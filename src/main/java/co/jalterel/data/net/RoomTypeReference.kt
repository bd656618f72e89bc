/*
 * Declares a TypeReference subclass whose type argument is fixed to Room.
 */
package co.jalterel.data.net

import co.jalterel.data.mapper.TypeReference
import co.jalterel.data.model.Room

class RoomTypeReference: TypeReference<Room>()
