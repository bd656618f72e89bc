/*
 * Turns a headset SPP command and the current talk mode into at most one new TalkMode. The result
 * is a one-item Flowable, or an empty one when nothing changes. Side effects run while the
 * flowable is built, which happens on the thread that calls execute, before subscribeOn applies.
 * These effects are sounds, TTS announcements, and starting or stopping PTT talking. A hands-free
 * press starts an 850 ms timer that plays a mute sound unless a release disposes it first. That
 * timer is the only state kept between calls.
 */
package co.jalterel.sdk.domain.interactor

import co.jalterel.sdk.domain.SoundEffect
import co.jalterel.sdk.domain.SppCommand
import co.jalterel.sdk.domain.TalkMode
import co.jalterel.sdk.domain.Tts
import co.jalterel.sdk.service.SoundPlayerProtocol
import co.jalterel.sdk.service.TalkControllerProtocol
import co.jalterel.sdk.service.TtsControllerProtocol
import co.jalterel.sdk.utils.schedulers.BaseSchedulerProvider

import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import timber.log.Timber

/**
 * A use case to handle a command by BONX headset.
 *
 * PTT transmitting management is also attached.
 *
 */
class SppCommandUseCase(
        private val talkController: TalkControllerProtocol,
        private val soundPlayer: SoundPlayerProtocol,
        private val ttsController: TtsControllerProtocol,
        private val scheduler: BaseSchedulerProvider,
        runScheduler: Scheduler,
        postRunScheduler: Scheduler
) : UseCase<TalkMode, SppCommandUseCase.Params>(runScheduler, postRunScheduler) {

    /**
     * Holds the pending mute-sound timer from a hands-free press, so a release before it fires
     * cancels it.
     */
    private var pressingGripMainButtonDisposable: Disposable? = null

    data class Params(
            val command: SppCommand,
            val currentTalkMode: TalkMode
    )

    override fun buildUseCaseFlowable(params: Params?): Flowable<TalkMode> {
        /**
         * Throws during execute, before anything is subscribed.
         */
        if(params == null) {
            throw RuntimeException()
        }
        val (command, currentTalkMode) = params
        val newTalkMode = when (command) {
            SppCommand.PRESS -> handleSppPressed(currentTalkMode)
            SppCommand.RELEASE -> handleSppReleased(currentTalkMode)
            SppCommand.MIDDLE_CLICK -> handleSppMiddleClick(currentTalkMode)
            SppCommand.ENTER_STANDBY -> handleEnterStandbyMode(currentTalkMode)
            SppCommand.EXIT_STANDBY -> handleExitStandbyMode(currentTalkMode)
            else -> null
        }
        /**
         * A null from a handler means the mode is unchanged, so subscribers get only completion.
         */
        return newTalkMode?.let { Flowable.just(it) } ?: Flowable.empty()
    }

    private fun handleSppPressed(currentTalkMode: TalkMode): TalkMode? {
        Timber.v("currentTalkMode:$currentTalkMode")
        when(currentTalkMode) {
            is TalkMode.HandsFree -> {
                // The sound plays on the computation scheduler and is the opposite of the isMute
                // captured at press time: isMute false plays MIC_MUTE_ON. The mode itself is not
                // changed here.
                pressingGripMainButtonDisposable = Flowable.timer(MUTE_DETECT_SPP_PRESS_MILLISEC,
                        TimeUnit.MILLISECONDS, scheduler.computation())
                        .subscribe {
                            val isMute = currentTalkMode.isMute
                            when {
                                !isMute -> {
                                    soundPlayer.playSound(SoundEffect.MIC_MUTE_ON)
                                }
                                isMute -> {
                                    soundPlayer.playSound(SoundEffect.MIC_MUTE_OFF)
                                }
                            }
                        }
            }
            is TalkMode.Ptt -> {
                when {
                    // Only a press while PTT is off starts talking; a press while it is already on
                    // returns null.
                    !currentTalkMode.isPttOn -> {
                        soundPlayer.playSound(SoundEffect.PTT_IN)
                        talkController.startPttTalking()
                        return TalkMode.Ptt(true)
                    }
                }
            }
            else -> {}
        }
        return null
    }

    private fun handleSppReleased(currentTalkMode: TalkMode): TalkMode? {
        Timber.v("currentTalkMode:$currentTalkMode")
        // Disposing a timer that already fired or was disposed has no effect, so every release can
        // call this.
        pressingGripMainButtonDisposable?.let {
            it.dispose()
        }
        when {
            // Hands-free and standby releases only cancel the timer.
            currentTalkMode is TalkMode.Ptt && currentTalkMode.isPttOn -> {
                talkController.stopPttTalking()
                return TalkMode.Ptt(false)
            }
        }
        return null
    }

    private fun handleSppMiddleClick(currentTalkMode: TalkMode): TalkMode? {
        Timber.v("currentTalkMode:$currentTalkMode")
        when (currentTalkMode) {
            is TalkMode.HandsFree -> {
                val isMute = currentTalkMode.isMute
                // Toggles mute. For example, isMute false announces MUTE_ON and returns
                // HandsFree(true). Other modes return null.
                return when (isMute) {
                    false -> {
                        ttsController.talkTts(Tts.MUTE_ON)
                        TalkMode.HandsFree(true)
                    }
                    true -> {
                        ttsController.talkTts(Tts.MUTE_OFF)
                        TalkMode.HandsFree(false)
                    }
                }
            }
            else -> return null
        }
    }

    private fun handleEnterStandbyMode(currentTalkMode: TalkMode): TalkMode? {
        Timber.v("currentTalkMode:$currentTalkMode")
        // Wraps whatever mode is current, even an existing Standby, which becomes the nested
        // prevMode.
        return TalkMode.Standby(true, currentTalkMode)
    }

    private fun handleExitStandbyMode(currentTalkMode: TalkMode): TalkMode? {
        Timber.v("currentTalkMode:$currentTalkMode")
        return when (currentTalkMode) {
            is TalkMode.Standby -> {
                // Keeps prevMode so the caller can restore the mode from before standby.
                TalkMode.Standby(false, currentTalkMode.prevMode)
            }
            else -> {
                Timber.w("Unexpected talk mode transition: currentTalkMode must be `TalkMode.Standby`")
                null
            }
        }
    }

    companion object {
        /**
         * How long a hands-free press must be held before the mute sound plays.
         */
        const val MUTE_DETECT_SPP_PRESS_MILLISEC = 850L
    }
}
