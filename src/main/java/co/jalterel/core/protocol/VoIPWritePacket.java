/*
 * Builds outgoing VoIP packets and writes each to an okio sink as one command byte, an 8-byte
 * little-endian timestamp, a 2-byte little-endian body size and then the body bytes. The timestamp
 * is taken when the packet is constructed, not when it is written. The static factories shape the
 * body for each command kind, and the write path then sends whatever body and size the packet
 * holds.
 */
package co.jalterel.core.protocol;

import android.util.Log;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;

public class VoIPWritePacket extends VoIPPacket {
    private static final byte[] nullBody = new byte[0];
    /**
     * Shared instances built once at class load, so their timestamp stays fixed at that moment for
     * every send.
     */
    public static final VoIPWritePacket RefreshRoomPacket = RefreshPacket(1);
    public static final VoIPWritePacket RefreshMemberPacket = RefreshPacket(2);

    /**
     * bodysize may be smaller than body.length, and only the first bodysize bytes are written.
     */
    public VoIPWritePacket(final int command, final byte[] body, final int bodysize) {
        this.command = command;
        timestamp = System.currentTimeMillis();
        this.bodysize = bodysize;
        this.body = body;
    } //byte[]の設定


    public VoIPWritePacket(final int command, final byte[] body) {
        this.command = command;
        timestamp = System.currentTimeMillis();
        bodysize = body.length;
        this.body = body;
    } //byte[]の自動設定

    /**
     * Flushes after every packet, and the debug log records how many milliseconds the write and
     * flush took.
     */
    public void write(final BufferedSink sink) throws IOException {
        final long currentTimeMillis = System.currentTimeMillis();
        sink.writeByte(command);
        sink.writeLongLe(timestamp);
        // writeShortLe keeps only the low 16 bits of bodysize.
        sink.writeShortLe(bodysize);
        sink.write(body, 0, bodysize);
        sink.flush();
        Log.d("NetworkIO", "write diff: " + (System.currentTimeMillis() - currentTimeMillis));
    }

    public VoIPAudioPacket toAudioPacket(final long last_seq_no, final double record_time, final double packet_time) {
        return new VoIPAudioPacket(this, last_seq_no, record_time, packet_time);
    }


    public static VoIPWritePacket pingPacket(final short confId) {
        final Buffer buffer = new Buffer();
        buffer.writeShortLe(confId);//confId用
        final byte[] bs = buffer.readByteArray();
        return new VoIPWritePacket(MSG_COMMAND_SEND_PING, bs);
    }

    /**
     * Builds the pong reply by putting a zero confId before the received ping body and echoing
     * that body back. The zero takes two bytes for VOIP_VERSION_15 and one byte for any other
     * version.
     */
    public static VoIPWritePacket fromReadPingPacket(final VoIPReadPacket pingPacket) {
        final Buffer buffer = new Buffer();
        if (pingPacket.voipVer == VOIP_VERSION_15) {
            buffer.writeShortLe(0);//发送0作confId
        } else {
            buffer.writeByte(0);
        }

        buffer.write(pingPacket.body, 0, pingPacket.bodysize);
        return new VoIPWritePacket(getCommand(MSG_COMMAND_SEND_PONG), buffer.readByteArray());
    }

    /**
     * Overwrites body[0] with datasize as one byte, so the caller must place the audio from index
     * 1. For example, datasize 160 gives a header byte of 160 (signed -96) and a 161-byte send,
     * and any datasize above 255 loses its high bits in that byte.
     */
    public static VoIPWritePacket audioPacket(byte[] body, final int datasize) {
        body[0] = (byte)datasize;//datasize(1byte)
        return new VoIPWritePacket(MSG_COMMAND_SEND_AUDIO, body, datasize + 1);
    }

    public static VoIPWritePacket JoinPacket(String conf_id) {
        // getBytes encodes with the platform default charset.
        return new VoIPWritePacket(MSG_COMMAND_SEND_JOIN_ROOM, conf_id.getBytes());
    }

    /**
     * The state goes into a 2-byte little-endian body, so state 1 becomes the bytes 01 00.
     */
    public static VoIPWritePacket RefreshPacket(final int state) {
        final Buffer buffer = new Buffer();
        buffer.writeShortLe(state);
        final byte[] bs = buffer.readByteArray();
        return new VoIPWritePacket(MSG_COMMAND_SEND_REFRESH, bs);
    }
}
