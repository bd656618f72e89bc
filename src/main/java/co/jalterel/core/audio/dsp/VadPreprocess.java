/*
 * Scales a buffer towards a target volume using the largest average peak seen so far. Because
 * avgmax only rises, the gain only falls: with a target of 8000 and a peak of 2000 the gain is 4,
 * and a later peak of 1000 keeps it at 4.
 */
package co.jalterel.core.audio.dsp;

import co.jalterel.core.Constants;
import co.jalterel.core.audio.AudioUtils;

public class VadPreprocess {
    private double gain = 1.0;
    private double avgmax = Double.MIN_VALUE;

    public VadPreprocess() {
    }

    public void apply(short[] buffer, double avgMaxValue) {
        if (avgmax < avgMaxValue)
            avgmax = avgMaxValue;
        gain = Constants.BONX_RECORDER_TARGET_VOLUME / avgmax;
        AudioUtils.applyGain(buffer, buffer.length, gain);
    }
}
