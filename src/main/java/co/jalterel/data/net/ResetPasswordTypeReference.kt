/*
 * Declares a TypeReference subclass whose type argument is fixed to Any.
 */
package co.jalterel.data.net

import co.jalterel.data.mapper.TypeReference

class ResetPasswordTypeReference: TypeReference<Any>()
