/*
 * Concrete TypeReference subclass fixing its type argument to BonxToken.
 */
package co.jalterel.data.net

import co.jalterel.data.mapper.TypeReference
import co.jalterel.data.model.BonxToken

internal class SigninTypeReference : TypeReference<BonxToken>()
