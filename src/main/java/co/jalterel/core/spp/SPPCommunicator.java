/*
 * Opens an RFCOMM socket to the headset in the constructor, asks for device type and firmware, and
 * then starts two pipelines. The read side parses framed commands and processes them one at a time
 * on a new thread. The write side merges periodic pings with commands taken from a bounded queue.
 * For headsets whose generation is neither 0 nor 3, a 10-second check command is merged into the
 * read side so that pong silence can be detected. lastPongTime is shared across these threads. Any
 * read or write error, or a ping timeout, calls dispose, which runs its teardown once.
 */
package co.jalterel.core.spp;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.jalterel.core.Constants;
import co.jalterel.core.headset.BonxHeadset;
import co.jalterel.core.headset.HeadsetManager;
import co.jalterel.core.spp.sppprotocol.ReadSPPProtocol;
import co.jalterel.core.spp.sppprotocol.SPPCommand;

import com.annimon.stream.Optional;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * SPPCommunicatorはコンストラクタでSPPデバイスに接続します.
 * 接続に失敗した場合IOExceptionが投げられます.
 */
public class SPPCommunicator {

    private static final String TAG = "SPPCommunicator";
    /**
     * The standard Serial Port Profile service UUID.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final Intent BONX_SPP_DISCONNECTED = new Intent("bonx_spp_disconnected");
    private final Intent BONX_SPP_CONNECTED = new Intent("bonx_spp_connected");

    /**
     * Holds at most 10 pending commands.
     */
    private BlockingQueue<SPPCommand> queue;

    private Optional<BluetoothSocket> socket;
    private Context ctx;
    private LocalBroadcastManager lbm;

    private boolean stopped;
    private Optional<Disposable> readDisposable = Optional.empty();
    private Optional<Disposable> writeDisposable = Optional.empty();
    private HeadsetManager hm;

    /**
     * Controls whether the 10-second pong check is merged into the read pipeline.
     */
    private Boolean listenPong = true;
    /**
     * Atomic because the constructor and the processing threads both read and write it.
     */
    private AtomicLong lastPongTime = new AtomicLong(0);
    private BonxHeadset headset;

    public SPPCommunicator(final Context ctx,final BonxHeadset bonxHeadset, HeadsetManager hm) throws IOException, InterruptedException {
        this.hm = hm;
        headset = bonxHeadset;
        // Generation 3 turns pong checking off, and the next lines do the same for generation 0.
        listenPong = bonxHeadset.getGeneration() != 3;
        if(bonxHeadset.getGeneration() == 0){
            listenPong = false;
        }

        stopped = false;
        this.ctx = ctx;
        this.lbm = LocalBroadcastManager.getInstance(ctx);
        lastPongTime.set(System.currentTimeMillis());

        //TODO write threadが死んだ際にcommandを再送する.

        queue = new ArrayBlockingQueue<>(10);

        final BluetoothSocket sk = bonxHeadset.getDevice().createRfcommSocketToServiceRecord(SPP_UUID);
        // connect blocks, and on failure its IOException propagates out of the constructor.
        sk.connect();
        socket = Optional.ofNullable(sk);

        // Pauses the constructing thread for 500 ms after connecting, which is why the constructor
        // declares InterruptedException.
        Thread.sleep(500);

        //Todo 同期はオブザーバブルに置き換える
        final BufferedSink sink = Okio.buffer(Okio.sink(sk.getOutputStream()));
        final BufferedSource source = Okio.buffer(Okio.source(sk.getInputStream()));

        //デバイスタイプとファームウェアバージョンを問い合わせる
        SPPCommand.deviceTypeQueryCommand().write(sink);
        // Both queries are written synchronously on the constructor thread before the write
        // pipeline exists, so they reach the headset ahead of any ping.
        SPPCommand.firmQueryCommand().write(sink);
        // Resets the pong window after the queries, so the 20-second timeout counts from here.
        lastPongTime.set(System.currentTimeMillis());

        final Observable<SPPCommand> readObservable =
            Observable.create((ObservableOnSubscribe<SPPCommand>) (e) -> {
                        final ReadSPPProtocol readSPPProtocol = new ReadSPPProtocol(source);
                        while (true) {
                            try {
                                e.onNext(readSPPProtocol.read());
                            } catch (IOException exception) {
                                Log.d(TAG, "ababa: ");
                                e.tryOnError(exception);
                                return;
                            }
                        }
                    }
            ).subscribeOn(Schedulers.newThread())
             .publish()
             .refCount();

        if (listenPong) {
            // The check command never reaches the socket: it travels only through the read
            // pipeline so that SPPCommand.process can compare the time since the last pong.
            final Observable<SPPCommand> mappedPingChecker = Observable.interval(10, TimeUnit.SECONDS).map(l -> {
                Log.d("sppPingCheckObservable", "send ping check");
                return SPPCommand.pingCheckCommand();
            }).subscribeOn(Schedulers.newThread()).publish().refCount();

            readDisposable = Optional.ofNullable(Observable.merge(readObservable, mappedPingChecker)
                    .observeOn(Schedulers.newThread())
                    .subscribe((command) -> {
                                command.process(this, lbm);
                            },
                            (e) -> {
                                dispose(e);
                            }));
        } else {
            readDisposable = Optional.ofNullable(
                    readObservable
                            .observeOn(Schedulers.newThread())
                            .subscribe((command) -> {
                                        command.process(this, lbm);
                                    },
                                    (e) -> {
                                        dispose(e);
                                    }));
        }

        // Takes commands from the queue until the emitter is disposed or the thread is
        // interrupted.
        final Observable<SPPCommand> commandSourceObservable = Observable.create((ObservableOnSubscribe<SPPCommand>) emitter -> {
            while (!emitter.isDisposed()) {
                try {
                    final SPPCommand command = queue.take();
                    emitter.onNext(command);
                } catch (InterruptedException ignored) {
                    break;
                }
            }
        }).subscribeOn(Schedulers.newThread()).publish().refCount();

        // Pings are emitted every BONX_SPP_SENDING_PING_INTERVAL seconds for as long as the write
        // subscription lives.
        final Observable<SPPCommand> mappedPingObservable = Observable.interval(Constants.BONX_SPP_SENDING_PING_INTERVAL, TimeUnit.SECONDS).map(l -> {
            Log.d("sppPingObservable", "send ping");
            return SPPCommand.pingCommand();
        }).subscribeOn(Schedulers.newThread()).publish().refCount();

        // observeOn moves every write onto one thread, so pings and queued commands never write to
        // the sink at the same time. A failed write disposes the whole communicator.
        writeDisposable = Optional.ofNullable(Observable.merge(mappedPingObservable,commandSourceObservable)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe((command) ->
                                {
                                    try {
                                        command.write(sink);
                                    } catch (IOException e) {
                                        dispose(e);
                                    }
                                },
                        (e) -> {
                            dispose(e);
                        }));
    }

    public String getHeadsetName(){
        return headset.getName();
    }

    public void standbyOff() {
        enqueue(SPPCommand.silentOff());
    }


    /**
     * add throws IllegalStateException when 10 commands are already waiting, instead of blocking.
     */
    public void enqueue(SPPCommand command) {
        queue.add(command);
    }

    public long getLastPongTime() {
        return this.lastPongTime.get();
    }

    /**
     * Called by SPPCommand when a pong arrives within the timeout window.
     */
    public void setLastPongTime(final long time) {
        this.lastPongTime.set(time);
    }


    public synchronized boolean hasStopped() {
        return this.stopped;
    }

    /**
     * synchronized together with the stopped flag, so concurrent read and write failures tear down
     * only once and later calls do nothing. The socket is closed before the subscriptions are
     * disposed, and any stream call that then fails reaches this method again and returns at once.
     */
    public synchronized void dispose(Throwable e) {
        if (!stopped) {
            Log.e(TAG, "dispose: ", e);
            stopped = true;
            socket.ifPresent(socket -> {
                try {
                    socket.close();
                } catch (IOException e1) {
                    Log.w(TAG, "dispose: ", e1);
                }
            });

            readDisposable.ifPresent(readDisposable -> {
                if (!readDisposable.isDisposed()) readDisposable.dispose();
            });
            writeDisposable.ifPresent(writeDisposable -> {
                if (!writeDisposable.isDisposed()) writeDisposable.dispose();
            });
            // Listeners hear about the disconnect only after the socket and both pipelines are
            // shut down.
            lbm.sendBroadcast(BONX_SPP_DISCONNECTED);
            hm.sppDisconnected();
        }
    }

}
