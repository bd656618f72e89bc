/*
 * Runs a full talk session over one socket. The constructor may start the service in the
 * foreground, then opens a plain or TLS socket and performs the join handshake. It then builds the
 * outbound writer, the inbound reader and the broadcast receiver, which share a control packet
 * queue and a bounded ping map. Control packets reach the server through sendWritePacket. stopFlow
 * tears everything down once: it leaves the foreground state, broadcasts the cause when there is
 * one, and stops the headset talk.
 */
package co.jalterel.core.dataflow;

import android.app.Service;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.jalterel.core.BonxServiceNotification;
import co.jalterel.core.TalkService;
import co.jalterel.core.TalkSettings;
import co.jalterel.core.audio.AudioRecordingBuffers;
import co.jalterel.core.audio.recorder.AudioRecordObservable;
import co.jalterel.core.headset.HeadsetManager;
import co.jalterel.core.protocol.KickedByDuplicateConnection;
import co.jalterel.core.protocol.PingPair;
import co.jalterel.core.protocol.VoIPPacket;
import co.jalterel.core.protocol.VoIPReadPacket;
import co.jalterel.core.protocol.VoIPWritePacket;
import co.jalterel.core.util.TlsSocketBuilder;
import co.jalterel.sdk.audio.TalkServiceState;

import io.reactivex.disposables.CompositeDisposable;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class TalkDataflow extends DataflowControler {

    /**
     * Shared by the outbound ping timer, which records send times, and the inbound consumer.
     * buildFlow creates it bounded and synchronized.
     */
    private Map<Short, PingPair> pingSendTimeMap = null;

    /**
     * Unbounded control-packet queue drained by the outbound writer. It is null until buildFlow
     * runs at the end of the constructor.
     */
    private BlockingQueue<VoIPWritePacket> queue;
    private CompositeDisposable disposable = new CompositeDisposable();
    private AudioRecordingBuffers audioRecordingBuffers;
    private AudioRecordObservable audioRecordObservable;
    protected int voipVer;

    private HeadsetManager hm;
    private Service ctx;

    private OutboundDataflow outboundDataflow;

    public TalkDataflow(Service ctx,
                        TalkSettings joinParams,
                        HeadsetManager hm,
                        AudioRecordingBuffers arb,
                        AudioRecordObservable arbo)
            throws IOException, CertificateException, SSLHandshakeException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        // If the connect step below throws, the foreground state started here stays in
        // place, because stopFlow is never reached.
        super(ctx, joinParams);
        BonxServiceNotification nfb = joinParams.getNfbuilder();
        if (nfb != null) {
            ctx.startForeground(nfb.getNotificationId(), nfb.createTalkingNotification(ctx));
        }
        audioRecordObservable = arbo;
        audioRecordingBuffers = arb;
        this.hm = hm;
        voipVer = VoIPPacket.str2VoipVer(joinParams.getVoipVer());
        Socket sock;
        // Without TLS, a plain socket is opened. With TLS, isAuthedCert selects the builder call
        // without a certificate; otherwise the certificate from the settings is passed in.
        if (joinParams.isTls()) {
            if (joinParams.isAuthedCert()) {
                sock = TlsSocketBuilder.createTlsSocket(joinParams.getHost(), joinParams.getPort());
            } else {
                sock = TlsSocketBuilder.createTlsSocket(joinParams.getHost(), joinParams.getPort(), joinParams.getCert());
            }
        } else {
            sock = new Socket(joinParams.getHost(), joinParams.getPort());
        }
        // Disables Nagle's algorithm, so small audio packets go out without a batching delay.
        sock.setTcpNoDelay(true);
        Log.d("TalkDataflow", "Soket: " + sock.getRemoteSocketAddress());
        BufferedSink sink = Okio.buffer(Okio.sink(sock));
        BufferedSource source = Okio.buffer(Okio.source(sock));
        // On a failed handshake the foreground state is dropped and the socket closed before the
        // error propagates, so no partly built flow is left running.
        try {
            join(sink, source, joinParams.getJoinKey());
        } catch (IOException e) {
            ctx.stopForeground(true);
            sock.close();
            throw e;
        }
        buildFlow(ctx, sink, sock, joinParams);
    }

    public int getVoipVer() {
        return voipVer;
    }

    public void pauseAudioRecording() {
        outboundDataflow.pauseAudioRecording();
    }

    public void unpauseAudioRecording() {
        outboundDataflow.unpauseAudioRecording();
    }

    /**
     * The outbound flow is built before the inbound one, and both get the same queue and ping map.
     * The local receiver is registered last, once everything it could stop exists.
     */
    private void buildFlow(Service ctx,
                           BufferedSink sink, Socket sock, TalkSettings joinParams) {
        this.ctx = ctx;

        pingSendTimeMap = createPingSendTimeMap();
        queue = new LinkedBlockingQueue<>();
        outboundDataflow = new OutboundDataflow(this, sink, queue, pingSendTimeMap, audioRecordObservable, joinParams);
        disposable.add(outboundDataflow);

        Log.d("TalkDataflow", "built outflow");

        disposable.add(new InboundDataflow(this, sock, queue, pingSendTimeMap, audioRecordingBuffers));
        Log.d("TalkDataflow", "built flow");

        disposable.add(
                DFLocalReceiver.createDFReceiverDisposable(
                        LocalBroadcastManager.getInstance(ctx),
                        this
                )
        );
    }

    /**
     * Both directions get a five-second timeout, so a silent server fails the join with an
     * exception instead of blocking. The first packet back must carry the connected command;
     * anything else is a join error.
     */
    private void join(BufferedSink sink, BufferedSource source, String joinKey) throws IOException {
        sink.timeout().timeout(5, TimeUnit.SECONDS);
        source.timeout().timeout(5, TimeUnit.SECONDS);

        VoIPWritePacket joinpkt = VoIPWritePacket.JoinPacket(joinKey);
        joinpkt.write(sink);
        VoIPReadPacket readpkt = VoIPReadPacket.read(source, voipVer);
        // 6: join completed
        if (readpkt.getCommand() == VoIPPacket.MSG_COMMAND_SEND_CONNECTED) {
            Log.d("TalkDataflow", "joined:" + joinKey);
        } else {
            throw new IOException("join error");
        }
        // Timeouts are cleared after a successful join, because the streaming read and write loops
        // must wait indefinitely between packets.
        source.timeout().clearTimeout();
        sink.timeout().clearTimeout();
    }

    /**
     * Uses an insertion-ordered LinkedHashMap whose removeEldestEntry drops the oldest entry once
     * the size exceeds 20; the 21st put removes the first. At one ping every two seconds, it keeps
     * about the last forty seconds of pings. The synchronized wrapper lets the ping thread and the
     * inbound thread use it at the same time.
     */
    private static Map<Short, PingPair> createPingSendTimeMap() {
        final int MAX_ENTRY = 20;
        return Collections.synchronizedMap(new LinkedHashMap<Short, PingPair>(MAX_ENTRY) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<Short, PingPair> eldest) {
                return size() > MAX_ENTRY;
            }
        });
    }

    /**
     * add never blocks, because the unbounded queue accepts every packet.
     */
    public void sendWritePacket(VoIPWritePacket pkt) {
        queue.add(pkt);
    }

    @Override
    public synchronized void stopFlow(Throwable e) {
        if (!stopped) {
            ctx.stopForeground(true);
            if (e != null) {
                Log.d("TalkDataflow", "stopFlow by: ", e);
                Intent i = new Intent();
                i.putExtra("bonx_extra_throwable", e);
                // The cause selects the broadcast action: disallowed device, a kick by a duplicate
                // connection, or a generic error. The throwable travels along as an extra.
                if (e instanceof DFLocalReceiver.ConnectedNotAllowedDeviceException) {
                    i.setAction("bonx_notify_connect_not_allowed_device");
                } else if(e instanceof KickedByDuplicateConnection) {
                    i.setAction("bonx_notify_kicked_by_duplicate_connection");
                } else {
                    i.setAction("bonx_notify_error");
                }
                sendLocalBroadcast(i);
                // The talk ended on its own: the service tells the app it is disconnected
                if (ctx instanceof TalkService) {
                    ((TalkService) ctx).notifyTalkServiceStatus(TalkServiceState.DisConnected);
                }
            } else {
                Log.d("TalkDataflow", "stopFlow");
            }
            // Disposing the composite disposes the outbound flow, the inbound flow and the
            // receiver registration.
            disposable.dispose();
            stopped = true;
            hm.stopTalk();
        }
    }
}
