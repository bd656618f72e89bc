/*
 * A TypeReference subclass fixed to JoinInfo, declaring nothing else.
 */
package co.jalterel.data.net

import co.jalterel.data.mapper.TypeReference
import co.jalterel.data.model.JoinInfo

class CreateRoomResultType : TypeReference<JoinInfo>()
