/*
 * Fixes TypeReference's type argument to BonxToken in a named subclass.
 */
package co.jalterel.data.net

import co.jalterel.data.mapper.TypeReference
import co.jalterel.data.model.BonxToken

internal class GenUserTypeReference : TypeReference<BonxToken>()
