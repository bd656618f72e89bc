/*
 * Keeps a fixed-size pool of values with a running minimum and maximum. The pool fills in order,
 * and once it is full each new value overwrites a random slot. When the overwritten slot held the
 * current extreme, the pool is rescanned to find the new one. After every update the pool and its
 * extremes are handed to AudioMonitorView.
 */
package co.jalterel.core.audio.dsp;

import co.jalterel.core.dev.AudioMonitorView;

import java.util.Random;

public class ReservoirSampler {
    private final int samplingSize;
    private final Random rand;
    private double[] samples;
    private int filledIndex;
    private double max;
    private int maxIndex;
    private double min;
    private int minIndex;

    public ReservoirSampler(int samplingSize) {
        this.samplingSize = samplingSize;
        samples = new double[samplingSize];
        min = Double.MAX_VALUE;
        max = Double.MIN_VALUE;
        rand = new Random();
        filledIndex = 0;
    }

    public void reset() {
        min = Double.MAX_VALUE;
        max = Double.MIN_VALUE;
        filledIndex = 0;
    }

    public void update(double v) {
        if (filledIndex < samplingSize) {
            samples[filledIndex] = v;
            updateMinMax(v, filledIndex);
            filledIndex++;
        } else {
            // Lowering filledIndex to the last slot keeps the rescans, which run up to and
            // including filledIndex, inside the array; it is restored right after.
            filledIndex = samplingSize - 1;
            int randomIndex = rand.nextInt(samplingSize);
            samples[randomIndex] = v;
            updateMinMax(v, randomIndex);
            filledIndex = samplingSize;
        }
        AudioMonitorView.Companion.setReservoir(samples, min, max);
    }

    public double getMax() {
        return max;
    }

    public double getMin() {
        return min;
    }

    /**
     * The slot idx already holds v here. Example: pool [3, 1, 5] has min 1 at slot 1; writing 4
     * into slot 1 rescans [3, 4, 5], giving min 3 at slot 0, and 4 changes neither extreme.
     */
    private void updateMinMax(double v, int idx) {
        if (minIndex == idx) {
            minIndex = getMinIndex();
            min = samples[minIndex];
        }
        if (maxIndex == idx) {
            maxIndex = getMaxIndex();
            max = samples[maxIndex];
        }
        if (min >= v) {
            min = v;
            minIndex = idx;
        }
        if (max <= v) {
            max = v;
            maxIndex = idx;
        }
    }

    private int getMinIndex() {
        double min = Double.MAX_VALUE;
        int index = 0;
        // While filling, filledIndex is the slot just written, so the scan covers exactly the
        // values stored so far.
        for (int i = 0; i <= filledIndex; i++) {
            if (samples[i] < min) {
                min = samples[i];
                index = i;
            }
        }
        return index;
    }

    private int getMaxIndex() {
        double max = Double.MIN_VALUE;
        int index = 0;
        for (int i = 0; i <= filledIndex; i++) {
            if (samples[i] > max) {
                max = samples[i];
                index = i;
            }
        }
        return index;
    }
}
