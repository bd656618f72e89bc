/*
 * Holds one ping's send time and, once recv is called with the pong time, its round-trip time.
 * Until then getRtt returns the time elapsed since sending, so an unanswered ping counts as
 * ever-growing delay.
 */
package co.jalterel.core.protocol;

public class PingPair {
    private Long sentTimestamp = null;
    private Long recvTimestamp = null;
    private Long rtt = null;

    public PingPair(long sentTimestamp) {
        this.sentTimestamp = sentTimestamp;
    }

    public void recv(long recvTimestamp) {
        rtt = (this.recvTimestamp = recvTimestamp) - sentTimestamp;
    }

    public Long getRtt() {
        if (rtt != null) {
            return rtt;
        } else {
            return System.currentTimeMillis() - sentTimestamp;
        }
    }
}
