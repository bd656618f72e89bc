/*
 * Tracks the connected headset as one BonxHeadsetType persisted in Hawk and publishes changes as a
 * stream. Each public update method turns a serial, a headset status, a firmware version or a
 * device type into a headset type, then hands it to the private updateHeadset, which persists it.
 * The firmware version sits under its own key, so a grip rebuilt from a serial alone picks up the
 * last known firmware.
 */
package co.jalterel.repository

import co.jalterel.core.Constants
import co.jalterel.core.HeadsetStatus
import co.jalterel.sdk.data.entity.BonxDeviceType
import co.jalterel.sdk.data.entity.BonxHeadsetType
import co.jalterel.sdk.data.entity.FirmwareInfo

import com.orhanobut.hawk.Hawk

import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor

import timber.log.Timber

object HeadsetRepository: HeadsetRepositoryProtocol, HeadsetRepositoryOutputs
{
    override lateinit var headsetDidChange: Flowable<BonxHeadsetType>
    override val outputs: HeadsetRepositoryOutputs = this

    // Seeded with the stored headset when the object is created, so the first subscriber gets it
    // at once; currentHeadset is a computed getter, so reading it here works.
    private val headsetDidChangeProcessor = BehaviorProcessor.createDefault<BonxHeadsetType>(currentHeadset)

    init {
        // Headsets of the same kind count as unchanged; grips must also match in version, serial and firmware
        headsetDidChange = headsetDidChangeProcessor.distinctUntilChanged { a, b ->
            (a is BonxHeadsetType.None && b is BonxHeadsetType.None) ||
                    (a is BonxHeadsetType.Wired && b is BonxHeadsetType.Wired) ||
                    (a is BonxHeadsetType.BTHeadset && b is BonxHeadsetType.BTHeadset) ||
                    a is BonxHeadsetType.BonxGrip && b is BonxHeadsetType.BonxGrip && a.version == b.version && a.serial == b.serial && a.firmInfo?.version == b.firmInfo?.version
        }
    }

    val currentHeadset: BonxHeadsetType
        get() = Hawk.get("CONNECTED_HSP_DEVICE", BonxHeadsetType.None)

    fun updateHeadset(bonxDeviceSerial: String?) {
        Timber.v("updateHeadset bonxDeviceSerial $bonxDeviceSerial")
        // The one-argument call resolves to the one-argument buildBonxGrip, which fills in the
        // stored firmware version.
        updateHeadset(buildBonxGrip(bonxDeviceSerial))
    }

    fun updateHeadset(headsetStatus: HeadsetStatus) {
        Timber.v("updateHeadset headsetStatus $headsetStatus")
        updateHeadset(createHeadsetType(headsetStatus))
    }

    fun updateHeadsetFirm(version: String) {
        Timber.v("updateHeadsetFirm $version")
        val headset = currentHeadset
        // Only a grip carries firmware, so for any other headset the call does nothing.
        if (headset !is BonxHeadsetType.BonxGrip) { return }

        // Version 2 grips are rebuilt through buildBonxGrip, which also stores the firmware;
        // version 4 grips store it here and are rebuilt as BX4 with the same serial. Any other
        // version changes nothing.
        when (headset.version) {
            2 -> { updateHeadset(buildBonxGrip(headset.serial, version)) }
            4 -> {
                Hawk.put("BONX_FIRMWARE_VERSION",version)
                updateHeadset(BonxHeadsetType.fromDeviceType(BonxDeviceType.BX4.name, FirmwareInfo(version), headset.serial))
            }
        }
    }

    fun updateHeadsetDeviceType(deviceType: String) {
        Timber.v("updateHeadsetDeviceType $deviceType")

        // The serial is kept only from a BT headset or grip; the new type gets no firmware info.
        val serial = when (val headset = currentHeadset) {
            is BonxHeadsetType.BTHeadset -> { headset.serial }
            is BonxHeadsetType.BonxGrip -> { headset.serial }
            else -> { null }
        }
        updateHeadset(BonxHeadsetType.fromDeviceType(deviceType, null, serial))
    }

    fun deleteCurrentHeadset() {
        // The cast selects the private BonxHeadsetType? overload, since a bare null would be
        // ambiguous with the String? one.
        updateHeadset(null as BonxHeadsetType?)
        // Clearing the stored firmware stops a later serial-only grip from inheriting it.
        Hawk.delete("BONX_FIRMWARE_VERSION")
    }

    private fun updateHeadset(headset: BonxHeadsetType?){
        Timber.v("  >> updateHeadset $headset")

        if (headset == null) {
            Hawk.delete("CONNECTED_HSP_DEVICE")

        } else {
            // Storing before emitting means a subscriber reading currentHeadset on the event sees
            // the new headset.
            Hawk.put("CONNECTED_HSP_DEVICE", headset)
            headsetDidChangeProcessor.onNext(headset)
        }
    }

    private fun createHeadsetType(headsetStatus: HeadsetStatus): BonxHeadsetType {
        return when (headsetStatus.connectedAudioDeviceType) {
            Constants.BONX_CONNECTED_AUDIO_DEVICE_BONX -> {
                // An empty serial keeps the current grip if there is one, else None; a serial
                // builds a fresh grip.
                if(headsetStatus.bonxDeviceSerial.isEmpty())
                    currentHeadset as? BonxHeadsetType.BonxGrip ?: BonxHeadsetType.None
                else
                    buildBonxGrip(headsetStatus.bonxDeviceSerial)
            }
            Constants.BONX_CONNECTED_AUDIO_DEVICE_WIRED -> {
                BonxHeadsetType.Wired
            }
            Constants.BONX_CONNECTED_AUDIO_DEVICE_BTHEADSET -> {
                when {
                    // With SPP connected, a stored grip is kept instead of becoming a plain BT
                    // headset.
                    headsetStatus.isSppConnected && currentHeadset is BonxHeadsetType.BonxGrip -> currentHeadset
                    else -> BonxHeadsetType.BTHeadset(headsetStatus.bonxDeviceSerial)
                }
            }
            else -> {
                BonxHeadsetType.None
            }
        }
    }

    private fun buildBonxGrip(serial: String?): BonxHeadsetType {
        // With no stored firmware, Hawk returns null and the two-argument overload falls back to
        // fromSerial.
        return buildBonxGrip(serial, Hawk.get<String>("BONX_FIRMWARE_VERSION", null))
    }

    private fun buildBonxGrip(serial: String?, firmwareVersion: String? = null): BonxHeadsetType {
        return if (firmwareVersion != null) {
            Hawk.put("BONX_FIRMWARE_VERSION",firmwareVersion)
            BonxHeadsetType.from(serial, FirmwareInfo(firmwareVersion))
        } else {
            BonxHeadsetType.fromSerial(serial)
        }
    }

}
