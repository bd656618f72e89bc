/*
 * Builds the app's ViewModels with their dependencies: one process-wide factory holds the
 * application, and create picks a constructor by the requested class. The repositories are passed
 * as shared instances. The controller, players and loaders are built anew on each call. The
 * constructor is private, so the factory is only reached through getInstance.
 */
package co.jalterel.utils

import android.content.Context
import android.media.AudioManager

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import co.jalterel.BonxApplication
import co.jalterel.audio.RepeatedSoundPlayer
import co.jalterel.audio.SoundPlayerImpl
import co.jalterel.audio.TalkControllerImpl
import co.jalterel.audio.TtsController
import co.jalterel.sdk.domain.FirmwareUpdateNoticeModel
import co.jalterel.repository.BluetoothConnectionRepository
import co.jalterel.repository.BonxRepository
import co.jalterel.repository.FirmwareUpdateNoticeRepository
import co.jalterel.repository.HeadsetRepository
import co.jalterel.repository.RoomRepository
import co.jalterel.repository.TalkModeRepository
import co.jalterel.repository.TalkServiceRepository
import co.jalterel.repository.TokenRepository
import co.jalterel.utils.schedulers.SchedulerProvider
import co.jalterel.view.component.CameraLoader
import co.jalterel.view.viewmodel.CameraViewModel
import co.jalterel.view.viewmodel.FirmwareUpdateViewModel
import co.jalterel.view.viewmodel.TalkRoomViewModel

/**
 * A creator is used to inject the application and repositories into the ViewModels of this app.
 * Each call builds a new ViewModel; the provider keeps one per owner.
 */
class ViewModelFactory private constructor(
        private val application: BonxApplication
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * The cast is unchecked, but each branch builds the class it tested, and isAssignableFrom
     * confirms that class is a subtype of modelClass, so the result is a T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
            with(modelClass) {
                // Branches are tried in order and the first match wins, so a request for a shared
                // supertype gets the first class listed that extends it.
                when {
                    isAssignableFrom(TalkRoomViewModel::class.java) ->
                        TalkRoomViewModel(
                                application,
                                SchedulerProvider,
                                BonxRepository.getInstance(application),
                                TokenRepository,
                                RoomRepository,
                                TalkServiceRepository,
                                BluetoothConnectionRepository,
                                TalkControllerImpl(),
                                SoundPlayerImpl(),
                                RepeatedSoundPlayer(application),
                                TtsController,
                                application.getSystemService(Context.AUDIO_SERVICE) as AudioManager,
                                TalkModeRepository,
                                HeadsetRepository,
                                NetworkChecker,
                                TalkServiceStatusChecker)
                    // CameraLoader is created here, so each CameraViewModel owns its own loader.
                    isAssignableFrom(CameraViewModel::class.java) ->
                        CameraViewModel(application, CameraLoader())
                    // The SDK repository wraps the app's FirmwareUpdateNoticeRepository, and the
                    // notice model wraps that; all three are built anew for each ViewModel.
                    isAssignableFrom(FirmwareUpdateViewModel::class.java) ->
                        FirmwareUpdateViewModel(
                                application,
                                SchedulerProvider,
                                HeadsetRepository,
                                FirmwareUpdateNoticeModel(co.jalterel.sdk.data.repository.FirmwareUpdateNoticeRepository(FirmwareUpdateNoticeRepository())))
                    else ->
                        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
                }
            } as T

    companion object {

        /**
         * Volatile makes a write from one thread visible to the unlocked first read in
         * getInstance.
         */
        @Volatile
        private var INSTANCE: ViewModelFactory? = null

        /**
         * The first application passed is kept for the process lifetime.
         */
        fun getInstance(application: BonxApplication) =
                INSTANCE ?: synchronized(ViewModelFactory::class.java) {
                    // The second check inside the lock stops two threads that both read null from
                    // creating two factories.
                    INSTANCE ?: ViewModelFactory(application).also { INSTANCE = it }
                }
    }
}
