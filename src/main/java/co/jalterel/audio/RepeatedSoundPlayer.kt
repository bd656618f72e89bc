/*
 * Plays repeating cues on a Handler for three situations: mute, reconnecting and unstable
 * connection. start and stop flip a per-command STOPPED/STARTED state, so a second start or stop
 * is ignored. start posts the command's Runnables, and each Runnable reposts itself until stop
 * removes it. Reconnecting also schedules a spoken reminder, whose volume depends on the current
 * headset's firmware.
 */
package co.jalterel.audio

import android.os.Handler

import androidx.annotation.StringRes

import co.jalterel.BonxApplication
import co.jalterel.R
import co.jalterel.repository.HeadsetRepository

class RepeatedSoundPlayer(private val context: BonxApplication): SoundPlayer {

	enum class Command {
		MUTE,
		RECONNECTING,
		UNSTABLE_CONNECTION
	}

	private enum class RepeatState {
		STOPPED {
			override fun signal(): RepeatState {
				return STARTED
			}
		},
		STARTED {
			override fun signal(): RepeatState {
				return STOPPED
			}
		};

		abstract fun signal(): RepeatState
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that first reads this property, so
	 * every callback runs on that thread.
	 */
	private val handler: Handler by lazy {
		Handler()
	}

	private val statesMap = hashMapOf(
		Command.MUTE to RepeatState.STOPPED,
		Command.RECONNECTING to RepeatState.STOPPED,
		Command.UNSTABLE_CONNECTION to RepeatState.STOPPED

	)

	override fun playSound(resource: Int, volume: Float) {
		super.playSound(resource, volume)
	}

	/**
	 * A pair holding STARTED matches no branch, so a repeated start leaves the running callbacks
	 * as they are.
	 */
	fun start(command: Command) {
		statesMap[command]?.let { state ->
			when(Pair(command, state)) {
				Pair(Command.MUTE, RepeatState.STOPPED) -> {
					handler.post(muteSE)
					statesMap[command] = state.signal()
				}
				Pair(Command.RECONNECTING, RepeatState.STOPPED) -> {
					// The speech first comes 40 s later, while the reconnecting sound starts right
					// away.
					handler.postDelayed(reconnectTTS, (RECONNECTING_TTS_DELAY_SEC * 1000).toLong())
					handler.post(reconnectSE)
					statesMap[command] = state.signal()
				}
				Pair(Command.UNSTABLE_CONNECTION, RepeatState.STOPPED) -> {
					handler.post(unstableSE)
					statesMap[command] = state.signal()
				}
			}
		}
	}

	/**
	 * removeCallbacks only drops pending posts. Each Runnable keeps its delaySec, so a later start
	 * resumes from the last interval instead of the initial one.
	 */
	fun stop(command: Command) {
		statesMap[command]?.let { state ->
			when(Pair(command, state)) {
				Pair(Command.MUTE, RepeatState.STARTED) -> {
					handler.removeCallbacks(muteSE)
					statesMap[command] = state.signal()
				}
				Pair(Command.RECONNECTING, RepeatState.STARTED) -> {
					handler.removeCallbacks(reconnectTTS)
					handler.removeCallbacks(reconnectSE)
					statesMap[command] = state.signal()
				}
				Pair(Command.UNSTABLE_CONNECTION, RepeatState.STARTED) -> {
					handler.removeCallbacks(unstableSE)
					statesMap[command] = state.signal()
				}
			}
		}
	}

	private val muteSE: Runnable = object : Runnable {

		/** ミュート中のSE再生間隔 */
		var delaySec = MIN_MUTE_SOUND_RATE

		override fun run() {
			// 音量(0.3 - 0.1)f
			val volume = 0.3f - ((delaySec - MIN_MUTE_SOUND_RATE)/(MAX_MUTE_SOUND_RATE - MIN_MUTE_SOUND_RATE) * 0.2f)
			playSound(R.raw.se_mic_muted, volume)
			// 5.0 <= rate <= 15.0で収まるように調整
			delaySec = when {
				delaySec > MAX_MUTE_SOUND_RATE -> MAX_MUTE_SOUND_RATE
				delaySec < MIN_MUTE_SOUND_RATE -> MIN_MUTE_SOUND_RATE
				else -> delaySec
			}
			handler.postDelayed(this, (delaySec * 1000).toLong())
		}
	}

	private val reconnectTTS = object : Runnable {
		override fun run() {
			talkTTS(R.string.tts_status_reconnect)
			handler.postDelayed(this, (RECONNECTING_TTS_DELAY_SEC * 1000).toLong())
		}
	}

	private val reconnectSE = object : Runnable {

		/** 接続中のSE再生間隔 */
		var delaySec = RECONNECTING_SE_DELAY_INITIAL_SEC

		override fun run() {
			// Reposting happens before the increment, so each wait uses the interval from before
			// this run. The sequence is 2.0 s, then 2.3, 2.6 and so on, until it is capped at 8.0
			// after about 20 runs.
			handler.postDelayed(this, (delaySec * 1000).toLong())
			playSound(R.raw.se_reconnecting)
			// 2.0秒から8.0秒まで0.3秒ずつ加算
			delaySec += RECONNECTING_SE_DELAY_INCREMENT_SEC
			delaySec = when {
				delaySec > RECONNECTING_SE_DELAY_MAX_SEC -> {
					RECONNECTING_SE_DELAY_MAX_SEC
				}
				else -> {
					delaySec
				}
			}
		}
	}

	private val unstableSE = object : Runnable {

		/** 接続不安定時のSE再生間隔 */
		var delaySec = UNSTABLE_SE_DELAY_INITIAL_SEC

		override fun run() {
			playSound(R.raw.se_bad_network)
			// 30.0,60.0，...,240.0秒まで30.0秒ずつ
			delaySec += UNSTABLE_SE_DELAY_INCREMENT_SEC
			delaySec = when {
				delaySec > UNSTABLE_SE_DELAY_MAX_SEC -> {
					UNSTABLE_SE_DELAY_MAX_SEC
				}
				else -> {
					delaySec
				}
			}
			// This posts after incrementing, so the first wait is 60 s rather than 30. It reaches
			// the 240 s cap after seven runs.
			handler.postDelayed(this, (delaySec * 1000).toLong())
		}
	}

	private fun talkTTS(@StringRes messageId: Int) {
		// Speaking is posted back onto the handler, and the headset volume is read at the moment
		// the speech runs.
		handler.post {
			val volume = calcTtsVolume(HeadsetRepository.currentHeadset)
			TtsController.talkTTS(context.getString(messageId), volume)
		}
	}

	companion object {
		const val TAG = "RepeatedSoundPlayer"
		/** 接続中のTTS再生間隔 */
		private const val RECONNECTING_TTS_DELAY_SEC = 40
		/** 接続中のSE再生間隔 */
		private const val RECONNECTING_SE_DELAY_INITIAL_SEC = 2.toFloat()
		/** 接続中のSE再生間隔 */
		private const val RECONNECTING_SE_DELAY_INCREMENT_SEC = 0.3F
		/** 接続中のSE再生間隔の最大値 */
		private const val RECONNECTING_SE_DELAY_MAX_SEC = 8.toFloat()
		/** 接続不安定時のSE再生間隔 */
		private const val UNSTABLE_SE_DELAY_INITIAL_SEC = 30.toFloat()
		/** 接続不安定時のSE再生間隔 */
		private const val UNSTABLE_SE_DELAY_INCREMENT_SEC = 30.toFloat()
		/** 接続不安定時のSE再生間隔の最大値 */
		private const val UNSTABLE_SE_DELAY_MAX_SEC = 240.toFloat()
		/** ミュート中のSE再生間隔の最大値 */
		private const val MAX_MUTE_SOUND_RATE = 15.toFloat()
		/** ミュート中のSE再生間隔の最小値 */
		private const val MIN_MUTE_SOUND_RATE = 5.toFloat()
	}
}
