/*
 * Declares a TypeReference subclass whose type argument is fixed to BonxToken.
 */
package co.jalterel.data.net

import co.jalterel.data.mapper.TypeReference
import co.jalterel.data.model.BonxToken

class RegisterTypeReference: TypeReference<BonxToken>()
