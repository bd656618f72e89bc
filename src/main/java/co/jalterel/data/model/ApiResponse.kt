/*
 * Wraps a reply's status string around a payload of any type T.
 */
package co.jalterel.data.model

data class ApiResponse<T>(
    val status: String,
    val data: T
)
