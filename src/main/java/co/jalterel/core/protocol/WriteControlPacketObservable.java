/*
 * Drains a blocking queue of outgoing packets on the subscribing thread and forwards only pong and
 * refresh packets to the emitter. The loop ends with an error when the thread is interrupted or
 * when a packet with the invalid command is taken from the queue.
 */
package co.jalterel.core.protocol;

import android.util.Log;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.concurrent.BlockingQueue;

public class WriteControlPacketObservable implements ObservableOnSubscribe<VoIPWritePacket> {


    private BlockingQueue<VoIPWritePacket> queue;

    public WriteControlPacketObservable(final BlockingQueue<VoIPWritePacket> queue){
        this.queue = queue;
    }

    @Override
    public void subscribe(final ObservableEmitter<VoIPWritePacket> e) throws Exception {
        // Raises the priority of whichever thread runs subscribe to audio level, and the change
        // lasts for that thread.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);

        while(true){
            VoIPWritePacket packet;
            try {
                // take blocks until a packet arrives, and interrupting the thread is the only way
                // to end the wait.
                packet = this.queue.take();
            } catch (InterruptedException ex) {
                Log.i("WCtrlPacketObservable","subscribe: err ",ex);
                if(!e.isDisposed()) e.onError(ex);
                break;
            }
            // only commands 8 and 11 are forwarded
            switch (packet.getCommand()) {
                case VoIPPacket.MSG_COMMAND_SEND_PONG:
                case VoIPPacket.MSG_COMMAND_SEND_REFRESH:
                    e.onNext(packet);
                default:
                    break;
            }
            // An invalid-command packet works as a stop signal: it is not forwarded, and it ends
            // the stream with an error.
            if(packet.getCommand() == VoIPPacket.MSG_COMMAND_INVALID){
                Log.i("WCtrlPacketObservable", "subscribe: ");
                if(!e.isDisposed()) e.onError(new Error("invalid command"));
                break;
            }
        }
        if(!e.isDisposed()) e.onComplete();
    }
}
