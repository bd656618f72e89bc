/*
 * Parses one packet per read call. The packet is a 1-byte command, an 8-byte little-endian
 * timestamp, a client id of 2 little-endian bytes in version 15 or 1 byte otherwise, a 2-byte
 * little-endian body length, then the body. Helpers decode small bodies and return 0 whenever the
 * size is not exactly what they expect. A ping can be turned into a pong to write back, and any
 * packet into an audio packet that keeps its fields.
 */
package co.jalterel.core.protocol;

import android.util.Log;

import com.annimon.stream.Optional;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSource;

public class VoIPReadPacket extends VoIPPacket {

    /**
     * read clears and refills this one static buffer, so calls to read must not overlap.
     */
    private static final Buffer readBuffer = new Buffer();
    static final int UNSIGNED_MASK = 0xff;
    static final int UNSIGNED_SHORT_MASK = 0xffff;
    /**
     * 13 = command 1 + timestamp 8 + client id 2 + length 2; version 1 has a 1-byte client id,
     * giving 12.
     */
    private static final int HEADER_SIZE_15 = 13;
    private static final int HEADER_SIZE_1 = 12;
    protected int clientid;
    /**
     * Read cursor into body, advanced by VoIPAudioPacket.getAudioBodie.
     */
    protected int readindex;
    private Buffer tempBuffer;

    public int getClientid() {
        return clientid;
    }

    protected VoIPReadPacket(@VoIPCommandType int command, int clientid, long timestamp, int length, byte[] body, int voipVer) {
        this.command = command;
        this.clientid = clientid;
        this.timestamp = timestamp;
        this.bodysize = length;
        this.body = body;
        this.readindex = 0;
        this.tempBuffer = new Buffer();
        this.voipVer = voipVer;
    }

    /**
     * Example: body 34 12 gives 0x1234 = 4660. A real zero and a wrong size both give 0.
     */
    public short bodyToShortLE() {
        if (bodysize == 2) {
            tempBuffer.clear();
            tempBuffer.write(body);
            try {
                return tempBuffer.readShortLe();
            } catch (java.io.EOFException e) { // okio 2 declares it; the size is checked above
                return 0;
            }
        } else {
            return 0;
        }
    }

    public long bodyToLongLe() {
        if (bodysize == 8) {
            tempBuffer.clear();
            tempBuffer.write(body);
            try {
                return tempBuffer.readLongLe();
            } catch (java.io.EOFException e) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Decoded as unsigned, so byte 0xFF gives 255.
     */
    public int bodyToUint8() {
        if (bodysize == 1) {
            return toIntFromUint8(body[0]);
        } else {
            return 0;
        }
    }

    public boolean isErrorPacket() {
        return command == MSG_COMMAND_SEND_ERROR;
    }

    public static VoIPReadPacket read(BufferedSource is) throws IOException {
        return read(is, VOIP_VERSION_15);
    }

    public static VoIPReadPacket read(BufferedSource is, int voipVer) throws IOException {
        int cmd;
        @VoIPCommandType int command;
        long timestamp;
        int clientid;

        long pktstart = System.currentTimeMillis();
        readBuffer.clear();
        if (voipVer == VOIP_VERSION_15) {
            is.readFully(readBuffer, HEADER_SIZE_15);
            // An unknown command byte becomes the invalid code, and the body is still read so the
            // stream stays aligned.
            command = VoIPPacket.getCommand(toIntFromUint8(readBuffer.readByte()));
            timestamp = readBuffer.readLongLe();
            // Masked to unsigned, so bytes FF FF give 65535, not -1.
            clientid = readBuffer.readShortLe() & UNSIGNED_SHORT_MASK;
        } else {
            is.readFully(readBuffer, HEADER_SIZE_1);
            command = VoIPPacket.getCommand(toIntFromUint8(readBuffer.readByte()));
            timestamp = readBuffer.readLongLe();
            clientid = toIntFromUint8(readBuffer.readByte());
        }
        int length_cnt = 0;
        int length = readBuffer.readShortLe() & UNSIGNED_SHORT_MASK;
        byte[] audioArray = new byte[length];
        // read may return fewer bytes than asked, so this loops until the body is full; a length
        // of 0 skips the loop and leaves an empty array.
        while (length_cnt <= length - 1) {
            cmd = is.read(audioArray, length_cnt, length - length_cnt);
            length_cnt += cmd;
        }
        Log.d("NetworkIO", "read diff: " + (System.currentTimeMillis() - pktstart));
        return new VoIPReadPacket(command, clientid, timestamp, length, audioArray, voipVer);
    }

    public Optional<VoIPWritePacket> toPong() {
        if (getCommand() != MSG_COMMAND_SEND_PING) {
            return Optional.empty();
        } else {
            return Optional.of(VoIPWritePacket.fromReadPingPacket(this));
        }
    }

    public VoIPAudioPacket toAudioPacket(long userId, double targetGain, double distortionAmount) {
        // The audio packet shares this packet's body array and copies its header fields.
        return new VoIPAudioPacket(this, userId, targetGain, distortionAmount);
    }


    private static int toIntFromUint8(byte readByte) {
        return readByte & UNSIGNED_MASK;
    }

    public boolean isDummy() {
        return false;
    }
}
