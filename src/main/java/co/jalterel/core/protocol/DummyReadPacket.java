/*
 * A bodiless packet with the invalid command whose isDummy is true, which the control consumer
 * takes as a cue to recheck ping delay.
 */
package co.jalterel.core.protocol;

public class DummyReadPacket extends VoIPReadPacket {

    public DummyReadPacket(int voipVer) {
        super(VoIPPacket.MSG_COMMAND_INVALID, 0, 0, 0, null, voipVer);
    }

    @Override
    public boolean isDummy() {
        return true;
    }
}
