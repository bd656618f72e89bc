/*
 * Routes incoming voice packets from many clients onto a fixed pool of track players, each running
 * its own decode-and-play thread that is started in the constructor. A client keeps the track it
 * was first given. A new client takes the track with the oldest last write, but only once that
 * track has been silent for the reassign interval; until then its packets go to a shared sink that
 * drops them. mix() adds every track's buffered output into a caller array, and dispose() releases
 * the tracks and interrupts their threads.
 */
package co.jalterel.core.audio.player;

import android.util.Log;

import co.jalterel.core.Constants;
import co.jalterel.core.audio.AudioRecordingBuffers;
import co.jalterel.core.dataflow.TalkDataflow;
import co.jalterel.core.protocol.VoIPAudioPacket;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AudioPacketPlayer implements Disposable {
    /**
     * Pool of track players; oldest() sorts it in place, so a position in this list does not stay
     * tied to a track id.
     */
    ArrayList<TrackPlayer> tracks;
    /**
     * Maps a client id to its assigned track; a track's previous client is removed before the
     * track is given to a new one.
     */
    HashMap<Integer, TrackPlayer> maps;
    private boolean disposed = false;
    private List<Thread> threads;

    public AudioPacketPlayer(int playTrackNum, AudioRecordingBuffers recordingBuffers, TalkDataflow df) {
        tracks = new ArrayList<>();
        for (int i = 0; i < playTrackNum; i++) {
            // Track ids start at 1, and the play buffers array must hold at least playTrackNum
            // entries.
            tracks.add(new TrackPlayer(i + 1, recordingBuffers.getPlayBuffers()[i], df));
        }
        maps = new HashMap<>();
        threads = buildPeriodicPlayers();
    }

    private TrackPlayer oldest() {
        // Sorts ascending by last write time, so index 0 is the track that has been idle longest.
        Collections.sort(tracks, (o1, o2) -> Long.valueOf(o1.getTimestamp()).compareTo(o2.getTimestamp()));
        return tracks.get(0);
    }

    private TrackWriter selectTrack(int clientid) {
        Integer key = clientid;
        if (maps.containsKey(key)) {
            return maps.get(key);
        } else {
            TrackPlayer selected = oldest();
            // A track never written has timestamp 0, so it passes this check at once; a track
            // written within the interval is treated as still busy.
            if (System.currentTimeMillis() - selected.getTimestamp() < Constants.BONX_PLAYER_REASSIGN_INTERVAL) {
                return nt;
            }

            // A client id of -1 marks a track that has never been assigned.
            if (selected.getClientid() != -1) {
                maps.remove(selected.getClientid());
            }
            maps.put(clientid, selected);
            selected.setClientid(clientid);

            return selected;
        }
    }

    public void enqueue(VoIPAudioPacket p) {
        selectTrack(p.getClientid()).enqueue(p);
    }

    public void mix(short[] out) {
        for (TrackPlayer tp : tracks) {
            tp.mix(out);
        }
    }

    @Override
    public synchronized void dispose() {
        for (TrackPlayer p : tracks) {
            p.release();
        }
        for (Thread t : threads) {
            t.interrupt();
        }

        disposed = true;
    }

    @Override
    public synchronized boolean isDisposed() {
        return disposed;
    }

    public static class NullTrack implements TrackWriter {
        @Override
        public int write(short[] data, int offset, int length) {
            return data.length;
        }

        @Override
        public void enqueue(VoIPAudioPacket p) {
            Log.d("NullTrack", "enqueue: blackhole");
        }
    }

    private static final NullTrack nt = new NullTrack();

    private List<Thread> buildPeriodicPlayers() {
        return Stream.of(tracks).map(player -> {
            Thread t = new Thread(player);
            t.start();
            return t;
        }).collect(Collectors.toList());
    }
}
