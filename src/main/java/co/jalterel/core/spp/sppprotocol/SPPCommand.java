/*
 * Represents one framed SPP command: a command byte, a body length and an optional body. process
 * acts on commands received from the headset, or produced by the local check timer, by sending
 * local broadcasts or updating pong timing on the communicator. write serializes a command with
 * the start and end tokens, and the static factories build the commands sent to the headset. The
 * pong and check branches share a 20000 ms timeout against the communicator's last pong time.
 */
package co.jalterel.core.spp.sppprotocol;

import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.jalterel.core.spp.SPPCommunicator;

import java.io.IOException;

import okio.BufferedSink;

public class SPPCommand {
    private static final String TAG = "SPPCommand";

    /**
     * The same code serves as the firmware query sent to the headset and as the reply read back.
     */
    private static final byte READ_WRITE_FIRM = 0x0;
    private static final byte READ_MIDDLE_CLICK = 0x1;
    private static final byte READ_CLICK = 0x2;
    private static final byte READ_BATTERY = 0x3;
    private static final byte WRITE_ADVERTISE = 0x4;
    private static final byte READ_DOUBLE_CLICK = 0x5;
    private static final byte READ_LONG_CLICK = 0x6;
    private static final byte READ_PRESS = 0x7;
    private static final byte READ_RELEASE = 0x8;


    private static final byte WRITE_PING = 0x20;
    private static final byte READ_PONG = 0x21;

    private static final byte COMMAND_SILENT = 0x30;
    /**
     * Produced only by the local timer in SPPCommunicator, and handled in process without being
     * written to the headset.
     */
    private static final byte DUMMY_PING_CHECK = 0x55;

    private static final byte READ_WRITE_DEVICE_TYPE = 0x22;


    private final Intent NOTIFY_CLICK = new Intent("bonx_notify_click");
    private final Intent NOTIFY_DOUBLE_CLICK = new Intent("bonx_notify_double_click");
    private final Intent NOTIFY_MIDDLE_CLICK = new Intent("bonx_notify_middle_click");
    private final Intent NOTIFY_LONG_CLICK = new Intent("bonx_notify_long_click");

    private final Intent NOTIFY_PRESS = new Intent("bonx_notify_press");
    private final Intent NOTIFY_RELEASE = new Intent("bonx_notify_release");

    private int bodyLength;
    private byte command;

    private byte[] body;

    public SPPCommand(final byte command, final int bodyLength, final byte[] body) {
        this.command = command;
        this.bodyLength = bodyLength;
        this.body = body;
    }

    public void process(final SPPCommunicator communicator, final LocalBroadcastManager lbm) {
        switch (command) {
            case READ_WRITE_FIRM:
                final Intent versionIntent = new Intent("bonx_notify_firm_version");
                versionIntent.putExtra("bonx_extra_firm_version",new String(body));
                // The firmware version is the body decoded with the platform default charset.
                lbm.sendBroadcast(versionIntent);
                Log.d(TAG, "firm: " + new String(body));
                break;
            case READ_MIDDLE_CLICK:
                lbm.sendBroadcast(NOTIFY_MIDDLE_CLICK);
                break;
            case READ_CLICK:
                lbm.sendBroadcast(NOTIFY_CLICK);
                break;
            case READ_BATTERY:
                final Intent batIntent = new Intent("bonx_notify_battery_level");
                // The battery level is the first body byte as a signed value, so 0x50 gives 80.
                batIntent.putExtra("bonx_extra_battery_level", new Integer(body[0]));
                lbm.sendBroadcast(batIntent);
                Log.d(TAG, "battery: " + new Integer(body[0]));
                break;
            case READ_PONG:
                Log.v(TAG, "process: pong");
                final long currentTimeMillis = System.currentTimeMillis();
                // A late pong does not refresh the window: with a last pong time of 1000 and a
                // current time of 22000, the gap of 21000 exceeds 20000 and the connection is
                // disposed.
                if (currentTimeMillis - communicator.getLastPongTime() > 20000) {
                    communicator.dispose(new SPPPingTimeoutException());
                } else {
                    communicator.setLastPongTime(currentTimeMillis);
                }
                break;
            case READ_DOUBLE_CLICK:
                lbm.sendBroadcast(NOTIFY_DOUBLE_CLICK);
                break;
            case READ_LONG_CLICK:
                lbm.sendBroadcast(NOTIFY_LONG_CLICK);
                break;
            case READ_PRESS:
                lbm.sendBroadcast(NOTIFY_PRESS);
                break;
            case READ_RELEASE:
                lbm.sendBroadcast(NOTIFY_RELEASE);
                break;
            case READ_WRITE_DEVICE_TYPE:
                final Intent typeIntent = new Intent("bonx_notify_device_type");
                typeIntent.putExtra("bonx_extra_device_type", new String(body));
                lbm.sendBroadcast(typeIntent);
                Log.d(TAG, "deviceType: " + new String(body));
                break;
            case DUMMY_PING_CHECK:
                Log.v(TAG, "process: check pong");
                final long currentTimeMillis2 = System.currentTimeMillis();
                // The check only disposes, never refreshes, and when enabled it runs every 10
                // seconds, so silence is noticed within about 30 seconds.
                if (currentTimeMillis2 - communicator.getLastPongTime() > 20000) {
                    communicator.dispose(new SPPPingTimeoutException());
                }
                break;
            default:
                break;

        }
    }

    /**
     * Frames the command as start token, command, length, body and end token. silentOff, for
     * example, produces FF 30 01 00 FE.
     */
    public void write(final BufferedSink sink) throws IOException {
        sink.writeByte(ReadSPPProtocol.START_TOKEN);
        sink.writeByte(command);
        // writeByte keeps only the low 8 bits of bodyLength.
        sink.writeByte(bodyLength);
        if (bodyLength > 0) sink.write(body, 0, bodyLength);
        sink.writeByte(ReadSPPProtocol.END_TOKEN);
        sink.flush();
    }


    public static SPPCommand pingCommand() {
        return new SPPCommand(WRITE_PING, 0, null);
    }
    public static SPPCommand pingCheckCommand(){
        return new SPPCommand(DUMMY_PING_CHECK,0,null);
    }

    public static SPPCommand firmQueryCommand() {
        return new SPPCommand(READ_WRITE_FIRM, 0, null);
    }

    public static SPPCommand deviceTypeQueryCommand() {
        return new SPPCommand(READ_WRITE_DEVICE_TYPE, 0, null);
    }

    /**
     * The one-byte body is 1 for silent on and 0 for silent off.
     */
    public static SPPCommand silentOn() {
        final byte[] body = new byte[1];
        body[0] = 1;
        return new SPPCommand(COMMAND_SILENT, 1, body);
    }

    public static SPPCommand silentOff(){
        final byte[] body = new byte[1];
        body[0] = 0;
        return new SPPCommand(COMMAND_SILENT, 1, body);
    }

    /**
     * Non-static inner class, so each instance is created through an enclosing SPPCommand, as
     * process does.
     */
    public class SPPPingTimeoutException extends Exception {
    }

}
