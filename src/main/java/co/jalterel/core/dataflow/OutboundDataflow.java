/*
 * Writes everything this client sends into the socket sink. Three sources are merged: recorded
 * audio packets, control packets taken from the shared queue, and a ping every two seconds. They
 * are written one by one on a single observer thread, so writes to the sink never interleave. Each
 * ping's send time is stored in the shared ping map under its id. Any source or write error stops
 * the TalkDataflow, and pause and unpause pass through to the recorder.
 */
package co.jalterel.core.dataflow;

import android.util.Log;

import co.jalterel.core.TalkSettings;
import co.jalterel.core.audio.recorder.AudioRecordObservable;
import co.jalterel.core.protocol.PingPair;
import co.jalterel.core.protocol.VoIPWritePacket;
import co.jalterel.core.protocol.WriteControlPacketObservable;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import okio.BufferedSink;

class OutboundDataflow implements Disposable {

    private CompositeDisposable disposable;
    private boolean disposed;
    private AudioRecordObservable audioRecordObservable;

    public OutboundDataflow(TalkDataflow df,
                            BufferedSink sink,
                            BlockingQueue<VoIPWritePacket> queue,
                            Map<Short, PingPair> pingSendTimeMap,
                            AudioRecordObservable arbo,
                            TalkSettings joinParams) {
        disposable = new CompositeDisposable();
        disposed = false;
        audioRecordObservable = arbo;
        buildOutboundDataflow(df, sink, queue, pingSendTimeMap, arbo, joinParams);
    }

    /**
     * Delegates to the recorder passed in at construction.
     */
    public void pauseAudioRecording() {
        audioRecordObservable.pause();
    }

    public void unpauseAudioRecording() {
        audioRecordObservable.unpause();
    }

    private void buildOutboundDataflow(TalkDataflow df,
                                       BufferedSink sink,
                                       BlockingQueue<VoIPWritePacket> queue,
                                       Map<Short, PingPair> pingSendTimeMap,
                                       AudioRecordObservable arbo,
                                       TalkSettings joinParams) {
        Random rnd = new Random();

        // record
        audioRecordObservable = arbo;
        Observable<VoIPWritePacket> recordObservable = Observable.create(arbo)
                .subscribeOn(Schedulers.newThread())
                .publish()
                .refCount();

        // control
        Observable<VoIPWritePacket> controlObservable = Observable.create(new WriteControlPacketObservable(queue))
                .subscribeOn(Schedulers.newThread())
                .publish()
                .refCount();

        // ping
        Observable<VoIPWritePacket> pingObservable =
                Observable.interval(2000L, TimeUnit.MILLISECONDS)
                        .map(l -> {
                            // nextInt(65536) gives 0 to 65535, and the cast wraps it into a short;
                            // for example, 40000 becomes -25536. Ids span the full short range and
                            // can repeat.
                            short ping_id = (short) rnd.nextInt(65536);
                            Log.d("pingObservable", "buildOutboundDataflow: send ping: " + ping_id);
                            VoIPWritePacket p = VoIPWritePacket.pingPacket(ping_id);
                            // The entry is stored before the packet is returned, so it exists
                            // before the ping is written to the socket.
                            pingSendTimeMap.put(ping_id, new PingPair(p.getTimestamp()));
                            return p;

                        })
                        .subscribeOn(Schedulers.newThread())
                        .publish()
                        .refCount();
        // observeOn a single new thread moves all three sources onto one writer, so the
        // BufferedSink is only used from that thread.
        disposable.add(
                Observable.merge(recordObservable, controlObservable, pingObservable)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(Schedulers.newThread())
                        .subscribe(
                                v -> v.write(sink),
                                e -> {
                                    Log.e("writeSubscriber", "writeSubscriber_error: ", e);
                                    df.stopFlow(e);
                                }
                        )
        );
    }

    @Override
    public synchronized void dispose() {
        disposable.dispose();
        disposed = true;
    }

    @Override
    public synchronized boolean isDisposed() {
        return disposed;
    }
}
