/*
 * Tracks whether a supported headset is connected, using two sources. checkDeviceConnection
 * listens for local broadcasts about serial-port connects and disconnects and about
 * headset-profile disconnects. It updates or deletes HeadsetRepository's current headset and emits
 * DeviceState values until the subscriber disposes. checkConnectionState queries the system
 * headset and A2DP profile proxies once each and zips the two answers into one
 * BluetoothConnectionState. The plain getters only read HeadsetRepository, so they show whatever
 * the broadcast listener last stored there.
 */
package co.jalterel.repository

import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import co.jalterel.core.headset.BonxHeadset
import co.jalterel.sdk.data.entity.BonxHeadsetType
import io.reactivex.Emitter
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import timber.log.Timber

object BluetoothConnectionRepository {
    /**
     * Null on hardware without Bluetooth; create then reports the requested profile as not
     * connected.
     */
    private val bluetoothAdapter : BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
    /**
     * Filled on first use by getLocalBroadcastManager and reused by every later call.
     */
    private var lbm: LocalBroadcastManager? = null

    /**
     * Only a stored BonxGrip counts as connected; any other headset type, or none, gives false.
     */
    fun isDeviceConnected(): Boolean {
        return HeadsetRepository.currentHeadset is BonxHeadsetType.BonxGrip
    }

    /**
     * The serial of a stored BonxGrip serves as the device name; every other case gives null.
     */
    fun getDeviceName(): String? {
        val currentHeadset = HeadsetRepository.currentHeadset
        return if (currentHeadset is BonxHeadsetType.BonxGrip) {
            currentHeadset.serial
        } else {
            null
        }
    }

    fun clearDeviceState() {
        HeadsetRepository.deleteCurrentHeadset()
    }

    /**
     * Disconnect events always carry a null name; connect events carry the broadcast's name extra,
     * which may also be null.
     */
    class DeviceState(val isConnected: Boolean, val name: String?)

    /**
     * Emits only when a matching broadcast arrives, never an initial state, and never completes by
     * itself. Each subscription registers its own pair of receivers.
     */
    fun checkDeviceConnection(context: Context): Observable<DeviceState> {
        return Observable.create<DeviceState> { emitter ->

            val sppReceiver = object : BroadcastReceiver() {

                override fun onReceive(context: Context?, intent: Intent?) {
                    if (intent == null) return
                    val action = intent.action
                    if (action == "bonx_spp_connected") {
                        // If the extra is missing, getStringExtra returns null, and both
                        // updateHeadset and the emitted DeviceState receive null.
                        val deviceName = intent.getStringExtra("bonx_extra_bonx_devicename")
                        HeadsetRepository.updateHeadset(deviceName)
                        emitter?.onNext(DeviceState(true, deviceName))
                    } else if (action == "bonx_spp_disconnected") {
                        HeadsetRepository.deleteCurrentHeadset()
                        emitter?.onNext(DeviceState(false, null))
                    }
                }
            }

            val connectionReceiver = object : BroadcastReceiver() {

                override fun onReceive(context: Context?, intent: Intent?){
                    if (intent == null) return
                    val action = intent.action
                    // The wrapped device is checked only for presence below, not with
                    // isSupportedHeadset, so any headset disconnect that names a device clears the
                    // stored headset.
                    val bonXDevice: BonxHeadset? = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)?.let {
                        BonxHeadset(it)
                    }
                    // Defaults to -1 when the extra is missing, which never matches
                    // STATE_DISCONNECTED, so such intents are ignored.
                    val connectionState = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1)
                    if (action == BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED && connectionState == BluetoothHeadset.STATE_DISCONNECTED && bonXDevice != null) {
                        HeadsetRepository.deleteCurrentHeadset()
                        emitter?.onNext(DeviceState(false, null))
                    }
                }
            }

            val localBroadcastManager = getLocalBroadcastManager(context)
            val sppFilter = IntentFilter()
            sppFilter.addAction("bonx_spp_connected")
            sppFilter.addAction("bonx_spp_disconnected")
            localBroadcastManager.registerReceiver(sppReceiver, sppFilter)

            val connectionFilter = IntentFilter()
            connectionFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
            getLocalBroadcastManager(context).registerReceiver(connectionReceiver, connectionFilter)

            // Runs when the subscriber disposes, so neither receiver stays registered after the
            // stream ends.
            emitter.setCancellable{
                getLocalBroadcastManager(context).unregisterReceiver(sppReceiver)
                getLocalBroadcastManager(context).unregisterReceiver(connectionReceiver)
            }
        }
    }

    /**
     * Each profile source emits at most one item and then completes, so the zipped stream emits at
     * most one state. It emits none if either source completes empty.
     */
    fun checkConnectionState(context: Context): Observable<BluetoothConnectionState> {
        val hspObservable = create(BluetoothProfile.HEADSET, context)
        val a2dpObservable = BluetoothConnectionRepository.create(BluetoothProfile.A2DP, context)
        // zip passes items in argument order, so the HSP result is always the first argument and
        // the A2DP result the second.
        return Observable.zip(hspObservable, a2dpObservable, BiFunction { headset, a2dp ->
            BluetoothConnectionState.create(headset, a2dp)
        })
    }

    enum class BluetoothConnectionState {
        CONNECTION_STATE_BOTH,
        CONNECTION_STATE_HSP, // HSP
        CONNECTION_STATE_A2DP, // A2DP
        CONNECTION_STATE_NONE;

        companion object {
            /**
             * For example, a connected headset with A2DP not connected gives CONNECTION_STATE_HSP,
             * and two false results give CONNECTION_STATE_NONE.
             */
            fun create(headset: BluetoothConnection, a2dp: BluetoothConnection): BluetoothConnectionState {
                val state = if (headset.isConnected && a2dp.isConnected) {
                    CONNECTION_STATE_BOTH
                } else if (headset.isConnected && !a2dp.isConnected) {
                    CONNECTION_STATE_HSP
                } else if (!headset.isConnected && a2dp.isConnected) {
                    CONNECTION_STATE_A2DP
                } else {
                    CONNECTION_STATE_NONE
                }
                Timber.d("BluetoothConnectionState($state)")
                return state
            }
        }
    }

    /**
     * The private constructor limits subclasses to the two nested ones. The subclass records which
     * profile produced the result, but the state is built from isConnected alone.
     */
    abstract class BluetoothConnection private constructor(val isConnected: Boolean) {
        class HspConnection(isConnected: Boolean) : BluetoothConnection(isConnected)
        class A2DpConnection(isConnected: Boolean) : BluetoothConnection(isConnected)
    }

    private fun getLocalBroadcastManager(context: Context): LocalBroadcastManager {
        lbm = lbm ?: LocalBroadcastManager.getInstance(context)
        // The cast cannot fail because lbm has just been given a non-null value on the line above.
        return lbm as LocalBroadcastManager
    }

    /**
     * Requests a profile proxy asynchronously, emits one result for that profile and then
     * completes. A profile counts as connected when its first connected device passes
     * isSupportedHeadset.
     */
    private fun create(bluetoothProfile: Int, context: Context): Observable<BluetoothConnection> {
        return Observable.create { emitter ->

            if (bluetoothAdapter != null) {
                bluetoothAdapter.getProfileProxy(context, object : BluetoothProfile.ServiceListener {
                    override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
                        when(proxy) {
                            is BluetoothHeadset, is BluetoothA2dp -> {
                                val devices = proxy.connectedDevices
                                // Only the first connected device is checked. With no connected
                                // device, the profile is reported as not connected.
                                val firstOrNull = devices.firstOrNull()
                                if (firstOrNull != null) {
                                    val bonXDevice : BonxHeadset =  BonxHeadset(firstOrNull)

                                    // Success results are chosen by the callback's profile, while
                                    // failures use the requested bluetoothProfile; any other
                                    // profile value emits nothing.
                                    when(profile) {
                                        BluetoothProfile.HEADSET -> { emitter.onNext(BluetoothConnection.HspConnection(bonXDevice.isSupportedHeadset())) }
                                        BluetoothProfile.A2DP -> { emitter.onNext(BluetoothConnection.A2DpConnection(bonXDevice.isSupportedHeadset())) }
                                        else -> {}
                                    }
                                } else {
                                    connectionFailed(bluetoothProfile, emitter)
                                }
                            }
                            else -> {
                                connectionFailed(bluetoothProfile, emitter)
                            }
                        }
                        // The proxy is closed as soon as the single reading is taken, so it is not
                        // held after the stream completes.
                        bluetoothAdapter.closeProfileProxy(bluetoothProfile, proxy)

                        emitter.onComplete()
                    }

                    override fun onServiceDisconnected(profile: Int) {
                        // If the service drops before it connects, the stream completes without a
                        // value, and the zip in checkConnectionState then emits nothing.
                        emitter.onComplete()
                    }
                }, bluetoothProfile)
            } else {
                connectionFailed(bluetoothProfile, emitter)
            }

            if (bluetoothAdapter == null) {
                // Without an adapter no listener callback will come, so the stream completes here,
                // after connectionFailed has already emitted its false result.
                emitter.onComplete()
            }
        }
    }

    /**
     * Emits a not-connected result of the subclass that matches the profile. Profiles other than
     * HEADSET and A2DP emit nothing.
     */
    fun connectionFailed(profile: Int, emitter: Emitter<BluetoothConnection>) {
        when (profile) {
            BluetoothProfile.HEADSET -> {
                emitter.onNext(BluetoothConnection.HspConnection(false))
            }
            BluetoothProfile.A2DP -> {
                emitter.onNext(BluetoothConnection.A2DpConnection(false))
            }
            else -> {}
        }
    }

}
