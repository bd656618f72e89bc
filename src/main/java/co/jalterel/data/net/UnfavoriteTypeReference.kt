/*
 * Subclasses TypeReference with its type argument fixed to Any.
 */
package co.jalterel.data.net

import co.jalterel.data.mapper.TypeReference

class UnfavoriteTypeReference: TypeReference<Any>()
