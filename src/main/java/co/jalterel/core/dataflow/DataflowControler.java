/*
 * Holds the shared state of one audio dataflow, which recorder, network and broadcast threads read
 * and write. Simple switches (push-to-talk, mute, standby, echoback, VAD recording) live in
 * AtomicBooleans. VAD parameters and the noise gate threshold use a synchronized set-then-poll
 * pattern, so a consumer sees each change once, and recorder restart is a one-shot atomic flag.
 * Subclasses implement stopFlow and set the protected stopped flag, which getStatus reports.
 */
package co.jalterel.core.dataflow;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.jalterel.core.TalkSettings;
import co.jalterel.core.TalkStatus;
import co.jalterel.core.UserVolume;
import co.jalterel.core.VadParams;

import com.annimon.stream.Optional;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public abstract class DataflowControler {

    private AtomicBoolean ppt;
    private AtomicBoolean pptpushed;
    private AtomicBoolean standby;
    private AtomicBoolean mute;

    private boolean shouldUpdateVadParams;
    private VadParams vadparams;

    private AtomicBoolean shouldRestartRecorder;
    /**
     * Written by subclasses inside their synchronized stopFlow and read through the synchronized
     * hasStopped, so both sides hold the same lock.
     */
    protected boolean stopped = false;

    private boolean shouldUpdateNoiseGateThreshold;
    private double noiseGateThreshold;

    /**
     * A double kept as its raw IEEE 754 bits, because Java has no atomic double; the setter and
     * getter convert with doubleToRawLongBits and longBitsToDouble.
     */
    private AtomicLong distortionAmount;

    private LocalBroadcastManager lbm;
    private Service ctx;
    /**
     * Maps a user id to that user's playback gain; ids with no entry play at gain 1.0.
     */
    private ConcurrentHashMap<Long, Double> userVols = new ConcurrentHashMap<>();

    private AtomicBoolean echoback;
    private AtomicBoolean recordWithVad;

    public DataflowControler(Service ctx, TalkSettings joinParams) {
        this.ctx = ctx;
        initTalkParamsAndFlags(joinParams);
    }

    private void initTalkParamsAndFlags(TalkSettings joinParams) {
        ppt = new AtomicBoolean(joinParams.isPpt());
        mute = new AtomicBoolean(joinParams.isMute());
        standby = new AtomicBoolean(false);
        pptpushed = new AtomicBoolean(false);
        shouldUpdateVadParams = false;
        vadparams = joinParams.getVadParams();
        shouldRestartRecorder = new AtomicBoolean(false);
        shouldUpdateNoiseGateThreshold = false;
        noiseGateThreshold = joinParams.getNoiseGateThresold();
        echoback = new AtomicBoolean(joinParams.isEchoback());
        distortionAmount = new AtomicLong(Double.doubleToRawLongBits(joinParams.getDistortion()));
        recordWithVad = new AtomicBoolean(joinParams.isRecordWithVad());
        setUserVolumes(joinParams.getUserVolumes());
    }

    /**
     * Stores the value and raises a flag, so the next getNewNoiseGateThreshold call hands it out
     * once.
     */
    public synchronized void setNoiseGateThreshold(double dB) {
        noiseGateThreshold = dB;
        shouldUpdateNoiseGateThreshold = true;
    }

    /**
     * Returns the pending threshold and clears the flag, so a poller gets each change only once;
     * later calls return empty until setNoiseGateThreshold runs again. Several sets between polls
     * collapse into the last value.
     */
    public synchronized Optional<Double> getNewNoiseGateThreshold() {
        if (shouldUpdateNoiseGateThreshold) {
            shouldUpdateNoiseGateThreshold = false;
            return Optional.ofNullable(noiseGateThreshold);
        } else {
            return Optional.empty();
        }
    }

    /**
     * Same one-shot pattern as the threshold: one set followed by two polls yields the params,
     * then empty. If null was set, the poll returns empty but still clears the flag.
     */
    public synchronized Optional<VadParams> getNewVadParams() {
        if (shouldUpdateVadParams) {
            shouldUpdateVadParams = false;
            return Optional.ofNullable(vadparams);
        } else {
            return Optional.empty();
        }
    }

    public synchronized void setVadParams(VadParams vadparams) {
        shouldUpdateVadParams = true;
        this.vadparams = vadparams;
    }

    /**
     * Leaving push-to-talk mode also clears the pushed state, so a later return to push-to-talk
     * starts unpushed.
     */
    public void setPPT(boolean b) {
        ppt.set(b);
        if (!b) pptpushed.set(false);
    }

    public boolean isPPT() {
        return ppt.get();
    }

    public void setMute(boolean b) {
        mute.set(b);
    }

    public boolean isMute() {
        return mute.get();
    }

    public void setStandby(boolean b) {
        standby.set(b);
    }

    public boolean isStandby() {
        return standby.get();
    }

    public void setPPTPushed(boolean b) {
        pptpushed.set(b);
    }

    public boolean isPPTPushed() {
        return pptpushed.get();
    }


    public void setEchoback(boolean b) {
        echoback.set(b);
    }

    public boolean isEchoback() {
        return echoback.get();
    }

    public void setRecordingWithVad() {
        recordWithVad.set(true);
    }

    public void setRecordingWithoutVad() {
        recordWithVad.set(false);
    }

    public boolean isRecordingWithVad() {
        return recordWithVad.get();
    }

    /**
     * compareAndSet(false, b) can only turn the flag on. With the flag false, true sets it and
     * false changes nothing; with the flag already true, the call is a no-op. Only
     * shouldRestartRecorder clears it.
     */
    public void setRestartRecorder(boolean b) {
        shouldRestartRecorder.compareAndSet(false, b);
    }

    /**
     * Reads and clears in one atomic step, so a pending restart request is seen by exactly one
     * caller.
     */
    public boolean shouldRestartRecorder() {
        return shouldRestartRecorder.getAndSet(false);
    }

    public void setDistortionAmount(double dst) {
        distortionAmount.set(Double.doubleToRawLongBits(dst));
    }

    public double getDistortionAmount() {
        return Double.longBitsToDouble(distortionAmount.get());
    }

    /**
     * Adds or overwrites entries for the listed users and skips null elements; users not in the
     * list keep their earlier gains.
     */
    public void setUserVolumes(ArrayList<UserVolume> uvs) {
        for (UserVolume uv : uvs) {
            if (uv == null) continue;
            userVols.put(uv.getUserId(), uv.getTargetGain());
        }
    }

    /**
     * Unknown user ids fall back to a gain of 1.0.
     */
    public double getUserVolume(long userid) {
        Double d = userVols.get(userid);
        if (d != null) {
            return d;
        } else {
            return 1.f;
        }
    }

    /**
     * Fetches the LocalBroadcastManager singleton on first use and caches it. The method is
     * synchronized, so concurrent first calls store the same instance.
     */
    protected synchronized LocalBroadcastManager getLBManager(Context ctx) {
        if (lbm == null) {
            lbm = LocalBroadcastManager.getInstance(ctx);
        }
        return lbm;
    }

    public abstract void stopFlow(Throwable e);

    public void sendLocalBroadcast(Intent i) {
        getLBManager(ctx).sendBroadcast(i);
    }

    /**
     * The first TalkStatus field is true while the flow has not stopped.
     */
    public TalkStatus getStatus(){
        return new TalkStatus(!hasStopped(), isMute(), isPPT(), isStandby(), isEchoback());
    }

    public synchronized boolean hasStopped() {
        return stopped;
    }
}
