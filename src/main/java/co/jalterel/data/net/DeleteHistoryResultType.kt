/*
 * A TypeReference subclass fixed to Any, adding no members.
 */
package co.jalterel.data.net

import co.jalterel.data.mapper.TypeReference

class DeleteHistoryResultType : TypeReference<Any>()
