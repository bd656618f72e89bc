/*
 * Declares a TypeReference subclass whose type argument is also List<Room>.
 */
package co.jalterel.data.net

import co.jalterel.data.mapper.TypeReference
import co.jalterel.data.model.Room

class RoomHistoriesTypeReference: TypeReference<List<Room>>()
