/*
 * Declares a TypeReference subclass whose type argument is fixed to List<Room>.
 */
package co.jalterel.data.net

import co.jalterel.data.mapper.TypeReference
import co.jalterel.data.model.Room

class RoomFavoritesTypeReference: TypeReference<List<Room>>()
