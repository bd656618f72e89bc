/*
 * A TypeReference subclass fixed to Any, with no members of its own.
 */
package co.jalterel.data.net

import co.jalterel.data.mapper.TypeReference

class ChangePasswordResultType : TypeReference<Any>()
