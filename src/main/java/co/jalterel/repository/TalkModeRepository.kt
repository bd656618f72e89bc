/*
 * Persists the current talk mode in Hawk, loading it at startup with HandsFree(false) as default.
 */
package co.jalterel.repository

import co.jalterel.sdk.domain.TalkMode

import com.orhanobut.hawk.Hawk

object TalkModeRepository {

    var talkMode: TalkMode = Hawk.get("TALK_MODE", defaultTalkMode())
        /**
         * Writes storage before the field, so update and reset both persist.
         */
        private set(value) {
            Hawk.put("TALK_MODE", value)
            field = value
        }

    fun update(talkMode: TalkMode) {
        this.talkMode = talkMode
    }

    fun reset() {
        talkMode = defaultTalkMode()
    }

    private fun defaultTalkMode(): TalkMode.HandsFree = TalkMode.HandsFree(false)
}
