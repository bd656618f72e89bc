/*
 * A TypeReference subclass fixed to Any, with no members.
 */
package co.jalterel.data.net

import co.jalterel.data.mapper.TypeReference

class FavoriteResultType : TypeReference<Any>()
