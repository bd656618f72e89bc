/*
 * Reads packets from the talk socket and routes them to two consumers. A single socket reader is
 * shared through publish().refCount(). Merged with a once-per-second dummy packet, it feeds
 * ReadControlPacketConsumer. A second subscription filters audio packets and queues them on an
 * AudioPacketPlayer with the sender's gain and the current distortion amount. An error on either
 * path stops the whole TalkDataflow, and one CompositeDisposable holds both subscriptions and the
 * player for dispose.
 */
package co.jalterel.core.dataflow;

import android.util.Log;

import co.jalterel.core.Constants;
import co.jalterel.core.audio.AudioRecordingBuffers;
import co.jalterel.core.audio.player.AudioPacketPlayer;
import co.jalterel.core.protocol.DummyReadPacket;
import co.jalterel.core.protocol.PingPair;
import co.jalterel.core.protocol.ReadControlPacketConsumer;
import co.jalterel.core.protocol.VoIPPacket;
import co.jalterel.core.protocol.VoIPReadObservable;
import co.jalterel.core.protocol.VoIPReadPacket;
import co.jalterel.core.protocol.VoIPWritePacket;

import com.annimon.stream.Stream;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

class InboundDataflow implements Disposable {

    private CompositeDisposable disposable;
    private List<Thread> periodicPlayerThreads;
    private boolean disposed;

    public InboundDataflow(TalkDataflow df, Socket sock, BlockingQueue<VoIPWritePacket> queue, Map<Short, PingPair> pingSendTimeMap, AudioRecordingBuffers arb) {
        disposable = new CompositeDisposable();
        periodicPlayerThreads = new ArrayList<>();
        disposed = false;
        buildInboundDataflow(df, sock, queue, pingSendTimeMap, arb);
    }

    private void buildInboundDataflow(TalkDataflow df, Socket sock, BlockingQueue<VoIPWritePacket> queue, Map<Short, PingPair> pingSendTimeMap, AudioRecordingBuffers arb) {
        // read from socket
        Observable<VoIPReadPacket> socketObserver = Observable.create(new VoIPReadObservable(sock, df.voipVer))
                .subscribeOn(Schedulers.newThread())
                .publish()
                .refCount();

        // Emits a dummy packet every second, so the consumer runs even when the socket is quiet.
        Observable<VoIPReadPacket> dummyObservable =
                Observable.interval(1000L, TimeUnit.MILLISECONDS)
                        .map(l -> new DummyReadPacket(df.voipVer));

        ReadControlPacketConsumer consumer =
                new ReadControlPacketConsumer(df, queue, pingSendTimeMap);
        // The consumer sees every socket packet, audio included, plus the dummy ticks, on a thread
        // of its own.
        disposable.add(
                Observable.merge(dummyObservable, socketObserver)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(Schedulers.newThread())
                        .subscribe(
                                consumer,
                                e -> {
                                    Log.e("socketObserver", "subscribe: err", e);
                                    df.stopFlow(e);
                                }
                        )
        );

        // Added to the composite, so disposing the inbound flow also releases the player.
        AudioPacketPlayer packetPlayer = new AudioPacketPlayer(Constants.BONX_PLAYER_TRACKS, arb, df);
        disposable.add(packetPlayer);

        // audio packets only
        disposable.add(
                socketObserver
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(Schedulers.newThread())
                        .filter(v -> v.getCommand() == VoIPPacket.MSG_COMMAND_SEND_AUDIO)
                        .subscribe(
                                v -> {
                                    // The packet's client id is mapped to a user id through the
                                    // consumer, and that id selects the per-user gain from the
                                    // controller.
                                    long uid = consumer.getUidFromClientId(v.getClientid());
                                    double distAmount = df.getDistortionAmount();
                                    double usrVol = df.getUserVolume(uid);
                                    // In standby, audio packets are still read from the socket but
                                    // are dropped instead of played.
                                    if (!df.isStandby())
                                        packetPlayer.enqueue(v.toAudioPacket(uid, usrVol, distAmount));
                                },
                                e -> {
                                    Log.e("socketObserver", "subscribe: err", e);
                                    df.stopFlow(e);
                                }
                        )
        );
    }

    @Override
    public synchronized void dispose() {
        // Interrupts any listed player threads before releasing the subscriptions. The disposed
        // flag is set last and read under the same lock.
        Stream.of(periodicPlayerThreads).forEach(Thread::interrupt);
        disposable.dispose();
        disposed = true;
    }

    @Override
    public synchronized boolean isDisposed() {
        return disposed;
    }
}
