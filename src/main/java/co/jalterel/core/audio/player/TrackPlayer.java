/*
 * Plays one remote speaker's audio. A consumer thread takes packets from a bounded queue, decodes
 * each Opus body to PCM, applies per-packet gain and distortion, and writes the samples to an
 * AudioTrack and to a circular buffer that mix() reads later. The time of the last write drives
 * both the pause on long gaps and the pool's choice of which track to reassign. write and release
 * share the object lock, and after release any later write does nothing.
 */
package co.jalterel.core.audio.player;

import android.content.Intent;
import android.media.AudioTrack;
import android.util.Log;

import co.jalterel.core.Constants;
import co.jalterel.core.audio.AudioUtils;
import co.jalterel.core.audio.ConcurrentCircularShortBuffer;
import co.jalterel.core.audio.codec.OpusDecoder;
import co.jalterel.core.audio.dsp.BonxDsp;
import co.jalterel.core.dataflow.TalkDataflow;
import co.jalterel.core.protocol.VoIPAudioPacket;
import co.jalterel.core.protocol.VoIPPacket;
import co.jalterel.core.protocol.VoIPReadPacket;

import com.annimon.stream.Optional;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

public class TrackPlayer extends Thread implements TrackWriter, Runnable {
    /**
     * Tolerance for treating the gain as exactly 1.0 and the distortion as 0.0, which skips those
     * stages.
     */
    private static final double EPSILON = 0.0001;
    private int trackid;
    public int getTrackid() {
        return trackid;
    }

    private int clientid;

    public int getClientid() {
        return clientid;
    }

    public void setClientid(int clientid) {
        this.clientid = clientid;
    }
    /**
     * One Intent instance is reused for every broadcast, and its extras are overwritten on each
     * send.
     */
    private final Intent NOTIFY_UTTERANCE_OTHERS = new Intent("bonx_notify_utterance_others");
    //audio track
    AudioTrack track = AudioUtils.newTrack();
    //timestamp
    private AtomicLong timestamp = new AtomicLong(0);
    //mix
    private ConcurrentCircularShortBuffer buffer;
    //data flow
    private TalkDataflow df;
    //queue
    private LinkedBlockingQueue<VoIPAudioPacket> queue;
    //control
    private boolean active;

    public TrackPlayer(int trackid, ConcurrentCircularShortBuffer buffer, TalkDataflow df) {
        // -1 means the track has no client yet.
        this.clientid = -1;
        this.active = true;

        this.trackid = trackid;
        this.df = df;
        this.buffer = buffer;

        // Holds at most 30 packets.
        queue = new LinkedBlockingQueue<>(30);
    }

    @Override
    public void enqueue(VoIPAudioPacket p) {
        // When the queue is full, the oldest packets are dropped until the new one fits, so a slow
        // consumer loses stale audio instead of blocking the sender.
        while (!queue.offer(p)) {
            queue.poll();
        }
    }

    public Optional<VoIPReadPacket> poll() {
        return Optional.ofNullable(queue.poll());
    }

    public VoIPReadPacket take() throws InterruptedException {
        return queue.take();
    }

    private void updateTimestamp() {
        this.timestamp.set(System.currentTimeMillis());
    }

    public long getTimestamp() {
        return this.timestamp.get();
    }

    private long checkAndUpdateTimestamp() {
        long current = System.currentTimeMillis();
        // Gives the time since the previous write. On the first write the stored value is 0, so
        // the gap equals the current epoch time.
        long diff = current - this.timestamp.get();
        this.timestamp.set(current);
        return diff;
    }

    @Override
    public synchronized int write(short[] data, int offset, int length) {
        if (active) {
            long diff = checkAndUpdateTimestamp();
            Log.d("TrackPlayer", "diff: " + diff);

            // A gap of more than 300 ms pauses the track, and the play-state check below starts it
            // again. For example, after 500 ms of silence the track is paused and then played.
            if (diff > 300) {
                track.pause();
            }

            long start = System.currentTimeMillis();
            track.write(data, offset, length);

            // The same samples are copied into the shared buffer so that mix() can combine them
            // with the other tracks.
            buffer.write(data, offset, length);

            long elapsed = System.currentTimeMillis() - start;
            Log.d("TrackPlayer", "write time: " + elapsed);

            if (track.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                track.play();
            }

            return length;
        }

        // Once the track is released, nothing is written and 0 is returned.
        return 0;
    }

    public void mix(short[] out) {
        buffer.mixIfExist(out);
    }

    public synchronized void release() {
        if (active) {
            active = false;
            track.stop();
            track.flush();
            track.release();
        }
    }

    private void sendUtteranceLocalBroadcast(VoIPAudioPacket p, short[] pcm, int read) {
        Intent intent = NOTIFY_UTTERANCE_OTHERS;
        intent.putExtra("bonx_extra_user_id", p.getUserId());
        // The mic power is the absolute peak of the samples just decoded.
        intent.putExtra("bonx_extra_mic_power", AudioUtils.absMax(pcm, read));
        df.sendLocalBroadcast(intent);
    }

    /**
     * Track player loop
     */
    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
        OpusDecoder decoder = new OpusDecoder();
        // Sized for one decoded frame; 640 samples at 16 kHz mono is 40 ms.
        short[] pcm = new short[Constants.BONX_OPUS_FRAME_SIZE];
        // Scratch space for one encoded body, reused for every body of every packet.
        byte[] frame = new byte[1280];

        try {
            while (true) {
                VoIPAudioPacket p = queue.take();
                // Packets with any command other than send-audio are skipped.
                if (p.getCommand() != VoIPPacket.MSG_COMMAND_SEND_AUDIO) {
                    continue;
                }

                byte[] audioPacket = frame;
                int bodylen;
                // One packet can carry several bodies: getAudioBodie fills the frame and returns
                // its length, and a return of 0 ends the loop.
                while ((bodylen = p.getAudioBodie(audioPacket)) != 0) {
                    int read = decoder.decode(audioPacket, bodylen, pcm);

                    if (read > 0) {
                        // The level is broadcast before gain and distortion change the samples.
                        sendUtteranceLocalBroadcast(p, pcm, read);

                        // 音量調整
                        if (Math.abs(p.getTargetGain() - 1.0) > EPSILON) {
                            AudioUtils.applyGain(pcm, read, p.getTargetGain());
                        }

                        // distortion
                        if (p.getDistortionAmount() - 0.0 > EPSILON) {
                            BonxDsp.statelessDistortion(pcm, read, p.getDistortionAmount());
                        }

                        // Goes through the synchronized write, so a release on another thread
                        // cannot overlap it.
                        write(pcm, 0, read);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including the interrupt from dispose while blocked in take, ends the
            // loop and stops the whole flow.
            Log.w("TrackPlayer", "run: " + e);
            df.stopFlow(e);
        }
    }
}
