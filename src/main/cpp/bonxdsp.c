/*
 * jnibonxdsp: the native side of co.jalterel.core.audio.dsp.BonxDsp.
 *
 * Three small DSP blocks working in place on 16-bit mono PCM (the app runs them at 16 kHz):
 *  - a peak limiter: instant attack, smooth release, output never exceeds LIMIT_CEILING;
 *  - a noise gate: opens when a buffer's RMS level (dBFS) is above the threshold that
 *    setNoiseGateThresholdJNI sets, fades to GATE_FLOOR when closed, and returns the decision;
 *  - a soft-clip distortion ("booster"): a pre-gain of DRIVE_DB_PER_UNIT dB per unit of drive
 *    followed by a tanh soft clipper, with a bypass switch.
 * Handles given to Java are heap pointers cast to jlong; 0 is never returned for a live object.
 */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdlib.h>

#define SAMPLE_RATE 16000.0
#define FULL_SCALE 32768.0
#define LIMIT_CEILING 29000.0          /* about -1 dBFS */
#define LIMIT_RELEASE_S 0.050
#define GATE_ATTACK_S 0.001
#define GATE_RELEASE_S 0.300          /* matches the 300 ms the recorder keeps sending after the gate closes */
#define GATE_FLOOR 0.01                /* -40 dB when closed */
#define GATE_DEFAULT_DB (-40.0)
#define DRIVE_DB_PER_UNIT 18.0

typedef struct { double env; double release; } Limiter;
typedef struct { double threshold_db; double gain; double attack; double release; } NoiseGate;
typedef struct { double drive; int bypass; } Distortion;

static double coeff(double seconds) { return exp(-1.0 / (seconds * SAMPLE_RATE)); }

static short clamp16(double v) {
    if (v > 32767.0) return 32767;
    if (v < -32768.0) return -32768;
    return (short) lrint(v);
}

/* Runs body with s/len bound to the first `length` samples of the Java array, writing them back. */
#define WITH_SAMPLES(env, array, length, body)                                   \
    do {                                                                          \
        jsize n_ = (*env)->GetArrayLength(env, array);                            \
        int len = (length) < 0 ? 0 : ((length) > n_ ? n_ : (length));             \
        jshort *s = (*env)->GetShortArrayElements(env, array, NULL);              \
        if (s == NULL) break;                                                     \
        body                                                                      \
        (*env)->ReleaseShortArrayElements(env, array, s, 0);                      \
    } while (0)

/* ---- peak limiter ---- */

JNIEXPORT jlong JNICALL
Java_co_jalterel_core_audio_dsp_BonxDsp_createLimitter(JNIEnv *env, jobject self) {
    Limiter *l = calloc(1, sizeof(Limiter));
    if (l == NULL) return 0;
    l->env = 0.0;
    l->release = coeff(LIMIT_RELEASE_S);
    return (jlong) (intptr_t) l;
}

JNIEXPORT void JNICALL
Java_co_jalterel_core_audio_dsp_BonxDsp_deleteLimitter(JNIEnv *env, jobject self, jlong ptr) {
    free((Limiter *) (intptr_t) ptr);
}

JNIEXPORT void JNICALL
Java_co_jalterel_core_audio_dsp_BonxDsp_peaklimitterJNI(JNIEnv *env, jobject self, jlong ptr,
                                                        jshortArray buffer, jint length) {
    Limiter *l = (Limiter *) (intptr_t) ptr;
    if (l == NULL) return;
    WITH_SAMPLES(env, buffer, length, {
        for (int i = 0; i < len; i++) {
            double x = s[i];
            double a = fabs(x);
            /* The envelope jumps up to each new peak and decays with the release time. */
            l->env = a > l->env ? a : l->env * l->release;
            double g = l->env > LIMIT_CEILING ? LIMIT_CEILING / l->env : 1.0;
            s[i] = clamp16(x * g);
        }
    });
}

/* ---- noise gate ---- */

JNIEXPORT jlong JNICALL
Java_co_jalterel_core_audio_dsp_BonxDsp_createNoiseGate(JNIEnv *env, jobject self) {
    NoiseGate *g = calloc(1, sizeof(NoiseGate));
    if (g == NULL) return 0;
    g->threshold_db = GATE_DEFAULT_DB;
    g->gain = GATE_FLOOR;
    g->attack = coeff(GATE_ATTACK_S);
    g->release = coeff(GATE_RELEASE_S);
    return (jlong) (intptr_t) g;
}

JNIEXPORT void JNICALL
Java_co_jalterel_core_audio_dsp_BonxDsp_deleteNoiseGate(JNIEnv *env, jobject self, jlong ptr) {
    free((NoiseGate *) (intptr_t) ptr);
}

JNIEXPORT void JNICALL
Java_co_jalterel_core_audio_dsp_BonxDsp_setNoiseGateThresholdJNI(JNIEnv *env, jobject self,
                                                                 jlong ptr, jdouble threshold) {
    NoiseGate *g = (NoiseGate *) (intptr_t) ptr;
    if (g != NULL) g->threshold_db = threshold;
}

JNIEXPORT jboolean JNICALL
Java_co_jalterel_core_audio_dsp_BonxDsp_noiseGateJNI(JNIEnv *env, jobject self, jlong ptr,
                                                     jshortArray buffer, jint length) {
    NoiseGate *g = (NoiseGate *) (intptr_t) ptr;
    int open = 0;
    if (g == NULL) return JNI_FALSE;
    WITH_SAMPLES(env, buffer, length, {
        double sum = 0.0;
        for (int i = 0; i < len; i++) sum += (double) s[i] * s[i];
        double rms = len > 0 ? sqrt(sum / len) : 0.0;
        double level_db = 20.0 * log10((rms + 1e-9) / FULL_SCALE);
        open = len > 0 && level_db > g->threshold_db;
        double target = open ? 1.0 : GATE_FLOOR;
        double c = open ? g->attack : g->release;
        for (int i = 0; i < len; i++) {
            g->gain = target + (g->gain - target) * c;
            s[i] = clamp16(s[i] * g->gain);
        }
    });
    return open ? JNI_TRUE : JNI_FALSE;
}

/* ---- soft-clip distortion ---- */

static void soft_clip(jshort *s, int len, double drive) {
    double pre = pow(10.0, DRIVE_DB_PER_UNIT * (drive < 0.0 ? 0.0 : drive) / 20.0);
    for (int i = 0; i < len; i++) {
        /* Small signals get the full pre-gain; loud ones bend smoothly towards full scale. */
        s[i] = clamp16(32767.0 * tanh(pre * s[i] / FULL_SCALE));
    }
}

JNIEXPORT void JNICALL
Java_co_jalterel_core_audio_dsp_BonxDsp_statelessDistortion(JNIEnv *env, jclass cls,
                                                            jshortArray buffer, jint length,
                                                            jdouble drive) {
    WITH_SAMPLES(env, buffer, length, { soft_clip(s, len, drive); });
}

JNIEXPORT jlong JNICALL
Java_co_jalterel_core_audio_dsp_BonxDsp_createDistortion(JNIEnv *env, jobject self) {
    Distortion *d = calloc(1, sizeof(Distortion));
    if (d == NULL) return 0;
    d->drive = 0.0;
    d->bypass = 1; /* passes audio through untouched until setDistortionParamsJNI */
    return (jlong) (intptr_t) d;
}

JNIEXPORT void JNICALL
Java_co_jalterel_core_audio_dsp_BonxDsp_setDistortionParamsJNI(JNIEnv *env, jobject self,
                                                               jlong ptr, jdouble drive,
                                                               jboolean bypass) {
    Distortion *d = (Distortion *) (intptr_t) ptr;
    if (d == NULL) return;
    d->drive = drive;
    d->bypass = bypass ? 1 : 0;
}

JNIEXPORT void JNICALL
Java_co_jalterel_core_audio_dsp_BonxDsp_distortionJNI(JNIEnv *env, jobject self, jlong ptr,
                                                      jshortArray buffer, jint length) {
    Distortion *d = (Distortion *) (intptr_t) ptr;
    if (d == NULL || d->bypass) return;
    WITH_SAMPLES(env, buffer, length, { soft_clip(s, len, d->drive); });
}

JNIEXPORT void JNICALL
Java_co_jalterel_core_audio_dsp_BonxDsp_deleteDistortion(JNIEnv *env, jobject self, jlong ptr) {
    free((Distortion *) (intptr_t) ptr);
}
