/*
 * Carries several underlying throwables in one exception, with no message set.
 */
package co.jalterel.data.net

class ApiUnknownException(val originals: List<Throwable>) : RuntimeException()
