/*
 * Fixes TypeReference's type argument to BonxUser in a named subclass.
 */
package co.jalterel.data.net

import co.jalterel.data.mapper.TypeReference
import co.jalterel.data.model.BonxUser

internal class MineTypeReference : TypeReference<BonxUser>()
