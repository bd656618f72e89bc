/*
 * Turns headset changes into a throttled signal to show a firmware update notice and tells a
 * notice model what the user has opened. After ON_CREATE, each change from the repository passes
 * only when the notice model approves it. It then emits on the output and marks the notice opened.
 * onCleared clears the subscription.
 */
package co.jalterel.view.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import co.jalterel.BonxApplication
import co.jalterel.sdk.domain.FirmwareUpdateNoticeModelProtocol
import co.jalterel.repository.HeadsetRepositoryProtocol
import co.jalterel.sdk.data.entity.BonxHeadsetType
import co.jalterel.utils.schedulers.BaseSchedulerProvider
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.PublishProcessor
import java.util.concurrent.TimeUnit

class FirmwareUpdateViewModel(context: BonxApplication,
                               private val scheduler: BaseSchedulerProvider,
                               private val headsetRepository: HeadsetRepositoryProtocol,
                               private val firmwareUpdateNoticeModel: FirmwareUpdateNoticeModelProtocol) : AndroidViewModel(context), FirmwareUpdateViewModelProtocol, FirmwareUpdateViewModelOutputs, FirmwareUpdateViewModelInputs {

    /**
     * Holds the headset subscription. It is assigned in init and cleared, not disposed, in
     * onCleared.
     */
    private val disposeBag: CompositeDisposable
    /**
     * Emits only to current subscribers and replays nothing, so signals sent before the view
     * subscribes are lost.
     */
    private val showFirmwareUpdaterAvailableProcessor = PublishProcessor.create<Unit>()

    override val inputs = this as FirmwareUpdateViewModelInputs
    override val outputs = this as FirmwareUpdateViewModelOutputs

    override lateinit var showFirmwareUpdaterAvailable: Flowable<Unit>

    override fun didOpenFirmwareUpdateHelpPage() {
        firmwareUpdateNoticeModel.inputs.didOpenHelp()
    }

    /**
     * Runs once for each ON_CREATE delivered to this observer, and each run adds one subscription.
     */
    @SuppressLint("CheckResult")
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        monitorHeadsetChange()
    }

    /**
     * Calls the notice model's resetOpenNotice when the observed lifecycle reaches ON_DESTROY.
     */
    @SuppressLint("CheckResult")
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        firmwareUpdateNoticeModel.inputs.resetOpenNotice()
    }

    override fun onCleared() {
        disposeBag.clear()
        super.onCleared()
    }

    private fun monitorHeadsetChange() {
        disposeBag.add(headsetRepository.outputs.headsetDidChange
                .subscribeOn(scheduler.io())
                .observeOn(scheduler.ui())
                .filter { firmwareUpdateNoticeModel.outputs.shouldShowNoticeWith(it) }
                .subscribe {
                    showFirmwareUpdaterAvailableProcessor.onNext(Unit)
                    firmwareUpdateNoticeModel.inputs.didOpenNotice()
                }
        )
    }

    init {
        // Each subscriber gets its own 1000 ms window: of signals at 0, 400 and 1200 ms, only 0
        // and 1200 pass.
        showFirmwareUpdaterAvailable = showFirmwareUpdaterAvailableProcessor.throttleFirst(1000, TimeUnit.MILLISECONDS, scheduler.computation())
        disposeBag = CompositeDisposable()
    }
}
