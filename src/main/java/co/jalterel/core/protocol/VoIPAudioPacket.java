package co.jalterel.core.protocol;

public class VoIPAudioPacket extends VoIPReadPacket {
    private long userId;
    private double targetGain;
    private double distortionAmount;

    public long getUserId() {
        return userId;
    }

    public double getTargetGain() {
        return targetGain;
    }

    public double getDistortionAmount() {
        return distortionAmount;
    }

    protected VoIPAudioPacket(VoIPReadPacket packet, long userId, double targetGain, double distortionAmount) {
        super(packet.getCommand(), packet.clientid, packet.timestamp, packet.bodysize, packet.body, packet.voipVer);
        this.userId = userId;
        this.targetGain = targetGain;
        this.distortionAmount = distortionAmount;
    }

    protected VoIPAudioPacket(VoIPWritePacket packet, long userId, double targetGain, double distortionAmount) {
        super(packet.getCommand(), 0, packet.timestamp, packet.bodysize, packet.body, packet.voipVer);
        this.userId = userId;
        this.targetGain = targetGain;
        this.distortionAmount = distortionAmount;
    }

    /**
     * Body is a series of frames, each a one-byte length then that many bytes; each call copies
     * the next frame to the start of outbuf and returns its length. Returns 0 after the last
     * frame, on a zero length or on a frame that would overrun outbuf or body.
     */
    public int getAudioBodie(byte[] outbuf) {
        int nextBodySize = 0;
        if (readindex < bodysize - 1) {
            nextBodySize = body[readindex] & 0xff;
            if (nextBodySize == 0
                    || nextBodySize > outbuf.length
                    || readindex + 1 + nextBodySize > bodysize
                    || readindex + 1 + nextBodySize > body.length) {
                return 0;
            }
            System.arraycopy(body, readindex + 1, outbuf, 0, nextBodySize);
            readindex += 1 + nextBodySize;
        }
        return nextBodySize;
    }
}
