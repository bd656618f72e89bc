/*
 * Base for protocol packets, holding the command code, timestamp, body size, body and protocol
 * version, and defining the command codes and the two version numbers. getCommand normalizes a raw
 * value to one of the defined codes or the invalid one. A static pool of preallocated byte arrays,
 * filled once by init or by the first alloc, is handed out round-robin by alloc and shared by all
 * packets.
 */
package co.jalterel.core.protocol;

import androidx.annotation.IntDef;

import co.jalterel.core.Constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public abstract class VoIPPacket {


    public static final int VOIP_VERSION_1 = 1;
    public static final int VOIP_VERSION_15 = 15;

    /**
     * Code 0 is what getCommand returns for any unrecognized value, and DummyReadPacket uses it
     * too.
     */
    public static final int MSG_COMMAND_INVALID = 0;
    public static final int MSG_COMMAND_SEND_AUDIO = 1;
    public static final int MSG_COMMAND_SEND_SHUTDOWN = 2;
    public static final int MSG_COMMAND_SEND_CREATE_ROOM = 3;
    public static final int MSG_COMMAND_SEND_JOIN_ROOM = 4;
    public static final int MSG_COMMAND_SEND_PING = 5;
    public static final int MSG_COMMAND_SEND_CONNECTED = 6;
    public static final int MSG_COMMAND_SEND_ERROR = 7;
    public static final int MSG_COMMAND_SEND_PONG = 8;
    public static final int MSG_COMMAND_SEND_JOINED = 9;
    public static final int MSG_COMMAND_SEND_MEMBER = 10;
    public static final int MSG_COMMAND_SEND_REFRESH = 11;
    public static final int MSG_COMMAND_SEND_DELAYED = 12;
    public static final int MSG_COMMAND_SEND_RECORVERED = 13;
    /**
     * These still fit in one unsigned byte, which read decodes with a 0xff mask.
     */
    public static final int MSG_COMMAND_SEND_BROADCAST = 200;
    public static final int MSG_COMMAND_SEND_UNICAST = 201;
    public static final int MSG_COMMAND_SEND_CONTROL = 202;

    /**
     * An array from alloc is handed out again after BONX_ALLOC_BYTE_ARRAY_SIZE further calls, so a
     * caller must be finished with it by then.
     */
    public static ArrayList<byte[]> pool = null;
    /**
     * Next index to hand out; alloc resets it to 0 once it reaches the pool size.
     */
    public static int poolIndex = 0;

    /**
     * Exactly "1.0" gives version 1; any other string gives 15, and null throws
     * NullPointerException.
     */
    public static int str2VoipVer(String plusvoip) {
        return plusvoip.equals("1.0") ? VOIP_VERSION_1 : VOIP_VERSION_15;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getBodysize() {
        return bodysize;
    }

    /**
     * Returns the packet's own array, not a copy.
     */
    public byte[] getBody() {
        return body;
    }

    public int getVoipVer() {
        return voipVer;
    }

    public int getCommand() {
        return command;
    }

    protected int command;
    protected long timestamp;

    /**
     * Wire length of the body. DummyReadPacket pairs 0 with a null body, so readers check bodysize
     * before touching body.
     */
    protected int bodysize;
    protected byte[] body;

    protected int voipVer;

    /**
     * Calling it more than once does nothing; alloc fills the pool the same way if init was never
     * called.
     */
    public static void init() {
        if (pool == null) {
            pool = new ArrayList<>(Constants.BONX_ALLOC_BYTE_ARRAY_SIZE);
            for (int i = 0; i < Constants.BONX_ALLOC_BYTE_ARRAY_SIZE; i++) {
                pool.add(new byte[Constants.BONX_NETWORK_MAX_PACKET_SIZE]);
            }
        }
    }

    public static byte[] alloc() {
        if (pool == null) {
            pool = new ArrayList<>(Constants.BONX_ALLOC_BYTE_ARRAY_SIZE);
            for (int i = 0; i < Constants.BONX_ALLOC_BYTE_ARRAY_SIZE; i++) {
                pool.add(new byte[Constants.BONX_NETWORK_MAX_PACKET_SIZE]);
            }
        }
        // Wraps around: with a pool of 4, the indices handed out go 0, 1, 2, 3, 0.
        if (poolIndex < Constants.BONX_ALLOC_BYTE_ARRAY_SIZE) {
            return pool.get(poolIndex++);
        } else {
            poolIndex = 0;
            return pool.get(poolIndex++);
        }
    }

    /**
     * SOURCE retention keeps the annotation for lint checks only; nothing of it exists at run
     * time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({MSG_COMMAND_INVALID,
            MSG_COMMAND_SEND_AUDIO,
            MSG_COMMAND_SEND_SHUTDOWN,
            MSG_COMMAND_SEND_CREATE_ROOM,
            MSG_COMMAND_SEND_JOIN_ROOM,
            MSG_COMMAND_SEND_PING,
            MSG_COMMAND_SEND_CONNECTED,
            MSG_COMMAND_SEND_ERROR,
            MSG_COMMAND_SEND_PONG,
            MSG_COMMAND_SEND_JOINED,
            MSG_COMMAND_SEND_MEMBER,
            MSG_COMMAND_SEND_REFRESH,
            MSG_COMMAND_SEND_DELAYED,
            MSG_COMMAND_SEND_RECORVERED,
            MSG_COMMAND_SEND_BROADCAST,
            MSG_COMMAND_SEND_UNICAST,
            MSG_COMMAND_SEND_CONTROL
    })
    public @interface VoIPCommandType {
    }

    /**
     * Unlisted values become the invalid code: 14 gives 0, while 201 passes through as 201.
     */
    @VoIPCommandType
    public static int getCommand(int command) {
        switch (command) {
            case VoIPPacket.MSG_COMMAND_SEND_AUDIO:
                return VoIPPacket.MSG_COMMAND_SEND_AUDIO;
            case VoIPPacket.MSG_COMMAND_SEND_SHUTDOWN:
                return VoIPPacket.MSG_COMMAND_SEND_SHUTDOWN;
            case VoIPPacket.MSG_COMMAND_SEND_CREATE_ROOM:
                return VoIPPacket.MSG_COMMAND_SEND_CREATE_ROOM;
            case VoIPPacket.MSG_COMMAND_SEND_JOIN_ROOM:
                return VoIPPacket.MSG_COMMAND_SEND_JOIN_ROOM;
            case VoIPPacket.MSG_COMMAND_SEND_PING:
                return VoIPPacket.MSG_COMMAND_SEND_PING;
            case VoIPPacket.MSG_COMMAND_SEND_CONNECTED:
                return VoIPPacket.MSG_COMMAND_SEND_CONNECTED;
            case VoIPPacket.MSG_COMMAND_SEND_ERROR:
                return VoIPPacket.MSG_COMMAND_SEND_ERROR;
            case VoIPPacket.MSG_COMMAND_SEND_PONG:
                return VoIPPacket.MSG_COMMAND_SEND_PONG;
            case VoIPPacket.MSG_COMMAND_SEND_JOINED:
                return VoIPPacket.MSG_COMMAND_SEND_JOINED;
            case VoIPPacket.MSG_COMMAND_SEND_MEMBER:
                return VoIPPacket.MSG_COMMAND_SEND_MEMBER;
            case VoIPPacket.MSG_COMMAND_SEND_REFRESH:
                return VoIPPacket.MSG_COMMAND_SEND_REFRESH;
            case VoIPPacket.MSG_COMMAND_SEND_DELAYED:
                return VoIPPacket.MSG_COMMAND_SEND_DELAYED;
            case VoIPPacket.MSG_COMMAND_SEND_RECORVERED:
                return VoIPPacket.MSG_COMMAND_SEND_RECORVERED;
            case VoIPPacket.MSG_COMMAND_SEND_BROADCAST:
                return VoIPPacket.MSG_COMMAND_SEND_BROADCAST;
            case VoIPPacket.MSG_COMMAND_SEND_UNICAST:
                return VoIPPacket.MSG_COMMAND_SEND_UNICAST;
            case VoIPPacket.MSG_COMMAND_SEND_CONTROL:
                return VoIPPacket.MSG_COMMAND_SEND_CONTROL;
            default:
                return MSG_COMMAND_INVALID;
        }
    }
}
