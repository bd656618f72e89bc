/*
 * Parses framed commands from a byte source. The parser skips bytes until a 0xFF start byte, then
 * reads a command byte, a length byte and that many body bytes, and expects a 0xFE end byte. A
 * frame with a wrong end byte is dropped, and scanning resumes from the byte after it.
 */
package co.jalterel.core.spp.sppprotocol;

import androidx.annotation.IntDef;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import okio.Buffer;
import okio.BufferedSource;

public class ReadSPPProtocol {
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({FIND_START_TOKEN, READ_BODY})
    public @interface ReadStatus {
    }

    public static final int FIND_START_TOKEN = 1;
    public static final int READ_BODY = 2;


    public static final byte START_TOKEN = (byte) 0xff;
    public static final byte END_TOKEN = (byte) 0xfe;

    @ReadStatus
    private int state;
    private BufferedSource source;

    public ReadSPPProtocol(final BufferedSource source) {
        this.source = source;
        state = FIND_START_TOKEN;
    }

    /**
     * Blocks until a frame with a valid end byte is parsed. The state is reset on every call, and
     * after a dropped frame it falls through to the default branch with FIND_START_TOKEN set, so
     * the loop keeps scanning.
     */
    public SPPCommand read() throws IOException {
        state = FIND_START_TOKEN;
        while (true) {
            switch (state) {
                case FIND_START_TOKEN:
                    findStartToken();
                    state = READ_BODY;
                    break;
                case READ_BODY:
                    SPPCommand cmd = readCommand();
                    if (cmd != null) return cmd;
                    state = FIND_START_TOKEN;
                default:
                    break;
            }
        }
    }

    private SPPCommand readCommand() throws IOException {
        final int command = source.readByte();
        // readByte is signed, so a length byte of 0x80 or higher gives a negative value and is
        // treated as having no body, while 0x05 reads five body bytes.
        final int bodyLength = source.readByte();
        byte[] body = null;
        if (bodyLength > 0) {
            final Buffer buffer = new Buffer();
            // readFully throws EOFException if the source ends before bodyLength bytes arrive.
            source.readFully(buffer, bodyLength);
            body = buffer.readByteArray();
        }
        int endToken = source.readByte();
        // Both sides are the signed value -2, so a 0xFE byte matches.
        if (endToken == END_TOKEN) {
            return new SPPCommand((byte) command, bodyLength, body);
        } else {
            return null;
        }
    }

    private void findStartToken() throws IOException {
        // Discards bytes until the start token, and end of stream ends the loop with an exception.
        while (source.readByte() != START_TOKEN) {
        }
    }
}
