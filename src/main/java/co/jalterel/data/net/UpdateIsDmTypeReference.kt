/*
 * Subclasses TypeReference with its type argument fixed to BonxUser.
 */
package co.jalterel.data.net

import co.jalterel.data.mapper.TypeReference
import co.jalterel.data.model.BonxUser

class UpdateIsDmTypeReference: TypeReference<BonxUser>()
