/*
 * Turns a sequence of frames and VAD flags into actions. While idle it keeps the latest frames as
 * a prebuffer, and on voice it asks the caller to send that prebuffer. It passes voice frames
 * through, then after voice stops passes a limited number of trailing frames before asking for a
 * flush. Prebuffer arrays come from a fixed pool of six, and the caller must call resetFrontBuffer
 * after sending them so that they return to the pool.
 */
package co.jalterel.core.audio.recorder;

import co.jalterel.core.Constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayDeque;

public class UtteransStateMachine {

    @Retention(RetentionPolicy.SOURCE)
    public @interface UtteranceState {
    }

    public static final int UTTETRANCE_STATE_PREBUFFERING = 1;
    public static final int UTTETRANCE_STATE_OBSERVING = 2;
    public static final int UTTETRANCE_STATE_FINISHED = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface NextAction {
    }

    public static final int ACTION_WRITE_FRAME = 1;
    public static final int ACTION_WRITE_PREBUFFER = 2;
    public static final int ACTION_FLUSH = 3;
    public static final int ACTION_WRITE_POSTBUFFER = 4;
    public static final int ACTION_NOTHING = 5;

    private int state;
    private int elapsedFrames;

    public ArrayDeque<short[]> getFrontBuffer() {
        return frontBuffer;
    }

    /**
     * Only six arrays exist, so BONX_RECORDER_PREBUFFER_FREAM_COUNT must be at most five: the
     * buffer briefly holds one extra array before trimming, and pop on an empty pool throws.
     */
    private ArrayDeque<short[]> frontBuffer = new ArrayDeque<>(6);
    private ArrayDeque<short[]> pool = new ArrayDeque<>(6);

    public UtteransStateMachine(int buftsize) {
        for (int i = 0; i < 6; i++) {
            pool.add(new short[buftsize]);
        }
        state = UTTETRANCE_STATE_PREBUFFERING;
        elapsedFrames = 0;
    }

    public void reset() {
        state = UTTETRANCE_STATE_PREBUFFERING;
        resetFrontBuffer();
        elapsedFrames = 0;
    }

    /**
     * Moves every array back to the pool; reset relies on it as well.
     */
    public void resetFrontBuffer() {
        int size = frontBuffer.size();
        for (int i = 0; i < size; i++) {
            pool.push(frontBuffer.pop());
        }
    }

    public @NextAction
    int apply(short[] frame, boolean isVoiceActivityDetected) {

        @NextAction int nextAction;

        switch (state) {
            case UTTETRANCE_STATE_PREBUFFERING:
                short[] newBuf = pool.pop();
                System.arraycopy(frame, 0, newBuf, 0, frame.length);
                frontBuffer.add(newBuf);
                // add appends at the tail and pop takes the head, so the oldest frame goes back to
                // the pool.
                if(frontBuffer.size() > Constants.BONX_RECORDER_PREBUFFER_FREAM_COUNT){
                    pool.push(frontBuffer.pop());
                }
                if (isVoiceActivityDetected) {
                    state = UTTETRANCE_STATE_OBSERVING;
                    nextAction = ACTION_WRITE_PREBUFFER;
                }else{
                    nextAction = ACTION_NOTHING;
                }
                break;

            case UTTETRANCE_STATE_OBSERVING:
                if (isVoiceActivityDetected) {
                    nextAction = ACTION_WRITE_FRAME;
                } else {
                    state = UTTETRANCE_STATE_FINISHED;
                    // The first silent frame is still sent and counts as frame 1 of the tail.
                    elapsedFrames = 1;
                    nextAction = ACTION_WRITE_FRAME;
                }
                break;

            case UTTETRANCE_STATE_FINISHED:

                if (isVoiceActivityDetected) {
                    state = UTTETRANCE_STATE_OBSERVING;
                    nextAction = ACTION_WRITE_FRAME;
                }else if(++elapsedFrames > Constants.BONX_RECORDER_POSTBUFFER_FREAM_COUNT){
                    state = UTTETRANCE_STATE_PREBUFFERING;
                    elapsedFrames = 0;
                    nextAction = ACTION_FLUSH;
                }else{
                    nextAction = ACTION_WRITE_POSTBUFFER;
                }
                break;

            default:
                nextAction = ACTION_NOTHING;
        }
        return nextAction;
    }
}
