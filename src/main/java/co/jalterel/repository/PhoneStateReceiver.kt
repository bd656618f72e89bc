package co.jalterel.repository

import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager

import io.reactivex.ObservableEmitter

/**
 * Emits each call state change as a pair of the previous and the new PhoneState, and keeps
 * TalkServiceRepository.currentPhoneState up to date. Must be created on a thread with a Looper.
 */
class PhoneStateReceiver(private val emitter: ObservableEmitter<ChangePhoneStatus>) : PhoneStateListener() {

    @Deprecated("Deprecated in Java")
    override fun onCallStateChanged(state: Int, phoneNumber: String?) {
        // CALL_STATE_IDLE and any unknown value map to Idle.
        val status = when (state) {
            TelephonyManager.CALL_STATE_RINGING -> PhoneState.Ringing
            TelephonyManager.CALL_STATE_OFFHOOK -> PhoneState.OffHook
            else -> PhoneState.Idle
        }
        // Read before it is overwritten, so the emitted pair holds the state from before this
        // change.
        val preStatus = TalkServiceRepository.currentPhoneState
        TalkServiceRepository.currentPhoneState = status
        emitter.onNext(ChangePhoneStatus(preStatus, status))
    }
}
