/*
 * Reads PCM from an AudioRecord in a loop on a static single-thread executor, so the loops of
 * different instances run one after another and never in parallel. Each full recorder buffer is
 * cut into 512-sample VAD frames. preprocess adapts the gain and the noise-gate threshold.
 * postprocess then decides per frame, through the push-to-talk state or UtteransStateMachine,
 * which frames reach the Opus frame buffer, and encodeAndSend encodes whole frames and hands the
 * packets to the emitters registered by subscribe. A DataflowControler set through setDataFlow is
 * read on every pass; while it is null, audio is captured but nothing is transmitted, mixed or
 * played back.
 */
package co.jalterel.core.audio.recorder;

import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.Process;
import android.util.Log;

import co.jalterel.core.Constants;
import co.jalterel.core.TalkSettings;
import co.jalterel.core.VadParams;
import co.jalterel.core.audio.AudioUtils;
import co.jalterel.core.audio.CircularShortBuffer;
import co.jalterel.core.audio.ConcurrentCircularShortBuffer;
import co.jalterel.core.audio.codec.OpusEncoder;
import co.jalterel.core.audio.dsp.BonxDsp;
import co.jalterel.core.audio.dsp.ReservoirSampler;
import co.jalterel.core.audio.dsp.VadVoip;
import co.jalterel.core.dataflow.DataflowControler;
import co.jalterel.core.dev.AudioMonitorView;
import co.jalterel.core.protocol.VoIPWritePacket;

import com.annimon.stream.Stream;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Captures microphone audio on a single shared background thread, runs gain, limiter and VAD over
 * 512-sample frames, and emits Opus packets to every subscriber. Subscribers are held in synchronized
 * lists and copied before each dispatch, so a listener may cancel from inside its callback.
 */
public class AudioRecordObservable implements ObservableOnSubscribe<VoIPWritePacket> {

    private static final String TAG = "AudioRecordObservable";

    /**
     * Shared by all instances; because it has one thread, a second instance's loop waits until the
     * first loop exits.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Replaced by restartRecordingObjects, which is synchronized with dispose.
     */
    private AudioRecord recorder;

    private final OpusEncoder encoder;
    /**
     * Not final because restartRecordingObjects builds a fresh VadVoip from the current vadparams.
     */
    private VadVoip vad;
    /**
     * Used on the VAD and transmit path, and preprocess rewrites its noise-gate threshold on every
     * silent frame.
     */
    private final BonxDsp dsp;
    /**
     * Only limits the gain-scaled copy written to mixbuffer when recording without VAD.
     */
    private final BonxDsp recordingkDsp;
    private final ReservoirSampler reservoir;

    /**
     * Collects recorder output of any length and yields 512-sample frames, matching vadBuf and the
     * VadVoip frame size.
     */
    final CircularShortBuffer vadbuffer;
    /**
     * Regroups the gated 512-sample frames into Opus frames of BONX_OPUS_FRAME_SIZE samples.
     */
    final CircularShortBuffer opusbuffer;
    final ConcurrentCircularShortBuffer mixbuffer;

    private final short[] recorderBuf;
    /**
     * Never written, so it stays all zeros and is what the track plays when echoback is off.
     */
    private final short[] silenceBuf;
    /**
     * Holds the scaled copy for mixbuffer, so recorderBuf stays unchanged for VAD and echoback.
     */
    private final short[] volumeControlBuf;
    private final short[] vadBuf;

    private final short[] opusinbuf;
    private final byte[] opusoutbuf;

    private interface OnInput {
        void run(VoIPWritePacket v);
    }

    private interface OnError {
        void run(Throwable t);
    }

    private final List<OnInput> onSendListeners;
    private final List<OnError> onErrorListeners;

    private DataflowControler df;

    private VadParams vadparams;

    /**
     * Comes from settings or the controller, but preprocess overwrites dsp's threshold on the next
     * silent frame, so this value holds only until then.
     */
    private double noisegeteThreshold;
    /**
     * Smoothed gain, reset to 1.0 on each start and always applied divided by 3.
     */
    private double voiceGain = 1.0;
    /**
     * Counts the trailing frames faded after speech ends; it is reset each time a voice frame is
     * written.
     */
    int fadeoutcount = 0;
    private final UtteransStateMachine fsm;
    /**
     * True while the previous PPT frame was sent with the button held, so the release edge flushes
     * the Opus buffer exactly once.
     */
    private boolean lastpptstatus;
    /**
     * Reused for every broadcast; each send replaces the mic power extra.
     */
    private final Intent NOTIFY_UTTERANCE_MYSELF =
            new Intent("bonx_notify_utterance_myself");
    private final Intent NOTIFY_MIC_INPUT_POWER =
            new Intent("bonx_notify_mic_input_power");

    /**
     * Time the noise gate last passed a frame; it starts at 0, so nothing is encoded until the
     * gate first opens.
     */
    private long noiseGateStartTimeStamp;

    private boolean paused = false;

    /**
     * isStarted is never cleared, so start runs the loop at most once per instance.
     */
    private final AtomicBoolean isStarted = new AtomicBoolean(false);
    private final AtomicBoolean isDisposed = new AtomicBoolean(false);

    private final Random rnd;

    private final AudioTrack track;

    /**
     * Sizes the buffers from the recorder minimum buffer size and the 512-sample VAD frame; the
     * echoback AudioTrack gets three times that minimum size.
     */
    public AudioRecordObservable(TalkSettings settings,
                                 ConcurrentCircularShortBuffer mixbuffer) {
        onSendListeners = Collections.synchronizedList(new LinkedList<OnInput>());
        onErrorListeners = Collections.synchronizedList(new LinkedList<OnError>());
        recorder = AudioUtils.newRecorder();
        this.vadparams = settings.getVadParams();
        this.noisegeteThreshold = settings.getNoiseGateThresold();
        encoder = new OpusEncoder();
        vad = new VadVoip(512, Constants.BONX_AUDIO_SAMPLING_RATE, vadparams);
        dsp = new BonxDsp();
        dsp.setNoiseGateThreshold(noisegeteThreshold);
        recordingkDsp = new BonxDsp();
        recordingkDsp.setNoiseGateThreshold(noisegeteThreshold);
        dsp.setNoiseGateThreshold(noisegeteThreshold);
        reservoir = new ReservoirSampler(Constants.BONX_RECORDER_RESERVOIR_SAMPLING_SIZE);
        vadbuffer = new CircularShortBuffer(512);
        opusbuffer = new CircularShortBuffer(Constants.BONX_OPUS_FRAME_SIZE);
        recorderBuf = new short[AudioUtils.getAudioRecordMinBufferSize()];
        silenceBuf = new short[recorderBuf.length];
        volumeControlBuf = new short[recorderBuf.length];
        vadBuf = new short[512];
        opusinbuf = new short[Constants.BONX_OPUS_FRAME_SIZE];
        opusoutbuf = new byte[1280];
        fsm = new UtteransStateMachine(512);
        lastpptstatus = false;
        this.mixbuffer = mixbuffer;

        rnd = new Random();
        track = new AudioTrack(
                AudioManager.STREAM_VOICE_CALL,
                Constants.BONX_AUDIO_SAMPLING_RATE,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                AudioUtils.getAudioRecordMinBufferSize() * 3,
                AudioTrack.MODE_STREAM,
                0);
    }

    public void setDataFlow(DataflowControler df) {
        this.df = df;
    }

    /**
     * Returns at once; the capture loop runs later on the shared executor thread.
     */
    public void start() {
        if (isStarted.get()) return;
        isStarted.set(true);
        executor.execute(this::startInternal);
    }

    /**
     * Resets the per-session state before recording, so each run starts with unit gain and empty
     * buffers; the loop ends only when the recorder stops recording, as dispose causes.
     */
    private void startInternal() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
        Log.d(TAG, "start loop");
        reservoir.reset();
        opusbuffer.reset();
        fsm.reset();
        vadbuffer.reset();
        voiceGain = 1.0;
        lastpptstatus = false;
        recorder.startRecording();
        track.play();
        long lastWriteTimestamp = System.currentTimeMillis();
        Log.d(TAG, "start recording: " + recorder.getRecordingState());
        // Partial reads accumulate at this offset until recorderBuf is full, so the code below
        // always sees whole buffers.
        int recorderReadPtr = 0;
        boolean firstRecorderLoop = true;

        while (recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {

            // While paused the loop keeps spinning without reading.
            if (paused) continue;

            Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);

            // A null controller yields null, which Boolean.TRUE.equals treats as false.
            if (Boolean.TRUE.equals(runIfNotNull(df, DataflowControler::shouldRestartRecorder)))
                restartRecordingObjects();

            int readSize = recorder.read(
                        recorderBuf, recorderReadPtr, recorderBuf.length - recorderReadPtr);

            if (readSize < 0 && !isDisposed.get()) {
                for (OnError e : new ArrayList<>(onErrorListeners)) {
                    e.run(new RecorderException("errcode: " + readSize));
                }
            }

            // A negative error code is not added to the pointer. Listeners get the error, but the
            // loop does not stop.
            if (readSize > 0) recorderReadPtr += readSize;

            if (recorderReadPtr < recorderBuf.length) {
                Log.d(TAG, "subscribe: read less then buf length");
                continue;
            }

            AudioMonitorView.Companion.setEnabled(false);
            AudioMonitorView.Companion.setData("Plain", recorderBuf, true, true);

            recorderReadPtr = 0;

            // Written before any gain, so VAD sees the raw microphone signal.
            vadbuffer.write(recorderBuf);
            DataflowControler fDf = df;
            if (fDf != null) {
                // Without VAD gating, the whole captured stream goes to mixbuffer here; with VAD
                // recording, encodeAndSend instead writes only the frames it transmits.
                if (!fDf.isRecordingWithVad() && mixbuffer.isRecording()) {
                    AudioUtils.applyGain(recorderBuf, volumeControlBuf, recorderBuf.length, voiceGain / 3.);
                    recordingkDsp.peaklimitter(volumeControlBuf, volumeControlBuf.length);
                    mixbuffer.write(volumeControlBuf);
                }
                // The track gets data on every pass, either mic audio or silence; when more than
                // 300 ms have passed since the last write, pause and play are issued before
                // writing.
                if (fDf.isEchoback()) {
                    long now = System.currentTimeMillis();
                    if (now - lastWriteTimestamp > 300) {
                        track.pause();
                        track.play();
                    }
                    track.write(recorderBuf, 0, recorderBuf.length);
                    lastWriteTimestamp = now;
                } else {
                    long now = System.currentTimeMillis();
                    if (now - lastWriteTimestamp > 300) {
                        track.pause();
                        track.play();
                    }
                    track.write(silenceBuf, 0, silenceBuf.length);
                    lastWriteTimestamp = now;
                }
            }

            // One recorder buffer can yield zero, one or several 512-sample frames; leftover
            // samples stay for the next pass.
            while (vadbuffer.filled()) {
                vadbuffer.read(vadBuf);
                if (firstRecorderLoop) { // Discard first vadbuffer
                    firstRecorderLoop = false;
                    continue;
                } else if (checkAndUpdateParams()) {
                    vadbuffer.reset();
                    opusbuffer.reset();
                    fsm.reset();
                    continue;
                }
                // Runs before the mute check, so gain and noise-floor tracking keep adapting while
                // muted or on standby.
                boolean isActive = preprocess(vadBuf);
                DataflowControler fdf = df;
                if (fdf != null && (fdf.isMute() || fdf.isStandby())) {
                    vadbuffer.reset();
                    opusbuffer.reset();
                    fsm.reset();
                    continue; // Not do transmit
                }
                postprocess(vadBuf, isActive);

                AudioMonitorView.Companion.setVadParams(vadparams);
                AudioMonitorView.Companion.setVadActivity(isActive);
                AudioMonitorView.Companion.invalidate();
            }
        }
    }

    public void pause() {
        paused = true;
    }

    public void unpause() {
        paused = false;
    }

    public boolean isDisposed() {
        return isDisposed.get();
    }

    /**
     * Each subscriber gets its own pair of callbacks, and cancelling removes only that pair,
     * leaving the capture loop running.
     */
    @Override
    public void subscribe(ObservableEmitter<VoIPWritePacket> e) throws Exception {

        final OnInput input = e::onNext;
        final OnError err = e::onError;

        onSendListeners.add(input);
        onErrorListeners.add(err);
        e.setCancellable(() -> {
            onSendListeners.remove(input);
            onErrorListeners.remove(err);
        });
    }


    /**
     * Applies pending VAD and noise-gate changes from the controller, then returns true only when
     * VadVoip reports more FFT errors than BONX_RECORDER_FFTERROR_THRESHOLD and the recorder and
     * VAD have been rebuilt.
     */
    private boolean checkAndUpdateParams() {

        DataflowControler fDf = df;

        if (fDf != null) {

            fDf.getNewVadParams().ifPresent(
                    vadparams -> {
                        vad.updateParams(
                                vadparams.getE0(),
                                vadparams.getE1(),
                                vadparams.getLambda0(),
                                vadparams.getLambda1(),
                                vadparams.getK0(),
                                vadparams.getK1(),
                                vadparams.getPar0());
                        // Stored so that a later restartRecordingObjects builds the new VadVoip
                        // with these parameters.
                        this.vadparams = vadparams;
                    }
            );

            fDf.getNewNoiseGateThreshold().ifPresent(
                    noiseGateThresold -> {
                        noisegeteThreshold = noiseGateThresold;
                        // Only dsp receives the new value; recordingkDsp keeps the threshold it
                        // was built with.
                        dsp.setNoiseGateThreshold(noisegeteThreshold);
                    }
            );
        }
        if (vad.fftErrors() > Constants.BONX_RECORDER_FFTERROR_THRESHOLD) {
            Log.w(TAG, "too many fft errors");
            restartRecordingObjects();
            return true;
        }

        return false;
    }

    /**
     * Runs VAD on the unscaled frame, then scales and peak-limits the frame in place and returns
     * the VAD decision.
     */
    private boolean preprocess(short[] buf) {

        double avg = AudioUtils.absAvg(buf);

        boolean isActive = vad.detectVoiceActivity(buf);

        AudioMonitorView.Companion.setVadVoipInternalValue(vad.getInternalValue());

        if (isActive) {
            Log.d(TAG, "voice activity detected");
            // Candidate gain that would bring this frame's mean absolute level to the target,
            // multiplied by 1.5.
            double nextgain = Constants.BONX_RECORDER_TARGET_VOLUME / avg * 1.5;
            reservoir.update(nextgain);
            // The candidate is recorded first, and the smoothed gain moves only when the candidate
            // is below the reservoir minimum times BONX_RECORDER_GAIN_INCREASE_RAIO_LIMIT, which
            // rejects large upward jumps.
            if(reservoir.getMin() * Constants.BONX_RECORDER_GAIN_INCREASE_RAIO_LIMIT > nextgain){
                voiceGain = voiceGain * 0.95 + nextgain * Constants.BONX_RECORDER_GAIN_UPDATE_RAIO;
            }
        } else {
            double noise = vad.calcNoiseDb();
            // Maps the noise level linearly to a gate threshold capped at -18: noise of -30 dB
            // gives -25, -5 dB gives -18, and anything louder stays at -18.
            double weighted = (noise + 30.) / 25.0 * 7.0 - 25.0;
            if (weighted > -18.) {
                weighted = -18.;
            }
            dsp.setNoiseGateThreshold(weighted);
        }

        AudioUtils.applyGain(buf, buf.length, voiceGain / 3.0);
        AudioMonitorView.Companion.setData( "Gain 1", buf,  true, true);
        dsp.peaklimitter(buf, buf.length);
        AudioMonitorView.Companion.setData( "Peak Limiter", buf,  true, true);

        return isActive;
    }

    /**
     * Sends a mic-level broadcast, then decides whether the frame is encoded: in PPT mode only
     * while the button is held, otherwise as UtteransStateMachine directs.
     */
    private void postprocess(short[] buf, boolean isActive) {
        double level = AudioUtils.absMax(buf);

        // About one frame in three triggers a mic-power broadcast.
        if (rnd.nextInt(3) == 0) {
            NOTIFY_MIC_INPUT_POWER.putExtra("bonx_extra_mic_power", level);
            DataflowControler fDf = df;
            runIfNotNull(fDf, (df) -> {
                fDf.sendLocalBroadcast(NOTIFY_MIC_INPUT_POWER);
                return 0;
            });
        }

        DataflowControler fDf = df;
        if (fDf == null) return;

        if (fDf.isPPT()) {
            if (fDf.isPPTPushed()) {
                NOTIFY_UTTERANCE_MYSELF.putExtra("bonx_extra_mic_power", level);
                fDf.sendLocalBroadcast(NOTIFY_UTTERANCE_MYSELF);
                encodeAndSend(buf, opusbuffer, opusinbuf, opusoutbuf);
                lastpptstatus = true;
            } else {
                if (lastpptstatus) {
                    // On the release edge, the partial Opus frame still buffered is sent.
                    flushBuffer(opusbuffer, opusinbuf, opusoutbuf);
                }
                lastpptstatus = false;
            }
        } else {
            lastpptstatus = false;
            switch (fsm.apply(buf, isActive)) {
                case UtteransStateMachine.ACTION_WRITE_FRAME:
                    NOTIFY_UTTERANCE_MYSELF.putExtra("bonx_extra_mic_power", level);
                    fDf.sendLocalBroadcast(NOTIFY_UTTERANCE_MYSELF);
                    encodeAndSend(buf, opusbuffer, opusinbuf, opusoutbuf);
                    fadeoutcount = 0;
                    break;

                case UtteransStateMachine.ACTION_WRITE_PREBUFFER:
                    // apply has already copied the current frame into the front buffer, so sending
                    // the prebuffer also sends this frame; resetting it afterwards returns the
                    // arrays to the pool.
                    Stream.of(fsm.getFrontBuffer()).forEach(
                            b -> encodeAndSend(b, opusbuffer, opusinbuf, opusoutbuf));
                    fsm.resetFrontBuffer();
                    break;

                case UtteransStateMachine.ACTION_FLUSH:
                    flushBuffer(opusbuffer, opusinbuf, opusoutbuf);
                    break;

                case UtteransStateMachine.ACTION_WRITE_POSTBUFFER:
                    // fadeoutcount grows by one for each trailing frame, so every successive frame
                    // gets the next fade step.
                    AudioUtils.fadeout(buf, buf.length, fadeoutcount);
                    fadeoutcount++;
                    encodeAndSend(buf, opusbuffer, opusinbuf, opusoutbuf);
                    break;

                case UtteransStateMachine.ACTION_NOTHING:
                    break;
            }
        }
    }


    /**
     * write remaining sample from CircularShortBuffer.
     */
    private void flushBuffer(CircularShortBuffer src, short[] opusinbuf, byte[] opusoutbuf) {
        src.readRest(opusinbuf);
        encodeAndSend(opusinbuf, opusoutbuf);
    }

    private void encodeAndSend(
            short[] buf,
            CircularShortBuffer frameBuffer,
            short[] frame,
            byte[] payload) {

        // Input arrives in 512-sample frames; this loop emits only complete Opus frames and leaves
        // the remainder in frameBuffer.
        frameBuffer.write(buf);
        while(frameBuffer.filled()){
            frameBuffer.read(frame);
            DataflowControler fDf = df;
            // With VAD recording, only the frames that pass the gating reach mixbuffer.
            if(Boolean.TRUE.equals(runIfNotNull(fDf, DataflowControler::isRecordingWithVad)))
                mixbuffer.write(frame);
            encodeAndSend(frame, payload);
        }

    }

    private void encodeAndSend(short[] buf, byte[] outbuf) {

        // Keeps the gate open for 300 ms: a frame is encoded if the gate passed any frame in the
        // last 300 ms, so a pass at t=1000 lets frames through until t=1299.
        boolean noiseGateStats = dsp.noiseGate(buf, buf.length);

        long nowtimeStamp = System.currentTimeMillis();

        if (noiseGateStats) {
            Log.d("NoiseGate", "encodeAndSend: true");
            noiseGateStartTimeStamp = nowtimeStamp;
        }

        if (nowtimeStamp - noiseGateStartTimeStamp < 300.) {

            int encodedSize = encoder.encode(buf, buf.length, outbuf);

            // A non-positive encoder result sends nothing.
            if (encodedSize > 0) {
                // first byte is left as zero, payload follows it
                byte[] finaloutbuf = new byte[encodedSize + 1];
                System.arraycopy(outbuf, 0, finaloutbuf, 1, encodedSize);

                for (OnInput input : new ArrayList<>(onSendListeners)) {
                    // audioPacket gets the encoded length, which is one less than the array it is
                    // given.
                    input.run(VoIPWritePacket.audioPacket(finaloutbuf, encodedSize));
                }
            }
        }
    }

    /**
     * restart AudioRecord object and recreate the VAD.
     */
    private synchronized void restartRecordingObjects() {
        // The replacement recorder starts at once, so the capture loop's recording-state check
        // keeps holding.
        if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            recorder.stop();
            recorder.release();
        }
        recorder = AudioUtils.newRecorder();
        recorder.startRecording();
        vad = new VadVoip(512, Constants.BONX_AUDIO_SAMPLING_RATE, vadparams);
    }

    /**
     * Stopping the recorder breaks the capture loop's while condition, and isDisposed stops any
     * further error callbacks.
     */
    public synchronized void dispose() {
        if (isDisposed.get()) return;
        isDisposed.set(true);
        if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            recorder.stop();
            recorder.release();
        }
        if (track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            track.stop();
            track.release();
        }
    }

    private interface Func<T, R> {
        R invoke(T t);
    }

    /**
     * Returns null for a null argument, which callers compare with Boolean.TRUE.equals.
     */
    private static <T, R> R runIfNotNull(T nullable, Func<T, R> func) {
        if (nullable == null) return null;
        else return func.invoke(nullable);
    }

    public static class RecorderException extends Exception {
        public RecorderException(String detailMessage) {
            super(detailMessage);
        }
    }
}
