package co.jalterel.repository

import co.jalterel.sdk.data.entity.BonxHeadsetType

import io.reactivex.Flowable

/**
 * Emits the stored headset on subscribe, then each distinct change.
 */
interface HeadsetRepositoryOutputs {
    val headsetDidChange: Flowable<BonxHeadsetType>
}
