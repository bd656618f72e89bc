/*
 * Wraps a native voice activity detector that is created for a window size and sample rate and
 * identified by a long handle. The constructor creates it and immediately pushes the tuning values
 * from VadParams. Afterwards detectVoiceActivity classifies buffers, updateParams retunes the
 * detector, and the getters read error counts, internal measures and a noise estimate from the
 * same native state. finalize deletes that state.
 */
package co.jalterel.core.audio.dsp;

import android.util.Log;

import co.jalterel.core.VadParams;

public class VadVoip {
    private static String TAG = "VadVoip";
    private int winsize;
    private int sampleRateInHz;
    private long ptr;

    static {
        try {
            // The shared C++ runtime is loaded first so it is already in the process when
            // jnivadvoip loads.
            System.loadLibrary("c++_shared");
            System.loadLibrary("jnivadvoip");
            Log.d(TAG, "jnivadvoip loaded");
        } catch (Exception e) {
            Log.e(TAG, "Could not load Systemlibrary 'jnivadvoip'");
        }
    }

    public VadVoip(int winsize, int sampleRateInHz, VadParams params) {
        this.winsize = winsize;
        this.sampleRateInHz = sampleRateInHz;
        ptr = create(winsize, sampleRateInHz);
        updateParamsJNI(ptr, params.getE0(), params.getE1(), params.getLambda0(), params.getLambda1(), params.getK0(), params.getK1(), params.getPar0());
    }

    private native long create(int winsize, int sampleRate);

    private native boolean detectVoiceActivityJNI(long ptr, short[] buffer, int bufferInByte);

    public boolean detectVoiceActivity(short[] buffer) {
        // The native side takes the size in bytes, two per 16-bit sample, so a 160-sample buffer
        // is passed as 320.
        return detectVoiceActivityJNI(ptr, buffer, buffer.length * 2);
    }

    private native void updateParamsJNI(long ptr, double e0, double e1, double lambda0, double lambda1, double k0, double k1, double par0);

    private native void delete(long ptr);

    public void updateParams(double e0, double e1, double lambda0, double lambda1, double k0, double k1, double par0) {
        updateParamsJNI(ptr, e0, e1, lambda0, lambda1, k0, k1, par0);
    }

    private native int fftErrorsJNI(long ptr);

    public int fftErrors() {
        return fftErrorsJNI(ptr);
    }

    private native void getInternalValueJNI(long ptr, float[] iv);

    public InternalValue getInternalValue() {
        // The native call fills eight floats in a fixed order, which are copied field by field, so
        // both the array size and the order must match the native side.
        float[] iv = new float[8];
        getInternalValueJNI(ptr, iv);
        InternalValue inval = new InternalValue();
        inval.ltsd = iv[0];
        inval.k = iv[1];
        inval.par = iv[2];
        inval.e = iv[3];
        inval.pow = iv[4];
        inval.ltsd_threshold = iv[5];
        inval.k_threshold = iv[6];
        inval.par_threshold = iv[7];
        return inval;
    }

    private native double calcNoiseDbJNI(long ptr);

    public double calcNoiseDb() {
        return calcNoiseDbJNI(ptr);
    }

    @Override
    protected void finalize() throws Throwable {
        Log.d("VadVoip", "finalize");
        try {
            super.finalize();
        } finally {
            if (ptr != 0) {
                delete(ptr);
            }
        }
    }

    /**
     * Plain holder for the eight values from getInternalValue, in the same order as the native
     * array.
     */
    public static class InternalValue {
        public float ltsd;
        public float k;
        public float par;
        public float e;
        public float pow;
        public float ltsd_threshold;
        public float k_threshold;
        public float par_threshold;
    }
}
