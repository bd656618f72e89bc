package co.jalterel.data.net

/**
 * Errors the client reports itself, when no API response could be read.
 */
enum class ApiError(val error: String) {
    CONNECTION_UNAVAILABLE("Connection unavailable")
}
