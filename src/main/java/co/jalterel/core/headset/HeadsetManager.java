/*
 * Tracks which audio device is in use (wired, a supported Bluetooth headset, another Bluetooth
 * headset, or none). While a talk session runs, it also drives Bluetooth voice recognition for the
 * headset mic and an SPP link to the headset. Events from HeadsetEventReceiver and the headset
 * profile proxy go into a HeadsetStateMachine. Each state change is published as a local broadcast
 * carrying a HeadsetStatus, and requests such as recreating the audio recorder or reporting a
 * refused device go out as further local broadcasts. The flags nowTalking and nowPhoneCalling
 * decide what most events do, and the SPP link is retried every 10 seconds on the handler until it
 * connects or is disabled. dispose releases the proxy, observer and receiver registered in the
 * constructor.
 */
package co.jalterel.core.headset;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.jalterel.core.Constants;
import co.jalterel.core.HeadsetStatus;
import co.jalterel.core.spp.SPPCommunicator;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class HeadsetManager implements
        BluetoothProfile.ServiceListener,
        HeadsetEventReceiver.HeadsetEventListener {

    /**
     * Stream index that VoiceCallVolumeObserver reads through AudioManager.getStreamVolume to
     * detect volume changes.
     */
    private static final int STREAM_BLUETOOTH_SCO = 6;

    private Context ctx;
    private LocalBroadcastManager lbm;
    /**
     * Policy flags changed only by the enable/disable methods; when one is false, that kind of
     * device broadcasts ACTION_DATAFLOW_CONNECT_NOT_ALLOWED_DEVICE during a talk instead of
     * opening its mic.
     */
    private AtomicBoolean allowWiredHeadset = new AtomicBoolean(false);
    private AtomicBoolean allowNonBonxBluetoothHeadset = new AtomicBoolean(false);
    /**
     * Headset profile proxy, present from onServiceConnected until onServiceDisconnected or
     * dispose; every voice-recognition and SPP path returns early or does nothing while it is
     * empty.
     */
    private Optional<BluetoothHeadset> bheadset = Optional.empty();
    private Optional<SPPCommunicator> dcom = Optional.empty();
    /**
     * enableSPP keeps the trySPP retry loop alive, sppConnecting blocks overlapping attempts while
     * a communicator is built on another thread, and sppConnected goes into every HeadsetStatus.
     */
    private AtomicBoolean enableSPP = new AtomicBoolean(false);
    private AtomicBoolean sppConnected = new AtomicBoolean(false);
    private AtomicBoolean sppConnecting = new AtomicBoolean(false);
    /**
     * Set only after the mic of a device started by startVoiceRecognition reports connected;
     * stopVoiceRecognition targets it, and getUnmatchedSppCom compares its name with the SPP
     * headset.
     */
    private Optional<BonxHeadset> currentBonxDevice = Optional.empty();
    private AudioManager am;
    /**
     * True only when a default Bluetooth adapter exists; without one the proxy is never requested
     * and isHeadsetReady reports ready.
     */
    private boolean supportBluetooth = false;

    private HeadsetEventReceiver headsetReceiver;
    private HeadsetStateMachine headsetState = new HeadsetStateMachine();
    private VoiceCallVolumeObserver vobserver;
    private Handler handler;

    /**
     * nowTalking is owned by startTalk/stopTalk and nowPhoneCalling by
     * startPhoneCall/stopPhoneCall; the event callbacks only read them.
     */
    private AtomicBoolean nowTalking = new AtomicBoolean(false);
    private AtomicBoolean nowPhoneCalling = new AtomicBoolean(false);

    /**
     * new Handler() binds to the calling thread's Looper, so construction must happen on a thread
     * that has one. The profile proxy arrives asynchronously in onServiceConnected.
     */
    public HeadsetManager(Context ctx) {
        this.ctx = ctx;
        this.lbm = LocalBroadcastManager.getInstance(ctx);
        this.am = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);

        if (BluetoothAdapter.getDefaultAdapter() != null) {
            this.supportBluetooth = true;
            BluetoothAdapter.getDefaultAdapter().getProfileProxy(ctx, this, BluetoothProfile.HEADSET);
        }

        vobserver = new VoiceCallVolumeObserver(new Handler(), ctx);
        // Observes all system settings with descendants, so any settings change, not only a volume
        // change, calls onChange.
        ctx.getApplicationContext().getContentResolver()
                .registerContentObserver(Settings.System.CONTENT_URI, true, vobserver);

        headsetReceiver = new HeadsetEventReceiver(this);
        ctx.getApplicationContext().registerReceiver(headsetReceiver, HeadsetEventReceiver.getFilter());

        handler = new Handler();
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        switch (profile) {
            case BluetoothProfile.HEADSET:
                BluetoothHeadset bcom = (BluetoothHeadset) proxy;

                synchronized (this) {
                    this.bheadset = Optional.ofNullable(bcom);
                }

                Log.d("HeadsetManager", "onServiceConnected: headset service connected");

                // Only the first connected device is considered; connectedBonxSerial,
                // startVoiceRecognition and connectSPP use the same first-device rule.
                Optional<BonxHeadset> opbdev = Stream.of(bcom.getConnectedDevices()).findFirst().map(BonxHeadset::new);
                opbdev.ifPresent(btdev -> {
                    // An already connected wired headset takes priority, so a Bluetooth device
                    // found at proxy connection leaves the state untouched.
                    if (this.headsetState.getState() == Constants.BONX_CONNECTED_AUDIO_DEVICE_WIRED) {
                        Log.d("HeadsetManager", "onServiceConnected: cancel connection attempt to BT headset because wired headset is already connected");
                        return;
                    }
                    if (btdev.isSupportedHeadset()) {
                        headsetState.connectBonxHeadset()
                                .ifTransition(state -> sendHeadsetStatusIntent(state))
                                .ifAction(empty -> {
                                    if (this.nowTalking.get()) {
                                        this.startVoiceRecognition();
                                    }
                                });
                    } else {
                        // A non-supported headset found here only reports the refusal during a
                        // talk; no voice recognition is attempted on this path.
                        headsetState.connectBluetoothHeadset()
                                .ifTransition(state -> sendHeadsetStatusIntent(state))
                                .ifAction(empty -> {
                                    if (this.nowTalking.get()) {
                                        this.lbm.sendBroadcast(new Intent("ACTION_DATAFLOW_CONNECT_NOT_ALLOWED_DEVICE"));
                                    }
                                });
                    }
                });
        }
    }

    @Override
    public void onServiceDisconnected(int profile) {
        switch (profile) {
            case BluetoothProfile.HEADSET:
                synchronized (this) {
                    // Clearing the proxy makes later voice-recognition calls return early until
                    // the service connects again.
                    this.bheadset = Optional.empty();
                }
        }
    }

    @Override
    public synchronized void onBluetoothMicConnected(BluetoothDevice device) {
        Log.d("HeadsetManager", "bluetooth mic connected");

        BonxHeadset btdev = new BonxHeadset(device);

        // Devices are matched by name, not address; only a mic coming up on the device already
        // recorded in currentBonxDevice asks for the recorder to be recreated.
        this.currentBonxDevice.filter(bd -> bd.getName().equals(btdev.getName()))
                .ifPresent(btd -> {
                    Log.d("HeadsetManager", "startvoice send restart intent");
                    this.lbm.sendBroadcast(new Intent("ACTION_DATAFLOW_RECREATE_AUDIORECODER"));
                });
    }

    @Override
    public synchronized void onBluetoothMicDisconnected(BluetoothDevice device) {
        Log.d("HeadsetManager", "bluetooth mic disconnected");
        // A phone call suppresses reconnection; otherwise, during a talk, voice recognition is
        // restarted at once.
        if (this.nowPhoneCalling.get()) return;

        if (this.nowTalking.get()) {
            Log.d("HeadsetManager", "try to reconnection");
            this.startVoiceRecognition();
        }
    }

    @Override
    public void onHspConnected(BluetoothDevice device) {
        // Non-supported device: during a talk and outside a phone call, it either schedules a
        // start 5 s later (if allowed) or reports the refusal. Supported device: it schedules the
        // start whenever talking, without the phone-call check.
        if (!new BonxHeadset(device).isSupportedHeadset()) {
            headsetState.connectBluetoothHeadset()
                    .ifTransition(state -> sendHeadsetStatusIntent(state))
                    .ifAction(empty -> {
                        if (!this.nowTalking.get()) return;
                        // 電話中は startvoice しない
                        if (this.nowPhoneCalling.get()) return;
                        if (this.allowNonBonxBluetoothHeadset.get()) {
                            delayedStartVoiceRecognition();
                        } else {
                            this.lbm.sendBroadcast(new Intent("ACTION_DATAFLOW_CONNECT_NOT_ALLOWED_DEVICE"));
                        }
                    });
        } else {
            headsetState.connectBonxHeadset()
                    .ifTransition(state -> sendHeadsetStatusIntent(state))
                    .ifAction(empty -> {
                        if (this.nowTalking.get()) delayedStartVoiceRecognition();
                    });
        }
    }

    @Override
    public void onHspDisconnected(BluetoothDevice device) {
        BonxHeadset btdev = new BonxHeadset(device);

        (btdev.isSupportedHeadset() ?
                this.headsetState.disconnectBonxHeadset() :
                headsetState.disconnectBluetoothHeadset())
                .ifTransition(state -> sendHeadsetStatusIntent(state))
                .ifAction(state -> {
                    if (!this.nowTalking.get()) return;
                    Log.d("BluetoothHeadset", "onReceive: headset disconnected");
                    this.stopVoiceRecognition();
                    if (state == Constants.BONX_CONNECTED_AUDIO_DEVICE_WIRED) {
                        if (this.allowWiredHeadset.get()) return;
                        this.lbm.sendBroadcast(new Intent("ACTION_DATAFLOW_CONNECT_NOT_ALLOWED_DEVICE"));
                    }
                });
    }

    @Override
    public void onBecomeNoisy() {
        Log.d("HeadsetMamnager", "onReceive: ACTION_AUDIO_BECOMING_NOISY");
        this.stopVoiceRecognition();
        // becomeNoisy returns no transition, so the status is broadcast unconditionally with the
        // state now reset to NONE.
        headsetState.becomeNoisy();
        this.sendHeadsetStatusIntent();
    }

    @Override
    public void onConnectWiredHeadset() {
        // The state switches to WIRED unless a non-supported Bluetooth headset is flagged. A
        // connected supported headset does not block it.
        headsetState.connectWiredHeadset()
                .ifTransition(state -> sendHeadsetStatusIntent(state))
                .ifAction(state -> {
                    if (this.allowWiredHeadset.get()) return;
                    this.lbm.sendBroadcast(new Intent("ACTION_DATAFLOW_CONNECT_NOT_ALLOWED_DEVICE"));
                });
        // When a device holds voice recognition, its recognition is stopped only during a talk,
        // but recreation of the recorder is always requested; currentBonxDevice is not cleared
        // here.
        this.currentBonxDevice.ifPresent(btdev -> {
            if (this.nowTalking.get()) {
                bheadset.ifPresent(headset -> headset.stopVoiceRecognition(btdev.getDevice()));
            }
            Log.d("HeadsetManager", "startvoice send restart intent for Wired Headset");
            this.lbm.sendBroadcast(new Intent("ACTION_DATAFLOW_RECREATE_AUDIORECODER"));
        });
    }

    @Override
    public void onDisconnectWiredHeadset() {
        // Falls back to whichever Bluetooth flag is set. During a talk, recognition restarts
        // unless the fallback is a non-supported headset that is not allowed.
        headsetState.disconnectWiredHeadset()
                .ifTransition(state -> sendHeadsetStatusIntent(state))
                .ifAction(state -> {
                    if (!this.nowTalking.get()) return;
                    if (state == Constants.BONX_CONNECTED_AUDIO_DEVICE_BTHEADSET &&
                            !this.allowNonBonxBluetoothHeadset.get()) {
                        this.lbm.sendBroadcast(new Intent("ACTION_DATAFLOW_CONNECT_NOT_ALLOWED_DEVICE"));
                        return;
                    }
                    startVoiceRecognition();
                });
    }

    public void sendHeadsetStatusIntent() {
        this.sendHeadsetStatusIntent(this.headsetState.getState());
    }

    /**
     * Reports the state value passed in from a transition rather than re-reading it. The serial is
     * the first connected device's name, or "" when there is none.
     */
    private void sendHeadsetStatusIntent(int headsetState) {
        HeadsetStatus stat = new HeadsetStatus(this.sppConnected.get(), connectedBonxSerial(), headsetState);
        Intent i = new Intent("bonx_notify_current_headset_status");
        i.putExtra("bonx_extra_current_headset_status", stat);
        this.lbm.sendBroadcast(i);
    }

    /**
     * Attempt numbers above 20 skip the check entirely; without Bluetooth support the headset is
     * always reported ready.
     */
    public boolean isHeadsetReady(int attempt) {
        // Example: with Bluetooth and no proxy yet, attempt 5 returns false and attempt 21 returns
        // true.
        if (attempt > 20) return true;
        if (supportBluetooth) return this.bheadset.isPresent();
        return true;
    }

    /**
     * Returns false only when a disallowed wired headset is current, or when startVoiceRecognition
     * refuses a non-supported headset; nowTalking stays set in that second case.
     */
    public boolean startTalk() {
        Log.d("HeadsetManager", "startTalk");
        Log.d("HeadsetManager", "headset state: " + this.headsetState.getState());
        if (this.headsetState.getState() == Constants.BONX_CONNECTED_AUDIO_DEVICE_WIRED) {
            if (!this.allowWiredHeadset.get()) {
                // wired headset が許可されていなければ false
                return false;
            }
        }
        // getAndSet runs the start once per talk session; repeated calls return true without
        // restarting recognition.
        if (!this.nowTalking.getAndSet(true)) {
            return this.startVoiceRecognition();
        }
        return true;
    }

    public void stopTalk() {
        this.nowTalking.set(false);
        this.stopVoiceRecognition();
    }

    /**
     * stopSPP clears enableSPP, so the SPP link stays down after the call until startSPP is called
     * again; stopPhoneCall only clears the flag and restarts nothing.
     */
    public void startPhoneCall() {
        this.nowPhoneCalling.set(true);
        this.stopVoiceRecognition();
        this.stopSPP();
    }

    public void stopPhoneCall() {
        this.nowPhoneCalling.set(false);
    }

    private String connectedBonxSerial() {
        Optional<BonxHeadset> op =
                this.bheadset.map(profile -> Stream.of(profile.getConnectedDevices()).findFirst())
                        .flatMap(devopt -> devopt).map(BonxHeadset::new);
        if (op.isPresent()) {
            return op.get().getName();
        }
        return "";
    }

    private void delayedStartVoiceRecognition() {
        // 5 秒後に startVoiceRecognition を呼ぶ
        handler.postDelayed(() -> bheadset.ifPresent(profile -> {
            Log.d("BluetoothHeadset", "onReceive: delayed startvoicerecognition");
            this.startVoiceRecognition();
        }), 5000);
    }

    /**
     * Returns false only for a non-supported headset that is not allowed; every other early exit
     * returns true. An active device with audio already connected is left alone. Otherwise the
     * first connected device is started, and only a mic-connected signal within 10 s records it in
     * currentBonxDevice.
     */
    private synchronized boolean startVoiceRecognition() {
        Log.d("HeadsetManager", "startVoiceRecognition: called: " + this.bheadset.isPresent());
        if (!this.bheadset.isPresent()) return true;

        BluetoothHeadset headset = bheadset.get();
        Log.d("HeadsetManager", "startVoiceRecognition: check on audio device");
        if (this.currentBonxDevice.filter(btdev -> headset.isAudioConnected(btdev.getDevice())).isPresent()) {
            return true;
        }
        // Cleared before the new attempt, so a device whose audio dropped is no longer treated as
        // active if this attempt fails.
        this.currentBonxDevice = Optional.empty();

        Optional<BonxHeadset> btdev =
                this.bheadset.map(profile -> Stream.of(profile.getConnectedDevices()).findFirst())
                        .flatMap(devopt -> devopt).map(BonxHeadset::new);
        if (!btdev.isPresent()) {
            Log.d("HeadsetManager", "startVoiceRecognition: not found");
            return true;
        }

        BonxHeadset rawbtdev = btdev.get();
        if (rawbtdev.isSupportedHeadset()) {
            // A supported headset never takes the mic from a current wired headset; the state
            // machine is not touched on that path.
            if (this.headsetState.getState() == Constants.BONX_CONNECTED_AUDIO_DEVICE_WIRED) {
                Log.d("HeadsetManager", "startVoiceRecognition: wired headset is already connected");
                return true;
            }
            headsetState.connectBonxHeadset()
                    .ifTransition(state -> sendHeadsetStatusIntent(state));
        } else {
            Log.d("HeadsetManager", "startVoiceRecognition: not bonx headset");
            headsetState.connectBluetoothHeadset()
                    .ifTransition(state -> sendHeadsetStatusIntent(state));
            if (!this.allowNonBonxBluetoothHeadset.get()) {
                this.lbm.sendBroadcast(new Intent("ACTION_DATAFLOW_CONNECT_NOT_ALLOWED_DEVICE"));
                return false;
            }
        }

        Log.d("HeadsetManager", "startVoiceRecognition: " + rawbtdev.getName() + ", " + headset.isAudioConnected(rawbtdev.getDevice()));
        boolean success = headset.startVoiceRecognition(rawbtdev.getDevice());
        if (success) {
            // マイク接続を最大 10 秒待つ
            Single<Intent> micready = AudioStatusChecker.createMicConnectedChecker(ctx, rawbtdev.getDevice());
            // The subscription is not kept, so a later stopVoiceRecognition cannot cancel it; the
            // success callback can still set currentBonxDevice afterwards.
            micready.timeout(10L, TimeUnit.SECONDS)
                    .subscribe(intent -> {
                        Log.d("HeadsetManager", "startVoiceRecognition: mic connected: " + headset.isAudioConnected(rawbtdev.getDevice()));
                        this.currentBonxDevice = Optional.of(rawbtdev);
                        this.lbm.sendBroadcast(new Intent("ACTION_DATAFLOW_RECREATE_AUDIORECODER"));
                    }, err -> {
                        // The error path covers the 10 s timeout and any checker error. Failure is
                        // reported only if the device is still connected without audio, so a
                        // disconnect in the meantime stays silent.
                        if (headset.getConnectionState(rawbtdev.getDevice()) == BluetoothHeadset.STATE_CONNECTED
                                && !headset.isAudioConnected(rawbtdev.getDevice())) {
                            Log.w("Headset", "startVoiceRecognition: timeout");
                            headset.stopVoiceRecognition(rawbtdev.getDevice());
                            this.lbm.sendBroadcast(new Intent("bonx_notify_init_mic_failed"));
                        }
                    });
        } else {
            Log.w("HeadsetManager", "startVoiceRecognition: init error");
            if (!headset.isAudioConnected(rawbtdev.getDevice())) {
                Log.w("HeadsetManager", "startVoiceRecognition: audio is not connected");
                this.lbm.sendBroadcast(new Intent("bonx_notify_init_mic_failed"));
            }
        }
        return true;
    }

    private synchronized void stopVoiceRecognition() {
        currentBonxDevice.ifPresent(btdev -> bheadset.ifPresent(headset -> {
            headset.stopVoiceRecognition(btdev.getDevice());
        }));
        this.currentBonxDevice = Optional.empty();
        // Recreation of the recorder is requested even when no device was active.
        this.lbm.sendBroadcast(new Intent("ACTION_DATAFLOW_RECREATE_AUDIORECODER"));
    }

    public void startSPP() {
        // Idempotent: only the first call after a stop starts a retry loop.
        if (this.enableSPP.get()) return;
        this.enableSPP.set(true);
        trySPP();
    }

    public synchronized void stopSPP() {
        this.stopSppInner();
    }

    /**
     * Not synchronized itself; its callers stopSPP and dispose hold the lock. The communicator
     * gets dispose(null) here, while connectSPP passes an Exception for a name mismatch.
     */
    private void stopSppInner() {
        this.enableSPP.set(false);
        this.sppConnected.set(false);
        dcom.ifPresent(com -> com.dispose(null));
        dcom = Optional.empty();
        this.sendHeadsetStatusIntent();
    }

    /**
     * Checks run in order: a disabled link stops fully, an attempt in progress is skipped, and a
     * link to a differently named headset is disposed. After that, an existing link or a phone
     * call ends the attempt.
     */
    private void connectSPP() {
        if (!this.enableSPP.get()) {
            this.stopSPP();
            return;
        }

        if (this.sppConnecting.get()) return;

        // This runs before the sppConnected check, so a stale link is dropped even while the flag
        // still says connected.
        getUnmatchedSppCom()
                .ifPresent(com -> com.dispose(new Exception("device name is not matched")));

        if (this.sppConnected.get()) return;

        // 電話中は spp 接続しない
        if (this.nowPhoneCalling.get()) return;

        Log.d("HeadsetManager", "spp connecting...");
        this.sppConnecting.set(true);

        Optional<BonxHeadset> btdev =
                this.bheadset.map(profile -> Stream.of(profile.getConnectedDevices()).findFirst())
                        .flatMap(devopt -> devopt).map(BonxHeadset::new);
        btdev.ifPresentOrElse(dev -> {
            // The SPPCommunicator constructor runs on a new thread; both the success and the
            // failure paths clear sppConnecting, so the next retry can try again.
            Single<SPPCommunicator> createCommunicator = Single.create(emitter -> {
                try {
                    SPPCommunicator com = new SPPCommunicator(ctx, dev, this);
                    emitter.onSuccess(com);
                } catch (Exception e) {
                    emitter.onError(e);
                }
            });
            createCommunicator.subscribeOn(Schedulers.newThread())
                    .subscribe(com -> sppConnected(com), e -> {
                        Log.w("HeadsetManager", "connectSPP: ", e);
                        this.sppConnected.set(false);
                        this.sppConnecting.set(false);
                    });
        }, () -> this.sppConnecting.set(false));
    }

    /**
     * Empty when no device is recorded or the names match; it returns the communicator only when
     * both exist and their names differ.
     */
    private synchronized Optional<SPPCommunicator> getUnmatchedSppCom() {
        return this.currentBonxDevice.flatMap(btdev -> dcom
                .filter(d -> !btdev.getName().equals(d.getHeadsetName())));
    }

    /**
     * Called on the scheduler thread that built the communicator; dcom is stored under the lock
     * before the flags flip and the broadcasts go out.
     */
    private void sppConnected(SPPCommunicator com) {
        Log.d("HeadsetManager", "spp connected");
        synchronized (this) {
            this.dcom = Optional.of(com);
        }
        this.sppConnected.set(true);
        this.sppConnecting.set(false);
        Intent i = new Intent("bonx_spp_connected");
        i.putExtra("bonx_extra_bonx_devicename", com.getHeadsetName());
        this.lbm.sendBroadcast(i);
        this.sendHeadsetStatusIntent();
    }

    public synchronized void sppDisconnected() {
        Log.d("SPP Headset", "disconnected");
        this.sppConnected.set(false);
        dcom = Optional.empty();
        this.sendHeadsetStatusIntent();

        // While SPP is still enabled, a disconnect starts a fresh retry loop.
        if (this.enableSPP.get()) this.trySPP();
    }

    /**
     * Posted after 1 ms, each run calls connectSPP and reschedules itself in 10 s while not
     * connected and still enabled. Because connectSPP finishes asynchronously, the flag is usually
     * still false at first, and the next run stops at the connecting or connected check. During a
     * phone call the run returns without rescheduling, which ends the loop.
     */
    private void trySPP() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // 電話中は spp 接続しない
                if (nowPhoneCalling.get()) return;
                connectSPP();
                Log.d("HeadsetManager", "startSPP");
                if (!sppConnected.get() && enableSPP.get()) {
                    handler.postDelayed(this, 10000);
                }
                if (!enableSPP.get()) {
                    stopSPP();
                }
            }
        };
        handler.postDelayed(r, 1);
    }

    /**
     * Treats a communicator that reports hasStopped as absent; the volume observer acts only while
     * one is active.
     */
    private synchronized Optional<SPPCommunicator> getActiveSPPCom() {
        return dcom.filter(com -> !com.hasStopped());
    }

    public synchronized void standbyOff() {
        dcom.ifPresent(com -> com.standbyOff());
    }

    /**
     * Stops SPP first so its status broadcast is sent before the proxy and registrations are
     * released.
     */
    public synchronized void dispose() {
        this.stopSppInner();
        bheadset.ifPresent(headset -> BluetoothAdapter.getDefaultAdapter().closeProfileProxy(BluetoothProfile.HEADSET, headset));
        this.bheadset = Optional.empty();
        ctx.getApplicationContext().getContentResolver().unregisterContentObserver(vobserver);
        ctx.getApplicationContext().unregisterReceiver(this.headsetReceiver);
    }

    public HeadsetStatus getStatus() {
        return new HeadsetStatus(sppConnected.get(), connectedBonxSerial(), this.headsetState.getState());
    }

    /**
     * These setters only affect later events and checks; they do not re-evaluate the device
     * already connected.
     */
    public void enableWiredHeadset() {
        this.allowWiredHeadset.set(true);
    }

    public void disableWiredHeadset() {
        this.allowWiredHeadset.set(false);
    }

    public void enableNonBonxBluetoothHeadset() {
        this.allowNonBonxBluetoothHeadset.set(true);
    }

    public void disableNonBonxBluetoothHeadset() {
        this.allowNonBonxBluetoothHeadset.set(false);
    }

    /**
     * Inner class reading the manager's nowTalking, am and lbm. It turns SCO volume changes into
     * standby enter/exit broadcasts while talking with an active SPP link.
     */
    public class VoiceCallVolumeObserver extends ContentObserver {

        private Context ctx;
        private int prevvol = -1;

        public VoiceCallVolumeObserver(Handler handler, Context ctx) {
            super(handler);
            this.ctx = ctx;
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (nowTalking.get() && getActiveSPPCom().isPresent()) {
                // BTSCO というストリームをボリュームを取得
                // ボリュームに変化があった場合のみ処理する
                int vol = am.getStreamVolume(STREAM_BLUETOOTH_SCO);
                // Only changes are handled: reaching the minimum enters standby, and leaving the
                // minimum exits it. prevvol is updated only while talking with SPP active, so a
                // change made outside that time is compared against an older value.
                if (prevvol != vol) {
                    if (BonxHeadset.isMinimumVol(vol)) {
                        // standby mode on
                        lbm.sendBroadcast(new Intent("bonx_notify_enter_standby_mode"));
                        lbm.sendBroadcast(new Intent("ACTION_DATAFLOW_ENTER_STANDBY_MODE"));
                    } else if (BonxHeadset.isMinimumVol(prevvol)) {
                        // standby mode off
                        lbm.sendBroadcast(new Intent("bonx_notify_exit_standby_mode"));
                        lbm.sendBroadcast(new Intent("ACTION_DATAFLOW_EXIT_STANDBY_MODE"));
                    }
                    prevvol = vol;
                }
            }
        }
    }
}
