/*
 * Runs the microphone alone, without a network connection, for a mic test. The constructor
 * subscribes to the local control broadcasts and starts an AudioRecordObservable bound to this
 * controller. It then subscribes a sink that discards the recorder's output, which keeps the
 * recorder running. stopFlow runs once: it broadcasts an error intent when given a cause, stops
 * the headset talk, and disposes the receiver, recorder and subscription together.
 */
package co.jalterel.core.dataflow;

import android.app.Service;
import android.content.Intent;
import android.util.Log;

import co.jalterel.core.TalkSettings;
import co.jalterel.core.audio.ConcurrentCircularShortBuffer;
import co.jalterel.core.audio.recorder.AudioRecordObservable;
import co.jalterel.core.headset.HeadsetManager;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

public class MicTestDataflow extends DataflowControler {

    private final HeadsetManager hm;

    private final CompositeDisposable disposable = new CompositeDisposable();
    private final Service ctx;

    public MicTestDataflow(Service ctx, TalkSettings joinParams, HeadsetManager hm) {
        super(ctx, joinParams);
        this.hm = hm;
        this.ctx = ctx;
        disposable.add(
                DFLocalReceiver.createDFReceiverDisposable(
                        getLBManager(ctx),
                        this
                )
        );
        // The recorder reports to this dataflow (mic power, VAD) and records until the flow stops.
        AudioRecordObservable audioRcdr =
                new AudioRecordObservable(joinParams, new ConcurrentCircularShortBuffer(0));
        audioRcdr.setDataFlow(this);
        // Disposing the composite in stopFlow also disposes the recorder through this action.
        disposable.add(Disposables.fromAction(audioRcdr::dispose));
        audioRcdr.start();
        disposable.add(
                Observable.create(audioRcdr)
                        .subscribeOn(Schedulers.newThread())
                        .publish()
                        .refCount()
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(Schedulers.computation())
                        .subscribe(
                                v -> {
                                },
                                e -> {
                                    Log.e("nullSubscriber", "nullSubscriber_error: ", e);
                                    stopFlow(e);
                                }
                        )
        );
    }

    @Override
    public synchronized void stopFlow(Throwable e) {
        // stopped is set before anything is disposed, so a stopFlow call that comes back through
        // disposal on this thread returns at once instead of running the teardown again.
        if (!stopped) {
            stopped = true;
            // A null cause means a normal stop, so no error intent is sent.
            if (e != null) {
                Intent i = new Intent("bonx_command_mictest_error");
                getLBManager(ctx).sendBroadcast(i);
            }
            hm.stopTalk();
            disposable.dispose();
        }
    }
}
