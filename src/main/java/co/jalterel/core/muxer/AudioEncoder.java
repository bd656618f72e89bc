/*
 * Encodes mixed PCM audio to AAC on its own thread and feeds the result to a shared BonxMuxer. The
 * constructor configures the codec and resets the recording buffers. run() blocks until the
 * muxer's video-context latch opens, then starts the codec and loops about every 40 ms: it mixes
 * the buffers into one frame, queues that frame to the codec, drains encoded output into the muxer
 * and sleeps. Interrupting the thread ends the loop, and a final drain, the codec release and a
 * finish signal to the muxer follow.
 */
package co.jalterel.core.muxer;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import co.jalterel.core.Constants;
import co.jalterel.core.audio.AudioRecordingBuffers;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class AudioEncoder implements Runnable {
    private MediaCodec mediaCodec;
    private MediaFormat mediaFormat;
    private BonxMuxer bonxMuxer;
    private MediaCodec.BufferInfo bufferInfo;
    private AudioRecordingBuffers buffers;
    private ByteBuffer toByteBuffer = ByteBuffer.allocate(1280);
    private ByteBuffer[] codecInputBuffers;
    private ByteBuffer[] codecOutputBuffers;
    private int audioTrackId = 0;
    private int totalBytesRead = 0;
    private long presentationTimeUs = 0;
    private static final int fps = 25;
    /**
     * Target period per tick in 16.16 fixed point, matching the millisecond clocks shifted left by
     * 16 in run(): 1000 * 65536 / 25 = 2621440, which is 40 ms.
     */
    private static final long idealSleep = (1000L * (1<<16)) / fps;

    public AudioEncoder(BonxMuxer bonxMuxer, AudioRecordingBuffers buffers) throws IOException {
        this.buffers = buffers;
        mediaFormat = MediaFormat.createAudioFormat("audio/mp4a-latm", Constants.BONX_AUDIO_SAMPLING_RATE, Constants.BONX_AUDIO_CHANNELS/*CHANNEL_COUNT*/);
        mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, Constants.BONX_MIXING_AUDIO_BITRATE);
        this.buffers.reset();
        this.bonxMuxer = bonxMuxer;
        initCodec();
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);

        try {
            bonxMuxer.waitForVideoContext();
        }
        catch (InterruptedException e) {
            // If the thread is interrupted before the video context arrives, the codec is still
            // released and the finish latch still counted down, so BonxMuxer.release() is not left
            // waiting on this encoder.
            mediaCodec.release();
            bonxMuxer.notifyEncoderIsFinised();
            throw new RuntimeException("can't get eglContext from GLView");
        }
        long lastTickTime = 0l;
        long sleepOffset = 0;
        short mixBuffer[] = new short[Constants.BONX_OPUS_FRAME_SIZE];
        long currentTime;
        mediaCodec.start();
        codecInputBuffers = mediaCodec.getInputBuffers();
        codecOutputBuffers = mediaCodec.getOutputBuffers();
        lastTickTime = System.currentTimeMillis() << 16;

        try {
            while (true) {
                mixAndEncode(mixBuffer);
                writeToMuxer();
                currentTime = System.currentTimeMillis() << 16;
                // Sleep is what remains of the 40 ms period after this tick's work, minus how far
                // the previous sleep overshot; for example, 5 ms of work and a 1 ms earlier
                // overshoot give 40 - 5 - 1 = 34 ms, and anything below 2 ms (1 << 17) is raised
                // to 2 ms.
                long sleepTime = (idealSleep - (currentTime - lastTickTime)) - sleepOffset;
                if (sleepTime < (1 << 17)) sleepTime = (1 << 17);
                Thread.sleep(sleepTime >> 16);
                lastTickTime = System.currentTimeMillis() << 16;
                // Records the oversleep, which is the actual wake time minus the requested end, so
                // the next tick shortens its sleep by that much.
                sleepOffset = lastTickTime - currentTime - sleepTime;
            }
        } catch (InterruptedException e) {
            Log.d("AudioEncoder", "Muxing Thread Interrupted");
        } catch (Exception e) {
           e.printStackTrace();
        }
        finally {
            writeToMuxer();
            release();
            bonxMuxer.notifyEncoderIsFinised();
        }
    }

    private void initCodec() throws IOException {
        mediaCodec = MediaCodec.createEncoderByType("audio/mp4a-latm");
        mediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        bufferInfo = new MediaCodec.BufferInfo();
    }

    private void release() {
        mediaCodec.stop();
        mediaCodec.release();
    }

    private boolean mixAndEncode(short[] mixingBuffer) {
        // Waits up to 10 ms for a free input slot; when none comes, this tick neither mixes nor
        // queues anything.
        int inputBufIndex = mediaCodec.dequeueInputBuffer(10000);
        if (inputBufIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
            Arrays.fill(mixingBuffer, (short) 0);
            buffers.mix(mixingBuffer);
            ByteBuffer inputBuffer = codecInputBuffers[inputBufIndex];
            // Samples are laid out as little-endian 16-bit values through a short view that always
            // begins at byte 0 of the backing array.
            toByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            toByteBuffer.asShortBuffer().put(mixingBuffer);
            inputBuffer.rewind();
            inputBuffer.put(toByteBuffer.array());
            // The timestamp is the monotonic clock at queue time in microseconds, not a sample
            // count, so a late tick shows as a jump in the track's timeline.
            presentationTimeUs = System.nanoTime() / 1000;
            mediaCodec.queueInputBuffer(inputBufIndex, 0, 1280, presentationTimeUs, 0);
            totalBytesRead += 1280;
            toByteBuffer.clear();
            return true;
        } else {
            return false;
        }
    }

    private void writeToMuxer() {
        while (true) {
            int outBufIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 10000);
            if (outBufIndex >= 0) {
                ByteBuffer encodedData = codecOutputBuffers[outBufIndex];
                encodedData.position(bufferInfo.offset);
                encodedData.limit(bufferInfo.offset + bufferInfo.size);

                // Write the output buffer from codec to mp4 muxer
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0
                        && bufferInfo.size > 0 && bonxMuxer.hasStarted()) {
                    bonxMuxer.writeSampleData(audioTrackId, encodedData, bufferInfo);
                }

                // Every output buffer goes back to the codec whether it was written or dropped;
                // config data and samples produced before the muxer has started are dropped.
                mediaCodec.releaseOutputBuffer(outBufIndex, false);
            } else if (outBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                mediaFormat = mediaCodec.getOutputFormat();

                // Add the track to the MediaMuxer
                audioTrackId = bonxMuxer.notifySpeechEncoderIsReady(mediaFormat);
            } else if (outBufIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                return;
            } else {
                return;
            }
        }
    }
}
