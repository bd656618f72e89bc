/*
 * Wraps one MP4 MediaMuxer shared by the audio and video encoder threads. Both encoders block on a
 * one-shot latch until notifyVideoContext() opens it. Each encoder adds its track when its output
 * format appears, and the muxer starts once both tracks are in. Track adds, sample writes and the
 * started flag are synchronized on this object, and release() waits for two finish signals before
 * stopping.
 */
package co.jalterel.core.muxer;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class BonxMuxer {
    private MediaMuxer mediaMuxer;
    private boolean hasSpeechEncoderStarted = false;
    private boolean hasVideoEncoderStarted = false;
    private boolean hasStarted = false;
    private CountDownLatch countDownLatch = new CountDownLatch(2);
    private CountDownLatch waitForVideoContext = new CountDownLatch(1);
    private String filePath;

    public BonxMuxer(Context ctx,String filePath) throws IOException {
        this.filePath = filePath;
        mediaMuxer = new MediaMuxer(this.filePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    public void notifyEncoderIsFinised() {
        countDownLatch.countDown();
    }

    public void release(long timeOut) throws InterruptedException {
        // Waits up to timeOut seconds for both encoders, then stops the muxer if it started and releases it.
        countDownLatch.await(timeOut, TimeUnit.SECONDS);
        synchronized (this) {
            try {
                // stop() runs only if start() ran, and the finally still releases the muxer if
                // stop() throws.
                if (hasStarted) {
                    mediaMuxer.stop();
                }
            } finally {
                mediaMuxer.release();
            }
        }
    }

    public void notifyVideoContext() {
        waitForVideoContext.countDown();
    }

    public void waitForVideoContext() throws InterruptedException{
        waitForVideoContext.await();
    }

    public void setOrientationHint(int rotation) {
        mediaMuxer.setOrientationHint(rotation);
    }

    public synchronized int notifyVideoEncoderIsReady(MediaFormat format) {
        hasVideoEncoderStarted = true;
        int trackId = mediaMuxer.addTrack(format);
        // Whichever of the two ready calls comes second starts the muxer, because MediaMuxer
        // accepts no new tracks after start.
        if (hasSpeechEncoderStarted) {
            mediaMuxer.start();
            hasStarted = true;
        }

        return trackId;
    }

    public synchronized int notifySpeechEncoderIsReady(MediaFormat format) {
        hasSpeechEncoderStarted = true;
        int trackId = mediaMuxer.addTrack(format);
        if (hasVideoEncoderStarted) {
            mediaMuxer.start();
            hasStarted = true;
        }

        return trackId;
    }

    /**
     * Adds one track and starts immediately without waiting for a second.
     */
    public synchronized int notifyEncoderIsReady(MediaFormat format) {
        int trackId = mediaMuxer.addTrack(format);
        mediaMuxer.start();
        hasStarted = true;

        return trackId;
    }

    /**
     * The encoders check this before every write, since writeSampleData is only valid after start.
     */
    synchronized boolean hasStarted() {
        return hasStarted;
    }

    public synchronized void writeSampleData(int trackId, ByteBuffer data, MediaCodec.BufferInfo bufferInfo) {
        mediaMuxer.writeSampleData(trackId, data, bufferInfo);
    }

    public String getRecordedFilePath() {
        return filePath;
    }
}
