/*
 * Carries an error reply's status, integer code, and nullable title and message, and can be
 * serialized.
 */
package co.jalterel.data.model

import java.io.Serializable

data class ApiErrorResponse(
        val status: String,
        val code: Int,
        val title: String?,
        val message: String?
): Serializable
