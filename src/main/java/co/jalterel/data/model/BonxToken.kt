/*
 * Pairs a numeric id with its token string.
 */
package co.jalterel.data.model

data class BonxToken(
    val id: Long,
    val token: String
)
