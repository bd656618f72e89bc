/*
 * Each test starts a TLS talk server on a free port, with a directory that resolves a single join
 * key. It then connects through the app's TlsSocketBuilder. Requests are written with
 * VoIPWritePacket and replies are read with VoIPReadPacket at protocol version 1. The plain
 * Application in Config keeps the app's own start-up from running.
 */
package co.jalterel.core.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import co.jalterel.core.util.TlsSocketBuilder;
import java.net.Socket;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import standin.Tls;
import standin.api.TalkDirectory;
import standin.talk.TalkServer;

/** The talk protocol's join and ping, through the app's packet classes, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TalkProtocolTest {
    private TalkServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which the tests read back through
        // server.port(). Any key other than key-7-3 resolves to null.
        server = TalkServer.start(0, Tls.context(), new TalkDirectory() {
            @Override public long[] resolveJoinKey(String joinkey) {
                return joinkey.equals("key-7-3") ? new long[] {7, 3} : null;
            }
            // Connection reports are ignored, so the tests check only the replies.
            @Override public void setConnected(long roomId, long userId, boolean connected) { }
        });
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private VoIPReadPacket join(BufferedSource in, BufferedSink out, String key) throws Exception {
        VoIPWritePacket.JoinPacket(key).write(out);
        // The sink buffers its writes. Without the flush the join would not reach the server, and
        // the read would wait for a reply.
        out.flush();
        return VoIPReadPacket.read(in, VoIPPacket.VOIP_VERSION_1);
    }

    @Test
    public void joinThenPingIsAnsweredWithTheSameBody() throws Exception {
        try (Socket socket = TlsSocketBuilder.createTlsSocket("talk.talkapp.example", server.port())) {
            BufferedSource in = Okio.buffer(Okio.source(socket));
            BufferedSink out = Okio.buffer(Okio.sink(socket));
            assertEquals(VoIPPacket.MSG_COMMAND_SEND_CONNECTED, join(in, out, "key-7-3").getCommand());

            VoIPWritePacket.pingPacket((short) 0x0102).write(out);
            out.flush();
            VoIPReadPacket pong = VoIPReadPacket.read(in, VoIPPacket.VOIP_VERSION_1);
            assertEquals(VoIPPacket.MSG_COMMAND_SEND_PONG, pong.getCommand());
            // Only the first getBodysize bytes of the body are compared. The ping value 0x0102
            // must come back as byte 2 then byte 1.
            assertArrayEquals(new byte[] {2, 1}, java.util.Arrays.copyOf(pong.getBody(), pong.getBodysize()));
        }
    }

    @Test
    public void unknownJoinKeyIsAnError() throws Exception {
        try (Socket socket = TlsSocketBuilder.createTlsSocket("talk.talkapp.example", server.port())) {
            VoIPReadPacket reply = join(Okio.buffer(Okio.source(socket)), Okio.buffer(Okio.sink(socket)), "nobody");
            // The key "nobody" resolves to null in the directory, so the reply is an error packet
            // instead of the connected command.
            assertEquals(true, reply.isErrorPacket());
        }
    }
}
