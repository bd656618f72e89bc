package co.jalterel.sdk.domain

sealed class TalkMode {
    data class HandsFree(val isMute: Boolean) : TalkMode()
    data class Ptt(val isPttOn: Boolean) : TalkMode()
    /**
     * Remembers the mode held before standby so that exiting standby can carry it forward.
     */
    data class Standby(
            /**
             * True if device is in standby mode
             */
            val isOn: Boolean,
            /**
             * Previous state before entering standby mode.
             */
            val prevMode: TalkMode
    ) : co.jalterel.sdk.domain.TalkMode()
}
