/*
 * Subclasses TypeReference with BonxUser as its type argument.
 */
package co.jalterel.data.net

import co.jalterel.data.mapper.TypeReference
import co.jalterel.data.model.BonxUser

class UpdateNicknameAndIconType: TypeReference<BonxUser>()
