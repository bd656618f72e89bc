/*
 * Subclasses TypeReference with Room as its type argument.
 */
package co.jalterel.data.net

import co.jalterel.data.mapper.TypeReference
import co.jalterel.data.model.Room

class UpdateRoomType: TypeReference<Room>()
