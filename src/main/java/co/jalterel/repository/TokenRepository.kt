/*
 * Keeps the user id and token in memory and in Hawk, and deletes the stored key when a value is
 * set to null. It also tracks the last token refresh time: the first check loads it from Hawk, and
 * refresh() stores the current time. deleteUserInfo clears the credentials and then resets
 * TalkModeRepository.
 */
package co.jalterel.repository

import com.orhanobut.hawk.Hawk

object TokenRepository {
    @Volatile
    var userId : Long? =  Hawk.get("USER_ID", null)
        set(value) {
            if (value != null) Hawk.put("USER_ID", value) else Hawk.delete("USER_ID")
            field = value
        }
    @Volatile var token = Hawk.get("BONX_TOKEN", null as String?)
        set(value) {
            if (value != null) Hawk.put("BONX_TOKEN", value) else Hawk.delete("BONX_TOKEN")
            field = value
        }
    private var lastRefreshTokenMillis : Long = -1
    /**
     * 432,000,000 ms, which fits in Int.
     */
    private const val LIMIT_REFRESH_TOKEN = 1000 * 60 * 60 * 24 * 5 // 5days

    fun isRefreshRequired():Boolean {
        /**
         * メモリ内の lastRefreshTokenMillis が初期値のときは、sharedPref に保存した
         * 最終リフレッシュ時刻をロードする.
         */
        if(lastRefreshTokenMillis == -1L) {
            // With nothing stored, 0 makes the elapsed time exceed the limit, so a refresh is
            // reported as required.
            lastRefreshTokenMillis = Hawk.get("LAST_TOKEN_REFRESH_TIME", 0L)
        }

        /**
         * 最終リフレッシュ時刻から LIMIT_REFRESH_TOKEN ミリ秒以上経過していれば true を返す。
         */
        return System.currentTimeMillis() - lastRefreshTokenMillis > LIMIT_REFRESH_TOKEN
    }

    /**
     * True only when both values are non-null.
     */
    fun isTokenExists() = (userId != null && token != null)

    fun refresh() {
        lastRefreshTokenMillis = System.currentTimeMillis()
        Hawk.put("LAST_TOKEN_REFRESH_TIME", lastRefreshTokenMillis)
    }

    fun saveUserToken(userId : Long, token : String) {
        this.userId = userId
        this.token = token
    }

    fun removeUserToken() {
        this.userId = null
        this.token = null
    }

    fun deleteUserInfo() {
        removeUserToken()
        TalkModeRepository.reset()
    }
}
