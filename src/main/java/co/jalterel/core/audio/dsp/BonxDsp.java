/*
 * Holds three native audio processors (a peak limiter, a noise gate and a distortion stage), each
 * addressed by a long handle that the native side returns on creation. The constructor creates all
 * three, and each wrapper forwards its own handle with the caller's buffer and sample count.
 * finalize deletes every non-zero handle, while statelessDistortion is static and needs no handle.
 */
package co.jalterel.core.audio.dsp;

import android.util.Log;

public class BonxDsp {
    private static String TAG = "BonxDsp";

    static {
        try {
            System.loadLibrary("jnibonxdsp");
            Log.d(TAG, "Loaded Systemlibrary 'jnibonxdsp'");
        } catch (Exception e) {
            Log.e(TAG, "Could not load Systemlibrary 'jnibonxdsp'");
        }
    }

    /**
     * A handle of 0 means not created, and finalize uses that to skip deletion.
     */
    private long limitterPtr = 0;
    private long noiseGatePtr = 0;
    private long distortionPtr = 0;

    public BonxDsp() {
        limitterPtr = createLimitter();
        noiseGatePtr = createNoiseGate();
        distortionPtr = createDistortion();
    }

    public static native void statelessDistortion(short[] buffer, int length, double drive);

    private native long createLimitter();

    private native void deleteLimitter(long limitterPtr);

    public native void peaklimitterJNI(long limitterPtr, short[] buffer, int length);

    public void peaklimitter(short[] buffer, int length) {
        peaklimitterJNI(limitterPtr, buffer, length);
    }

    private native long createNoiseGate();

    public native boolean noiseGateJNI(long noiseGatePtr, short[] buffer, int length);

    /**
     * Returns the boolean the native gate reports for this buffer; setNoiseGateThreshold changes
     * the threshold of this same gate state.
     */
    public boolean noiseGate(short[] buffer, int length) {
        return noiseGateJNI(noiseGatePtr, buffer, length);
    }

    public native void setNoiseGateThresholdJNI(long noiseGatePtr, double threshold);

    public void setNoiseGateThreshold(double threshold) {
        setNoiseGateThresholdJNI(noiseGatePtr, threshold);
    }

    private native void deleteNoiseGate(long noiseGatePtr);

    private native long createDistortion();

    private native void setDistortionParamsJNI(long distortionPtr, double drive, boolean bypass);

    private void setDistortionParams(double drive) {
        setDistortionParams(drive, false);
    }

    private void setDistortionParams(double drive, boolean bypass) {
        setDistortionParamsJNI(distortionPtr, drive, bypass);
    }

    private native void distortionJNI(long distortionPtr, short[] buffer, int length);

    private void distortion(short[] buffer, int length) {
        distortionJNI(distortionPtr, buffer, length);
    }

    private native void deleteDistortion(long distortionPtr);

    @Override
    protected void finalize() throws Throwable {
        // super.finalize runs first, and the deletions sit in finally so native memory is still
        // released if it throws.
        try {
            super.finalize();
        } finally {
            Log.d("BonxDsp", "finalize");
            if (limitterPtr != 0) {
                deleteLimitter(limitterPtr);
            }
            if (noiseGatePtr != 0) {
                deleteNoiseGate(noiseGatePtr);
            }
            if (distortionPtr != 0) {
                deleteDistortion(distortionPtr);
            }
        }
    }
}
