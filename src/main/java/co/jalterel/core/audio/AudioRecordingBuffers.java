/*
 * Groups one microphone buffer and one buffer per playback channel. All of them are started,
 * stopped and reset together, and mix adds whatever each one has ready into a single output frame.
 * Each buffer reads in units of Constants.BONX_OPUS_FRAME_SIZE samples.
 */
package co.jalterel.core.audio;

import co.jalterel.core.Constants;

public class AudioRecordingBuffers {

    private int playChannels;
    private ConcurrentCircularShortBuffer micBuffer;
    private ConcurrentCircularShortBuffer[] playBuffers;

    /**
     * With playChannels of 0 only the mic buffer exists; each buffer holds twenty read units.
     */
    public AudioRecordingBuffers(int playChannels) {
        this.playChannels = playChannels;
        micBuffer = new ConcurrentCircularShortBuffer(Constants.BONX_OPUS_FRAME_SIZE);
        playBuffers = new ConcurrentCircularShortBuffer[this.playChannels];
        for (int i = 0; i < this.playChannels; ++i) {
            playBuffers[i] = new ConcurrentCircularShortBuffer(Constants.BONX_OPUS_FRAME_SIZE);
        }
    }

    /**
     * Starting or stopping also clears each buffer, so samples from an earlier session are never
     * mixed.
     */
    public void startRecording() {
        micBuffer.startRecording();
        for (ConcurrentCircularShortBuffer buffer : playBuffers) {
            buffer.startRecording();
        }
    }

    public void stopRecording() {
        micBuffer.stopRecording();
        for (ConcurrentCircularShortBuffer buffer : playBuffers) {
            buffer.stopRecording();
        }
    }

    public void reset() {
        micBuffer.reset();
        for (ConcurrentCircularShortBuffer buffer : playBuffers) {
            buffer.reset();
        }
    }

    public ConcurrentCircularShortBuffer getMicBuffer() {
        return micBuffer;
    }

    public ConcurrentCircularShortBuffer[] getPlayBuffers() {
        return playBuffers;
    }

    /**
     * Readiness is checked against one read unit, but dest.length samples are consumed, so dest
     * should be one frame of Constants.BONX_OPUS_FRAME_SIZE samples; mic is added first, then each
     * play channel at 0.75 scale.
     */
    public void mix(short[] dest) {
        micBuffer.mixIfExist(dest);
        for (ConcurrentCircularShortBuffer playBuffer : playBuffers) {
            playBuffer.mixIfExist(dest);
        }
    }
}
