// Stand-in for the app's talk server, which can't be reached here: a small TLS relay written from
// the client code (core/dataflow/TalkDataflow, core/protocol/VoIP*). Protocol "1.0": integers are
// little-endian; client -> server is cmd:u8 | ts:i64 | len:u16 | body, server -> client is
// cmd:u8 | ts:i64 | client_id:u8 | len:u16 | body. Rooms and users come from a TalkDirectory
// (the API stand-in), which hands out the join keys.
package standin.talk;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

import standin.api.TalkDirectory;

public final class TalkServer {
    static final int AUDIO = 1, SHUTDOWN = 2, JOIN_ROOM = 4, PING = 5, CONNECTED = 6, ERROR = 7,
            PONG = 8, JOINED = 9, MEMBER = 10, REFRESH = 11, DELAYED = 12, RECOVERED = 13;
    /** Error codes the client knows (VoipProtcolException): 1 invalid, 2 undefined, 3 kicked. */
    static final int ERR_INVALID_COMMAND = 1, ERR_UNDEFINED_COMMAND = 2, ERR_KICKED = 3;
    /** No packet for this long (the client pings every 2 s) = gone. */
    static final int GONE_MS = 10_000;
    /** No packet for this long = the others are told DELAYED (RECOVERED on its next packet). */
    static final long DELAYED_MS = 5_000;
    private static final int MAX_QUEUED = 2_000;
    private static final byte[] CLOSE = new byte[0];

    private final SSLServerSocket server;
    private final TalkDirectory directory;
    private final Object lock = new Object();
    private final Map<Long, Map<Integer, Conn>> rooms = new HashMap<>(); // roomId -> clientId -> member; guarded by lock
    private final Set<Conn> conns = ConcurrentHashMap.newKeySet();
    private final ScheduledExecutorService ticker;
    private volatile boolean stopped;

    private TalkServer(SSLServerSocket server, TalkDirectory directory) {
        this.server = server;
        this.directory = directory;
        this.ticker = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "talk-ticker"));
    }

    /** Listens on 127.0.0.1:port (0 = any free port) and serves until stop(). */
    public static TalkServer start(int port, SSLContext ssl, TalkDirectory directory) throws IOException {
        SSLServerSocket ss = (SSLServerSocket) ssl.getServerSocketFactory().createServerSocket();
        ss.setReuseAddress(true);
        ss.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        TalkServer t = new TalkServer(ss, directory);
        daemon(t::acceptLoop, "talk-accept").start();
        t.ticker.scheduleWithFixedDelay(t::checkDelayed, 1, 1, TimeUnit.SECONDS);
        return t;
    }

    public int port() {
        return server.getLocalPort();
    }

    public void stop() {
        stopped = true;
        try { server.close(); } catch (IOException ignored) { }
        ticker.shutdownNow();
        for (Conn c : conns) c.close();
    }

    /** Standalone: port from args[0] (default 7443), Tls.context() (-Dstandin.keystore), and a
     *  directory that accepts any join key of the form "u<userId>r<roomId>". Normally the API
     *  stand-in calls start() with its own directory instead. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 7443;
        TalkDirectory dir = new TalkDirectory() {
            public long[] resolveJoinKey(String k) {
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("u(\\d+)r(\\d+)").matcher(k);
                return m.matches() ? new long[] {Long.parseLong(m.group(1)), Long.parseLong(m.group(2))} : null;
            }
            public void setConnected(long roomId, long userId, boolean connected) {
                System.out.println("talk: room " + roomId + " user " + userId + (connected ? " connected" : " disconnected"));
            }
        };
        TalkServer t = start(port, standin.Tls.context(), dir);
        System.out.println("talk stand-in listening on 127.0.0.1:" + t.port());
        Thread.currentThread().join();
    }

    // ---- connections ----

    private void acceptLoop() {
        while (!stopped) {
            try {
                Socket s = server.accept();
                Conn c = new Conn((SSLSocket) s);
                conns.add(c);
                if (stopped) { c.close(); break; }
                daemon(c::readLoop, "talk-read-" + s.getPort()).start();
                daemon(c::writeLoop, "talk-write-" + s.getPort()).start();
            } catch (IOException e) {
                if (stopped) return;
            }
        }
    }

    private final class Conn {
        final SSLSocket socket;
        final LinkedBlockingQueue<byte[]> out = new LinkedBlockingQueue<>();
        long userId, roomId;
        int clientId;
        boolean joined, ready, delayed, removed; // guarded by lock
        volatile long lastSeen = System.currentTimeMillis();

        Conn(SSLSocket socket) { this.socket = socket; }

        void send(byte[] frame) {
            if (out.size() < MAX_QUEUED) out.add(frame);
        }

        /** Sends what is queued, then closes. */
        void closeAfterFlush() { out.add(CLOSE); }

        void close() {
            try { socket.close(); } catch (IOException ignored) { }
            out.add(CLOSE);
            conns.remove(this);
        }

        void writeLoop() {
            try (OutputStream os = new BufferedOutputStream(socket.getOutputStream())) {
                while (true) {
                    byte[] f = out.take();
                    if (f == CLOSE) { os.flush(); break; }
                    os.write(f);
                    if (out.isEmpty()) os.flush();
                }
            } catch (IOException | InterruptedException ignored) {
            } finally {
                close();
            }
        }

        void readLoop() {
            try {
                socket.setSoTimeout(GONE_MS);
                socket.setTcpNoDelay(true);
                socket.startHandshake();
                DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                byte[] head = new byte[11];
                in.readFully(head);
                Packet p = Packet.read(head, in);
                if (p.cmd != JOIN_ROOM) { fail(ERR_INVALID_COMMAND); return; }
                long[] ur = safeResolve(new String(p.body, StandardCharsets.UTF_8));
                if (ur == null || !join(ur[0], ur[1])) { fail(ERR_INVALID_COMMAND); return; }
                while (!stopped) {
                    in.readFully(head);
                    p = Packet.read(head, in);
                    lastSeen = System.currentTimeMillis();
                    if (!onPacket(p)) return;
                }
            } catch (IOException e) {
                // EOF, TLS failure, or GONE_MS of silence (read timeout): the member is gone.
            } finally {
                leave(this);
                closeAfterFlush();
            }
        }

        private void fail(int code) {
            send(frame(ERROR, now(), 0, new byte[] {(byte) code}));
            closeAfterFlush();
        }

        private boolean join(long uid, long rid) {
            synchronized (lock) {
                Map<Integer, Conn> room = rooms.computeIfAbsent(rid, k -> new TreeMap<>());
                for (Conn old : new ArrayList<>(room.values())) {
                    if (old.userId != uid) continue;
                    // same user joins the same room again: the older connection is kicked
                    old.removed = true;
                    room.remove(old.clientId);
                    old.send(frame(ERROR, now(), 0, new byte[] {(byte) ERR_KICKED}));
                    old.closeAfterFlush();
                    broadcast(room, null, frame(SHUTDOWN, now(), old.clientId, u64(uid)));
                }
                int cid = 1;
                while (room.containsKey(cid)) cid++;
                if (cid > 255) return false; // room full (client ids are one byte)
                userId = uid; roomId = rid; clientId = cid; joined = true;
                send(frame(CONNECTED, now(), cid, new byte[0]));
                broadcast(room, null, frame(JOINED, now(), cid, u64(uid)));
                room.put(cid, this);
                safeSetConnected(rid, uid, true);
            }
            return true;
        }

        /** @return false when the connection must end */
        private boolean onPacket(Packet p) {
            synchronized (lock) {
                if (removed) return false;
                Map<Integer, Conn> room = rooms.get(roomId);
                if (!ready) {
                    // The client's join reader buffers, so nothing goes out between CONNECTED and
                    // its first packet; then it learns who is already there.
                    ready = true;
                    for (Conn m : room.values())
                        if (m != this) send(frame(MEMBER, now(), m.clientId, u64(m.userId)));
                }
                if (delayed) {
                    delayed = false;
                    broadcast(room, this, frame(RECOVERED, now(), clientId, new byte[0]));
                }
                switch (p.cmd) {
                    case AUDIO:
                        broadcast(room, this, frame(AUDIO, p.ts, clientId, p.body));
                        return true;
                    case PING:
                        send(frame(PONG, now(), clientId, p.body));
                        return true;
                    case REFRESH:
                        broadcast(room, this, frame(REFRESH, p.ts, clientId, p.body));
                        return true;
                    case PONG:
                        return true;
                    case JOIN_ROOM:
                        fail(ERR_INVALID_COMMAND);
                        return false;
                    default:
                        fail(ERR_UNDEFINED_COMMAND);
                        return false;
                }
            }
        }
    }

    private void leave(Conn c) {
        synchronized (lock) {
            if (!c.joined || c.removed) return;
            c.removed = true;
            Map<Integer, Conn> room = rooms.get(c.roomId);
            room.remove(c.clientId);
            broadcast(room, null, frame(SHUTDOWN, now(), c.clientId, u64(c.userId)));
            if (room.isEmpty()) rooms.remove(c.roomId);
            safeSetConnected(c.roomId, c.userId, false);
        }
    }

    private void checkDelayed() {
        long t = now();
        synchronized (lock) {
            for (Map<Integer, Conn> room : rooms.values())
                for (Conn c : room.values())
                    if (c.ready && !c.delayed && t - c.lastSeen > DELAYED_MS) {
                        c.delayed = true;
                        broadcast(room, c, frame(DELAYED, t, c.clientId, new byte[0]));
                    }
        }
    }

    /** To every member of the room that has sent its first packet, except {@code except}. */
    private static void broadcast(Map<Integer, Conn> room, Conn except, byte[] frame) {
        for (Conn m : room.values()) if (m != except && m.ready) m.send(frame);
    }

    private long[] safeResolve(String joinkey) {
        try {
            long[] r = directory.resolveJoinKey(joinkey);
            return r != null && r.length >= 2 ? r : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void safeSetConnected(long roomId, long userId, boolean connected) {
        try { directory.setConnected(roomId, userId, connected); } catch (RuntimeException ignored) { }
    }

    // ---- framing ----

    static final class Packet {
        final int cmd;
        final long ts;
        final byte[] body;

        Packet(int cmd, long ts, byte[] body) { this.cmd = cmd; this.ts = ts; this.body = body; }

        /** head = cmd:u8 | ts:i64 | len:u16, then len body bytes from in. */
        static Packet read(byte[] head, DataInputStream in) throws IOException {
            ByteBuffer b = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
            int cmd = b.get() & 0xff;
            long ts = b.getLong();
            byte[] body = new byte[b.getShort() & 0xffff];
            in.readFully(body);
            return new Packet(cmd, ts, body);
        }
    }

    static byte[] frame(int cmd, long ts, int clientId, byte[] body) {
        return ByteBuffer.allocate(12 + body.length).order(ByteOrder.LITTLE_ENDIAN)
                .put((byte) cmd).putLong(ts).put((byte) clientId).putShort((short) body.length).put(body)
                .array();
    }

    static byte[] u64(long v) {
        return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(v).array();
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }
}
