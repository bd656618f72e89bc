/*
 * Protocol error raised when the server reports error type 3.
 */
package co.jalterel.core.protocol;

public class KickedByDuplicateConnection extends VoipProtcolException {
    public KickedByDuplicateConnection() {
        super("KickedByDuplicateConnection");
    }
}
