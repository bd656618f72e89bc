/*
 * A TypeReference subclass fixed to Any, with no body.
 */
package co.jalterel.data.net

import co.jalterel.data.mapper.TypeReference

class DeleteUserResultType : TypeReference<Any>()
