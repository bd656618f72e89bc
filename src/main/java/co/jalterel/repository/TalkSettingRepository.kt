/*
 * Holds talk settings as process-wide properties backed by Hawk storage, and each setter writes to
 * Hawk before it updates the in-memory field. Changing the VAD progress builds new VadParams for
 * the current headset and passes them through vadParams, which stores them and emits them on
 * vadParamsSubject. The booster amount is worked out again on each read from the stored progress
 * and the current headset.
 */
package co.jalterel.repository

import co.jalterel.audio.VadParamsUtil
import co.jalterel.audio.calcBoosterAmount
import co.jalterel.core.VadParams
import com.orhanobut.hawk.Hawk
import io.reactivex.subjects.BehaviorSubject

object TalkSettingRepository {

    @Volatile
    var enableTts: Boolean = Hawk.get("TTS_SETTING", true)
        set(value) {
            Hawk.put("TTS_SETTING", value)
            field = value
        }
    @Volatile
    var disableMainButton: Boolean = Hawk.get("MAIN_BUTTON_LOCKED", false)
        set(value) {
            Hawk.put("MAIN_BUTTON_LOCKED", value)
            field = value
        }

    var progressVad: Int = Hawk.get("VAD_SETTING", 25)
        set(value) {
            Hawk.put("VAD_SETTING", value)
            // Runs before field is assigned, so subscribers receive params for the new progress
            // while progressVad still returns the old one; for example, 40 becomes a rate of 0.4.
            updateVadParams(value)
            field = value
        }
    // Taken once from the stored progress at startup
    val vadRate: Double = progressVad / 100.toDouble()

    /**
     * Kotlin evaluates the default argument eagerly, so currentVadParams() runs at startup even
     * when a stored value exists.
     */
    var vadParams: VadParams = Hawk.get("VAD_PARAMS", currentVadParams())
        set(value) {
            Hawk.put("VAD_PARAMS", value)
            vadParamsSubject.onNext(value)
            field = value
        }
    /**
     * Seeded with the current vadParams, so a new subscriber gets the latest params at once; it is
     * declared after vadParams so that value is already set.
     */
    val vadParamsSubject: BehaviorSubject<VadParams> = BehaviorSubject.createDefault(vadParams)

    /**
     * The default 100 / 3 is integer division, so it gives 33.
     */
    var progressBooster: Int = Hawk.get("BOOSTER_SETTING", 100 / 3)
        set(value) {
            Hawk.put("BOOSTER_SETTING", value)
            field = value
        }
    val boosterAmount: Double
        get() {
            // For example, progress 33 becomes 0.33 before it is combined with the headset.
            return calcBoosterAmount((progressBooster / 100.toDouble()), HeadsetRepository.currentHeadset)
        }

    fun updateVadParams(vadParams: VadParams) {
        this.vadParams = vadParams
    }

    private fun updateVadParams(progress: Int) {
        updateVadParams(VadParamsUtil.createVadParams(progress.toDouble() / 100, HeadsetRepository.currentHeadset))
    }

    private fun currentVadParams() = VadParamsUtil.createVadParams(vadRate, HeadsetRepository.currentHeadset)
}
