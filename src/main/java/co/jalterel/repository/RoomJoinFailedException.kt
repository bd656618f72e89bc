package co.jalterel.repository

/**
 * Unchecked, so callers need not declare it.
 */
class RoomJoinFailedException(msg: String) : RuntimeException(msg)
