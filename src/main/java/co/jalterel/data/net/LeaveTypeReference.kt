/*
 * Fixes TypeReference's type argument to Any in a named subclass.
 */
package co.jalterel.data.net

import co.jalterel.data.mapper.TypeReference

internal class LeaveTypeReference : TypeReference<Any>()
