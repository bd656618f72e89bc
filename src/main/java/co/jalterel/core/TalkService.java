/*
 * Runs a voice-talk session and a microphone test in the background, driven entirely by command
 * intents that arrive through onStartCommand. A connect starts work on a computation thread that
 * waits for the headset, builds a TalkDataflow and then hands it to the audio recorder. The `dfm`
 * and `mtd` fields are shared between that thread and command handling, and are read and replaced
 * under the service's monitor. State changes go back to the app as local broadcasts. The single
 * `connecting` flag keeps a connect and a mic test from being set up at the same time.
 */
package co.jalterel.core;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.jalterel.core.audio.AudioRecordingBuffers;
import co.jalterel.core.audio.recorder.AudioRecordObservable;
import co.jalterel.core.dataflow.DataflowControler;
import co.jalterel.core.dataflow.MicTestDataflow;
import co.jalterel.core.dataflow.TalkDataflow;
import co.jalterel.core.headset.HeadsetManager;
import co.jalterel.core.notification.BonxNotificationReceiverBuilder;
import co.jalterel.core.protocol.VoIPWritePacket;
import co.jalterel.sdk.audio.TalkServiceState;

import com.annimon.stream.Optional;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.SSLHandshakeException;

public class TalkService extends Service {

    /**
     * The current talk flow, empty when not connected; it is replaced from the Rx success and
     * error callbacks, so command handlers touch it inside synchronized(this).
     */
    private Optional<TalkDataflow> dfm = Optional.empty();
    /**
     * The current mic-test flow, empty when no test runs; it is set only by startMicTest's success
     * callback.
     */
    private Optional<MicTestDataflow> mtd = Optional.empty();
    private AudioRecordingBuffers audioRecordingBuffers;
    /**
     * Records from the mic buffer and feeds the talk flow. It survives disconnects and is rebuilt
     * on connect only when missing or disposed.
     */
    private AudioRecordObservable audioRecordObservable;
    /**
     * Set while a connect or mic test is being set up; startDataflow and startMicTest both check
     * and set it with getAndSet(true), so only one setup runs at a time.
     */
    private final AtomicBoolean connecting = new AtomicBoolean(false);

    private HeadsetManager hm = null;
    // Notification of the last connect, reused when the app asks the service back to the foreground
    private BonxServiceNotification nfb = null;

    private LocalBroadcastManager lbm = null;
    // The talk state last told to the app (TalkServiceRepository.monitorTalkServiceStatus)
    private TalkServiceState talkServiceStatus = TalkServiceState.DisConnected;

    /**
     * Holds the notification receiver and each pending connect and mic-test setup; onDestroy
     * disposes it all at once.
     */
    private final CompositeDisposable disposable = new CompositeDisposable();

    /**
     * Creates the manager lazily from the application context so it does not keep a reference to
     * the passed context.
     */
    private LocalBroadcastManager getLocalBroadcastManager(Context context) {
        if (this.lbm == null) {
            this.lbm = LocalBroadcastManager.getInstance(context.getApplicationContext());
        }
        return this.lbm;
    }

    public TalkService() {
        // Installs a process-wide RxJava error handler; without one, an error that arrives after a
        // subscription is disposed would crash the app. Such errors are logged as a warning with
        // the unwrapped cause instead.
        RxJavaPlugins.setErrorHandler( e -> {
            if (e instanceof UndeliverableException) {
                e = e.getCause();
            }
            Log.w("RxJavaPlugins", "Undeliverable exception: " + e.getMessage());
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Load the codec and native pointer classes up front
        try {
            // Class.forName loads and initialises these classes here rather than on the first
            // audio frame; a failure is only printed.
            Class.forName("co.jalterel.core.audio.codec.Opus");
            Class.forName("org.bytedeco.javacpp.IntPointer");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        Log.d("TalkService", "onCreate");

        // The headset manager lives as long as the service and is disposed in onDestroy.
        hm = new HeadsetManager(this);
        disposable.add(BonxNotificationReceiverBuilder.build(this));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // Each command is one intent action; unknown actions fall through the switch and do
        // nothing.
        String action = intent.getAction();
        Log.d("InDebug", action);
        switch (action) {
            case "bonx_command_connect":
                TalkSettings ts = intent.getParcelableExtra("bonx_extra_talking_initial_entry");
                TalkSettings tsDeprecated = intent.getParcelableExtra("bonx_extra_talking_deprecated_entry");
                // Buffers are fetched before the settings are checked, so the recorder built just
                // below and the later TalkDataflow share the same mic buffer.
                audioRecordingBuffers = getAudioRecordingBuffersFromApp();
                if (ts != null) {
                    // The Connecting state is reported before the background connect starts, and
                    // Connected or DisConnected follows from startDataflow's callbacks.
                    notifyTalkServiceStatus(TalkServiceState.Connecting);
                    nfb = ts.getNfbuilder();
                    stopPhoneCall();
                    setHeadsetPermission(ts);

                    if (audioRecordObservable == null || audioRecordObservable.isDisposed()) {
                        audioRecordObservable = new AudioRecordObservable(ts, audioRecordingBuffers.getMicBuffer());
                    }
                    startDataflow(ts, tsDeprecated);
                } else {
                    getLocalBroadcastManager(this).sendBroadcast(new Intent("bonx_notify_connection_failed"));
                }
                hm.startSPP();
                break;
            case "bonx_command_disconnect":
                if (audioRecordObservable != null && !audioRecordObservable.isDisposed()) {
                    // Disposing the recorder makes the next connect build a new one.
                    audioRecordObservable.dispose();
                }
                stopDataflow();
                // A disconnect done for a phone call hands audio to the call and reports
                // PhoneCalling instead of DisConnected.
                if (intent.getBooleanExtra("EXTRA_DISCONNECT_FOR_PHONE_CALLING", false)) {
                    startPhoneCall();
                    notifyTalkServiceStatus(TalkServiceState.PhoneCalling);
                } else {
                    notifyTalkServiceStatus(TalkServiceState.DisConnected);
                }
                getLocalBroadcastManager(this).sendBroadcast(new Intent("bonx_notify_complete"));
                // The argument true also removes the notification shown while talking.
                stopForeground(true);
                break;
            case "bonx_command_mictest_start":
                Log.d("TalkService", "onStartCommand: ACTION_COMMAND_MICTEST_START");
                TalkSettings tsMictest = intent.getParcelableExtra("bonx_extra_talking_initial_entry");
                if (tsMictest != null) {
                    setHeadsetPermission(tsMictest);
                    // Update a running talk or mic test, otherwise start a new mic test
                    getActiveDataflow().ifPresentOrElse(
                        df -> df.setVadParams(tsMictest.getVadParams()),
                        () -> getActiveMictestDataflow().ifPresentOrElse(
                            mtdf -> mtdf.setVadParams(tsMictest.getVadParams()),
                            () -> startMicTest(tsMictest)
                        )
                    );
                }
                break;
            case "bonx_command_mictest_stop":
                Log.d("TalkService", "onStartCommand: ACTION_COMMAND_MICTEST_STOP");
                stopMictest();
                break;
            case "bonx_command_ptt_on":
                // Locked because `dfm` can be replaced at the same moment by a connect finishing
                // on the computation thread.
                synchronized(this){
                    Log.d("InDebug", "ACTION_COMMAND_PTT_ON" + dfm.toString());
                    dfm.ifPresent(df -> df.setPPT(true));
                }
                break;
            case "bonx_command_ptt_off":
                synchronized(this){
                    Log.d("InDebug", "ACTION_COMMAND_PTT_OFF" + dfm.toString());
                    dfm.ifPresent(df -> df.setPPT(false));
                }
                break;
            case "bonx_command_ptt_start_talk":
                Log.d("TalkService", "onStartCommand: start ptt talk");
                synchronized(this) {
                    Log.d("InDebug", "ACTION_COMMAND_PTT_START_TALK" + dfm.toString());
                    dfm.ifPresent(df -> df.setPPTPushed(true));
                }
                break;
            case "bonx_command_ptt_stop_talk":
                Log.d("TalkService", "onStartCommand: start stop talk");
                synchronized(this) {
                    Log.d("InDebug", "ACTION_COMMAND_PTT_STOP_TALK" + dfm.toString());
                    dfm.ifPresent(df -> df.setPPTPushed(false));
                }
                break;
            case "bonx_command_mute":
                synchronized(this) {
                    dfm.ifPresent(df -> df.setMute(true));
                }
                break;
            case "bonx_command_unmute":
                synchronized(this) {
                    dfm.ifPresent(df -> df.setMute(false));
                }
                break;
            case "bonx_command_standby_on":
                synchronized(this) {
                    dfm.ifPresent(df -> df.setStandby(true));
                }
                break;
            case "bonx_command_standby_off":
                synchronized(this) {
                    dfm.ifPresent(df -> df.setStandby(false));
                }
                // The headset manager is told standby is off even when no talk flow exists.
                hm.standbyOff();
                break;
            case "bonx_command_echoback_on":
                synchronized(this) {
                    dfm.ifPresent(df -> df.setEchoback(true));
                }
                break;
            case "bonx_command_echoback_off":
                synchronized(this) {
                    dfm.ifPresent(df -> df.setEchoback(false));
                }
                break;
            case "bonx_command_recording_with_vad":
                synchronized(this) {
                    dfm.ifPresent(DataflowControler::setRecordingWithVad);
                }
                break;
            case "bonx_command_recording_without_vad":
                synchronized(this) {
                    dfm.ifPresent(DataflowControler::setRecordingWithoutVad);
                }
                break;
            case "bonx_command_update_vad_params":
                VadParams vadParams = intent.getParcelableExtra("bonx_extra_vad_params");
                if (vadParams != null) {
                    synchronized(this) {
                        dfm.ifPresent(df -> df.setVadParams(vadParams));
                        // The same parameters go to both a talk flow and a mic test, whichever are
                        // present.
                        mtd.ifPresent(mt -> mt.setVadParams(vadParams));
                    }
                }
                break;
            case "bonx_command_update_user_volumes":
                ArrayList<UserVolume> userVolumes = intent.getParcelableArrayListExtra("bonx_extra_user_volumes");
                if (userVolumes != null) {
                    synchronized(this) {
                        dfm.ifPresent(df -> df.setUserVolumes(userVolumes));
                    }
                }
                break;
            case "bonx_command_update_noisegate_threshold":
                // Double.MIN_VALUE marks a missing extra
                double threshold = intent.getDoubleExtra("bonx_extra_noisegate_threshold", Double.MIN_VALUE);
                // Only values above Double.MIN_VALUE, the default used when the extra is missing,
                // are passed on.
                if (threshold > Double.MIN_VALUE) {
                    synchronized(this) {
                        dfm.ifPresent(df -> df.setNoiseGateThreshold(threshold));
                    }
                }
                break;
            case "bonx_command_update_distortion_amount":
                // A missing amount reads as 0.
                double amount = intent.getDoubleExtra("bonx_extra_distortion_amount", 0);
                synchronized(this) {
                    dfm.ifPresent(df -> df.setDistortionAmount(amount));
                }
                break;
            case "bonx_command_send_refresh_room":
                synchronized(this) {
                    dfm.ifPresent(df -> df.sendWritePacket(VoIPWritePacket.RefreshRoomPacket));
                }
                break;
            case "bonx_command_send_refresh_member":
                synchronized(this) {
                    dfm.ifPresent(df -> df.sendWritePacket(VoIPWritePacket.RefreshMemberPacket));
                }
                break;
            case "bonx_command_request_current_talk_status":
                // Without a talk flow the app still gets a reply, with all status flags false.
                dfm.ifPresentOrElse(df -> {
                        Intent sendIntent = new Intent("bonx_notify_current_talk_status");
                        sendIntent.putExtra("bonx_extra_current_talk_status", df.getStatus());
                        getLocalBroadcastManager(TalkService.this).sendBroadcast(sendIntent);
                    }, () -> {
                        Intent sendIntent = new Intent("bonx_notify_current_talk_status");
                        sendIntent.putExtra("bonx_extra_current_talk_status", new TalkStatus(false,false,false,false, false));
                        getLocalBroadcastManager(TalkService.this).sendBroadcast(sendIntent);
                    }
                );
                break;
            case "bonx_command_request_current_headset_status":
            case "ACTION_COMMAND_MONITOR_HEADSET_START":
                hm.sendHeadsetStatusIntent();
                break;
            case "ACTION_COMMAND_RE_FOREGROUND":
                // Reuses the notification from the last connect; before any connect this does
                // nothing.
                if (nfb != null) {
                    startForeground(nfb.getNotificationId(), nfb.createTalkingNotification(this));
                }
                break;
            case "bonx_command_spp_start":
                hm.startSPP();
                break;
            case "bonx_command_spp_stop":
                hm.stopSPP();
                break;
            case "action_command_voice_command_recognize_start":
                dfm.ifPresent(TalkDataflow::pauseAudioRecording);
                break;
            case "action_command_voice_command_recognize_stop":
                dfm.ifPresent(TalkDataflow::unpauseAudioRecording);
                break;
        }

        // START_NOT_STICKY stops the system from restarting the service with a null intent after
        // it is killed.
        return START_NOT_STICKY;
    }

    /**
     * Tells the app's receivers that the talk state changed, with the state it changed from.
     */
    public synchronized void notifyTalkServiceStatus(TalkServiceState status) {
        // Both the previous and the new state are sent. Synchronizing keeps the read and the
        // update of `talkServiceStatus` paired when the main thread and a connect callback report
        // at once.
        Intent intent = new Intent("ACTION_NOTIFY_TALK_SERVICE_STATUS_CHANGED");
        intent.putExtra("EXTRA_PRE_TALK_SERVICE_STATUS", talkServiceStatus);
        intent.putExtra("EXTRA_TALK_SERVICE_STATUS", status);
        talkServiceStatus = status;
        getLocalBroadcastManager(this).sendBroadcast(intent);
    }

    protected void startPhoneCall() {
        hm.startPhoneCall();
    }

    protected void stopPhoneCall() {
        hm.stopPhoneCall();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * A flow that has stopped on its own counts as absent even while the field still holds it.
     */
    private synchronized  Optional<TalkDataflow> getActiveDataflow(){
        return dfm.filter(df -> !df.hasStopped());
    }

    private synchronized  Optional<MicTestDataflow> getActiveMictestDataflow() {
        return mtd.filter(df -> !df.hasStopped());
    }

    @Override
    public void onDestroy() {
        Log.d("TalkService", "onDestroy: called");
        // Both flows are stopped before the final state is sent. DisConnected is sent only if it
        // differs from the last state, so the app never gets a repeated DisConnected.
        stopDataflow();
        stopMictest();
        if (talkServiceStatus != TalkServiceState.DisConnected) {
            notifyTalkServiceStatus(TalkServiceState.DisConnected);
        }
        hm.dispose();
        // Disposing cancels a connect or mic test that is still waiting for the headset, so its
        // callbacks never run.
        disposable.dispose();
        System.gc();
    }

    private void stopDataflow(){
        Log.d("InDebug", "stopDataflow");
        // The recorder is detached from the stopped flow before the field is cleared.
        dfm.ifPresent(df -> {
            df.stopFlow(null);
            if (audioRecordObservable != null) {
                audioRecordObservable.setDataFlow(null);
            }
        });
        synchronized (this) {
            dfm = Optional.empty();
            Log.d("Talkservice", "stopDataflow");
        }
    }

    private synchronized void stopMictest() {
        // Stops and clears the test flow in one locked step.
        mtd.ifPresent(df -> df.stopFlow(null));
        mtd = Optional.empty();
    }

    private void setHeadsetPermission(TalkSettings ts) {
        // Applies both headset rules from the settings, enabling or disabling each, so an earlier
        // connect's choice never carries over.
        if (ts.isAllowWiredHeadset()) {
            hm.enableWiredHeadset();
        } else {
            hm.disableWiredHeadset();
        }
        if (ts.isAllowNonBonxBluetoothHeadset()) {
            hm.enableNonBonxBluetoothHeadset();
        } else {
            hm.disableNonBonxBluetoothHeadset();
        }
    }

    private AudioRecordingBuffers getAudioRecordingBuffersFromApp() {
        Application app = getApplication();
        // An application of this base type supplies its own buffers, so the same instance can be
        // returned on every connect; otherwise each call creates new buffers with
        // Constants.BONX_PLAYER_TRACKS tracks.
        if (app instanceof BonxApplicationBase) {
            return ((BonxApplicationBase) app).getOrCreateEncodeBuffers();
        } else {
            return new AudioRecordingBuffers(Constants.BONX_PLAYER_TRACKS);
        }
    }

    /**
     * Marks a refusal by hm.startTalk, so the error callback can send the not-allowed-device
     * broadcast instead of a general failure.
     */
    private static class ConnectedNotAllowedDeviceException extends Exception {}

    private void startDataflow(TalkSettings ts, TalkSettings tsDeprecated) {
        // Any previous flow is stopped first. If another setup is in progress, this connect is
        // dropped, and the app hears only from the setup already running.
        stopDataflow();
        if (connecting.getAndSet(true)) {
            return;
        }

        // Kept with the service's subscriptions, so that a connect still under way when the service
        // is destroyed is cancelled instead of announcing its late result to the next join.
        disposable.add(Single.<TalkDataflow>create(emitter -> {
                    // Poll every 100 ms until the headset is ready
                    int i = 0;
                    // The attempt count is passed in, so the headset manager can decide when to
                    // stop waiting; e.g. after 5 failed checks the call receives 5 and about 500
                    // ms have passed.
                    while (!hm.isHeadsetReady(i++)) {
                        Thread.sleep(100);
                    }

                    try {
                        if (!hm.startTalk()) {
                            throw new ConnectedNotAllowedDeviceException();
                        }
                        // The flow is built on the computation thread because its constructor may
                        // block or throw, e.g. an SSLHandshakeException during the handshake.
                        emitter.onSuccess(new TalkDataflow(TalkService.this, ts, hm, audioRecordingBuffers, audioRecordObservable));
                    } catch (SSLHandshakeException e) {
                        // Retry with the fallback settings when the TLS handshake fails
                        emitter.onSuccess(new TalkDataflow(TalkService.this, tsDeprecated, hm, audioRecordingBuffers, audioRecordObservable));
                    } catch (Exception e) {
                        emitter.onError(e);
                    }
                })
                .subscribeOn(Schedulers.computation())
                .subscribe(df -> {
                    synchronized (TalkService.this) {
                        dfm = Optional.ofNullable(df);
                    }
                    // The recorder is pointed at the new flow only after the field is set, so
                    // commands arriving now already see the flow.
                    audioRecordObservable.setDataFlow(df);
                    audioRecordObservable.start();
                    getLocalBroadcastManager(TalkService.this).sendBroadcast(new Intent("bonx_notify_connection_success"));
                    notifyTalkServiceStatus(TalkServiceState.Connected);
                    // The flag is cleared last in both callbacks, so no new setup can start until
                    // success or failure has been fully reported.
                    connecting.set(false);
                }, err -> {
                    Log.e("TalkService", "err: ", err);
                    synchronized (TalkService.this) {
                        dfm = Optional.empty();
                    }
                    // Stops the talk started by hm.startTalk, so the headset does not stay in talk
                    // mode after a failed connect.
                    hm.stopTalk();
                    Intent notifyIntent = new Intent();
                    // Throwable is Serializable, so the cause itself goes to the app with the
                    // broadcast.
                    notifyIntent.putExtra("bonx_extra_throwable", err);
                    if (err instanceof ConnectedNotAllowedDeviceException) {
                        notifyIntent.setAction("bonx_notify_connect_not_allowed_device");
                    } else {
                        notifyIntent.setAction("bonx_notify_connection_failed");
                    }
                    getLocalBroadcastManager(TalkService.this).sendBroadcast(notifyIntent);
                    notifyTalkServiceStatus(TalkServiceState.DisConnected);
                    connecting.set(false);
                }));
    }

    private void startMicTest(TalkSettings ts) {
        stopMictest();
        // Uses the same flag as a connect, so a mic test is dropped while a connect is being set
        // up, and a connect is dropped while a test is being set up.
        if(connecting.getAndSet(true)) {
            return;
        }

        // Kept with the service's subscriptions like a connect, so that a mic test still waiting for
        // the headset when the service is destroyed is cancelled instead of holding the recorder.
        disposable.add(Single.create(emitter -> {
            // Poll every 100 ms until the headset is ready
            int i = 0;
            while(!hm.isHeadsetReady(i++)) {
                Thread.sleep(100);
            }
            // The mic test needs the same talk setup as a connect.
            hm.startTalk();
            try {
                emitter.onSuccess(new MicTestDataflow(TalkService.this, ts, hm));
            } catch (Exception e) {
                emitter.tryOnError(e);
            }
        })
            .subscribeOn(Schedulers.computation())
            .subscribe(
                (mtdf) -> {
                    synchronized (this) {
                        // The Single has no type parameter here, so the result has to be cast back
                        // to MicTestDataflow.
                        mtd = Optional.of((MicTestDataflow)mtdf);
                    }
                    connecting.set(false);
                },
                (err) -> {
                    connecting.set(false);
                    Log.e("TalkService", "startMicTest: " + err);
                    getLocalBroadcastManager(this).sendBroadcast(new Intent("bonx_notify_mictest_start_failed"));
                }
            ));
    }

}
