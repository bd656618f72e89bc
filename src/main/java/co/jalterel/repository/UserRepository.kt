/*
 * Lets implementers store a user, with clearing and token-store access supplied as defaults.
 */
package co.jalterel.repository

import co.jalterel.data.model.BonxUser

interface UserRepository {
    fun setUser(user: BonxUser?)

    fun removeUser() {
        setUser(null)
    }

    fun getTokenRepository():TokenRepository {
        return TokenRepository
    }
}
