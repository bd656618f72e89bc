/*
 * Fixes TypeReference's type argument to JoinInfo in a named subclass.
 */
package co.jalterel.data.net

import co.jalterel.data.mapper.TypeReference
import co.jalterel.data.model.JoinInfo

internal class JoinTypeReference : TypeReference<JoinInfo>()
