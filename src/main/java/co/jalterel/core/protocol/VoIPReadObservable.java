/*
 * Reads packets from the socket in an endless loop on the subscribing thread and emits each one,
 * using the version given at construction. Error packets become exceptions that leave the loop,
 * and any IO or protocol exception ends the stream through onError. The stream never completes
 * normally.
 */
package co.jalterel.core.protocol;

import android.util.Log;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.IOException;
import java.net.Socket;

import okio.BufferedSource;
import okio.Okio;

public class VoIPReadObservable implements ObservableOnSubscribe<VoIPReadPacket> {

    private Socket sock;
    private int voipVer;

    public VoIPReadObservable(Socket sock, int voipVer) {
        this.sock = sock;
        this.voipVer = voipVer;
    }

    @Override
    public void subscribe(ObservableEmitter<VoIPReadPacket> em) throws Exception {
        BufferedSource source = Okio.buffer(Okio.source(sock));
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
        // Registered before the blocking reads, so disposing (the talk stops) closes the socket,
        // which ends the read and tells the server at once.
        em.setCancellable(() -> {
            Log.d("VoIPReadObservable", "close socket");
            sock.close();
        });
        try {
            while (true) {
                VoIPReadPacket vpk = VoIPReadPacket.read(source, voipVer);
                if (vpk.isErrorPacket()) {
                    processErrorPacket(vpk);
                } else {
                    em.onNext(vpk);
                }
            }
        } catch (IOException | VoipProtcolException e) {
            // After dispose, the closed socket makes the read throw; skipping onError then keeps
            // that expected failure away from RxJava's global error handler.
            if (!em.isDisposed())
                em.onError(e);
        }
    }

    /**
     * Always throws, so a protocol error packet is never emitted; a body that is not one byte is
     * passed as 0 to getExceptionType.
     */
    private void processErrorPacket(VoIPReadPacket packet) throws VoipProtcolException {
        int type = VoipProtcolException.getExceptionType(packet.bodyToUint8());
        Log.e("VoIPReadObservable", "recive voip protocol error");
        if (type == 1) {
            throw new VoipProtcolException("MSG_SEND_ERROR_INVALID_COMMAND");
        } else if (type == 2) {
            throw new VoipProtcolException("MSG_SEND_ERROR_UNDEFINED_COMMAND");
        } else if (type == 3) {
            throw new KickedByDuplicateConnection();
        } else {
            throw new VoipProtcolException("MSG_SEND_ERROR_UNKNOW");
        }
    }

}
