/*
 * jnivadvoip: the native side of co.jalterel.core.audio.dsp.VadVoip, a voice activity detector
 * for 16-bit mono frames of `winsize` samples (512 at 16 kHz in the app).
 *
 * Each frame is Hann-windowed and transformed (radix-2 FFT, zero-padded to a power of two).
 * Two features are measured against thresholds that follow the noise level:
 *  - ltsd: long-term spectral divergence (dB): the spectral envelope, the per-bin maximum
 *    magnitude over the last LTSE_ORDER frames, against the noise spectrum estimate;
 *  - k: tonality (dB), minus the spectral flatness in dB; white noise gives about 2.5,
 *    voiced speech and tones far more, silence 0.
 * VadParams: the noise energy e (dB, 10*log10 of the frame's sum of squares, int16 units) picks
 * the thresholds: at or below e0 they are lambda0 (ltsd) and k0 (k), at or above e1 lambda1 and
 * k1, linear in between. par0 is the hangover: after a voiced frame the detector stays active
 * for round(par0) further frames; par is the hangover left.
 * The noise spectrum and energy follow the input while it is judged inactive; after
 * ESCAPE_FRAMES of uninterrupted activity they follow it anyway, so a lasting step in stationary
 * noise is learnt. fftErrors counts frames that came with the wrong length or gave a non-finite
 * spectrum.
 */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdlib.h>

#ifndef M_PI
#define M_PI 3.14159265358979323846
#endif
#define FULL_SCALE 32768.0
#define MAX_WINSIZE 8192
#define LTSE_ORDER 3
#define NOISE_INIT_RMS 30.0     /* quiet-room starting estimate, about -61 dBFS */
#define NOISE_FLOOR_RMS 1.0     /* one LSB: the estimate never falls below it */
#define NOISE_ALPHA 0.9         /* per-frame smoothing of the noise estimate */
#define ESCAPE_FRAMES 300       /* about 10 s at 512 samples / 16 kHz */

typedef struct {
    int winsize, nfft, nbins;
    double *window, *re, *im, *power, *noise, *hist;
    double win_power;            /* sum of window^2: a white-noise bin's power per unit variance */
    double noise_energy;         /* smoothed sum of squares per frame while inactive */
    int hist_pos, hist_count, hang, active_run, fft_errors;
    double e0, e1, lambda0, lambda1, k0, k1, par0;
    float iv[8];                 /* ltsd, k, par, e, pow, ltsd_thr, k_thr, par_thr */
} Vad;

static void fft(double *re, double *im, int n) {
    for (int i = 1, j = 0; i < n; i++) {
        int bit = n >> 1;
        for (; j & bit; bit >>= 1) j ^= bit;
        j ^= bit;
        if (i < j) {
            double t = re[i]; re[i] = re[j]; re[j] = t;
            t = im[i]; im[i] = im[j]; im[j] = t;
        }
    }
    for (int len = 2; len <= n; len <<= 1) {
        double ang = -2.0 * M_PI / len;
        for (int i = 0; i < n; i += len) {
            for (int k = 0; k < len / 2; k++) {
                double wr = cos(ang * k), wi = sin(ang * k);
                int a = i + k, b = i + k + len / 2;
                double xr = re[b] * wr - im[b] * wi, xi = re[b] * wi + im[b] * wr;
                re[b] = re[a] - xr; im[b] = im[a] - xi;
                re[a] += xr; im[a] += xi;
            }
        }
    }
}

static double interp(double e, double e0, double e1, double v0, double v1) {
    if (e <= e0 || e1 <= e0) return e <= e0 ? v0 : v1;
    if (e >= e1) return v1;
    return v0 + (v1 - v0) * (e - e0) / (e1 - e0);
}

static void reset_noise(Vad *v) {
    for (int k = 0; k < v->nbins; k++)
        v->noise[k] = NOISE_INIT_RMS * NOISE_INIT_RMS * v->win_power;
    v->noise_energy = NOISE_INIT_RMS * NOISE_INIT_RMS * v->winsize;
    v->hist_count = v->hist_pos = v->hang = v->active_run = 0;
}

JNIEXPORT jlong JNICALL
Java_co_jalterel_core_audio_dsp_VadVoip_create(JNIEnv *env, jobject self, jint winsize,
                                               jint sampleRate) {
    if (winsize <= 0 || winsize > MAX_WINSIZE) return 0;
    Vad *v = calloc(1, sizeof(Vad));
    if (v == NULL) return 0;
    v->winsize = winsize;
    for (v->nfft = 16; v->nfft < winsize; v->nfft <<= 1) {}
    v->nbins = v->nfft / 2 + 1;
    v->window = malloc(sizeof(double) * winsize);
    v->re = malloc(sizeof(double) * v->nfft);
    v->im = malloc(sizeof(double) * v->nfft);
    v->power = malloc(sizeof(double) * v->nbins);
    v->noise = malloc(sizeof(double) * v->nbins);
    v->hist = calloc((size_t) LTSE_ORDER * v->nbins, sizeof(double));
    if (!v->window || !v->re || !v->im || !v->power || !v->noise || !v->hist) {
        free(v->window); free(v->re); free(v->im); free(v->power); free(v->noise); free(v->hist);
        free(v);
        return 0;
    }
    for (int i = 0; i < winsize; i++) {
        v->window[i] = winsize > 1 ? 0.5 - 0.5 * cos(2.0 * M_PI * i / (winsize - 1)) : 1.0;
        v->win_power += v->window[i] * v->window[i];
    }
    /* VadParams.defaultParams() until updateParamsJNI is called. */
    v->e0 = 65; v->e1 = 80; v->lambda0 = 35; v->lambda1 = 20; v->k0 = 2.8; v->k1 = 2; v->par0 = 0;
    reset_noise(v);
    (void) sampleRate; /* the thresholds are per frame; the rate only fixes what a frame spans */
    return (jlong) (intptr_t) v;
}

JNIEXPORT void JNICALL
Java_co_jalterel_core_audio_dsp_VadVoip_delete(JNIEnv *env, jobject self, jlong ptr) {
    Vad *v = (Vad *) (intptr_t) ptr;
    if (v == NULL) return;
    free(v->window); free(v->re); free(v->im); free(v->power); free(v->noise); free(v->hist);
    free(v);
}

JNIEXPORT void JNICALL
Java_co_jalterel_core_audio_dsp_VadVoip_updateParamsJNI(JNIEnv *env, jobject self, jlong ptr,
        jdouble e0, jdouble e1, jdouble lambda0, jdouble lambda1, jdouble k0, jdouble k1,
        jdouble par0) {
    Vad *v = (Vad *) (intptr_t) ptr;
    if (v == NULL) return;
    v->e0 = e0; v->e1 = e1; v->lambda0 = lambda0; v->lambda1 = lambda1;
    v->k0 = k0; v->k1 = k1; v->par0 = par0;
}

JNIEXPORT jboolean JNICALL
Java_co_jalterel_core_audio_dsp_VadVoip_detectVoiceActivityJNI(JNIEnv *env, jobject self,
        jlong ptr, jshortArray buffer, jint bufferInByte) {
    Vad *v = (Vad *) (intptr_t) ptr;
    if (v == NULL || buffer == NULL) return JNI_FALSE;
    int n = bufferInByte / 2, avail = (*env)->GetArrayLength(env, buffer);
    if (n != v->winsize) v->fft_errors++;
    if (n > avail) n = avail;
    if (n > v->winsize) n = v->winsize;
    if (n < 0) n = 0;
    jshort *s = (*env)->GetShortArrayElements(env, buffer, NULL);
    if (s == NULL) return JNI_FALSE;
    double energy = 0.0;
    for (int i = 0; i < v->nfft; i++) {
        double x = i < n ? s[i] : 0.0;
        energy += x * x;
        v->re[i] = i < v->winsize ? x * v->window[i] : 0.0;
        v->im[i] = 0.0;
    }
    (*env)->ReleaseShortArrayElements(env, buffer, s, JNI_ABORT);
    fft(v->re, v->im, v->nfft);

    double *mag = v->hist + (size_t) v->hist_pos * v->nbins;
    double eps = NOISE_FLOOR_RMS * NOISE_FLOOR_RMS * v->win_power;
    double ratio = 0.0, logsum = 0.0, linsum = 0.0;
    for (int k = 0; k < v->nbins; k++) {
        v->power[k] = v->re[k] * v->re[k] + v->im[k] * v->im[k];
        mag[k] = sqrt(v->power[k]);
    }
    if (v->hist_count < LTSE_ORDER) v->hist_count++;
    v->hist_pos = (v->hist_pos + 1) % LTSE_ORDER;
    for (int k = 0; k < v->nbins; k++) {
        double ltse = 0.0;
        for (int f = 0; f < v->hist_count; f++) {
            double m = v->hist[(size_t) f * v->nbins + k];
            if (m > ltse) ltse = m;
        }
        ratio += ltse * ltse / v->noise[k];
        logsum += log(v->power[k] + eps);
        linsum += v->power[k] + eps;
    }
    double ltsd = 10.0 * log10(ratio / v->nbins);
    if (ltsd < 0.0) ltsd = 0.0;
    double tonality = -10.0 * (logsum / v->nbins - log(linsum / v->nbins)) / log(10.0);
    if (!isfinite(ltsd) || !isfinite(tonality)) {
        v->fft_errors++;
        reset_noise(v);
        return JNI_FALSE;
    }

    double e_db = 10.0 * log10(v->noise_energy);
    double pow_db = 10.0 * log10(energy + 1.0);
    double ltsd_thr = interp(e_db, v->e0, v->e1, v->lambda0, v->lambda1);
    double k_thr = interp(e_db, v->e0, v->e1, v->k0, v->k1);
    int hangover = v->par0 > 0.0 ? (int) lround(v->par0) : 0;
    int voiced = ltsd > ltsd_thr && tonality > k_thr;
    int active = voiced;
    if (voiced) v->hang = hangover;
    else if (v->hang > 0) { v->hang--; active = 1; }

    v->active_run = active ? v->active_run + 1 : 0;
    if (!active || v->active_run > ESCAPE_FRAMES) {
        double floor_e = NOISE_FLOOR_RMS * NOISE_FLOOR_RMS * v->winsize;
        for (int k = 0; k < v->nbins; k++) {
            v->noise[k] = NOISE_ALPHA * v->noise[k] + (1.0 - NOISE_ALPHA) * v->power[k];
            if (v->noise[k] < eps) v->noise[k] = eps;
        }
        v->noise_energy = NOISE_ALPHA * v->noise_energy + (1.0 - NOISE_ALPHA) * energy;
        if (v->noise_energy < floor_e) v->noise_energy = floor_e;
    }

    float iv[8] = {(float) ltsd, (float) tonality, (float) v->hang, (float) e_db, (float) pow_db,
                   (float) ltsd_thr, (float) k_thr, (float) hangover};
    for (int i = 0; i < 8; i++) v->iv[i] = iv[i];
    return active ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jint JNICALL
Java_co_jalterel_core_audio_dsp_VadVoip_fftErrorsJNI(JNIEnv *env, jobject self, jlong ptr) {
    Vad *v = (Vad *) (intptr_t) ptr;
    return v == NULL ? 0 : v->fft_errors;
}

JNIEXPORT void JNICALL
Java_co_jalterel_core_audio_dsp_VadVoip_getInternalValueJNI(JNIEnv *env, jobject self, jlong ptr,
                                                            jfloatArray iv) {
    Vad *v = (Vad *) (intptr_t) ptr;
    if (v == NULL || iv == NULL) return;
    jsize n = (*env)->GetArrayLength(env, iv);
    (*env)->SetFloatArrayRegion(env, iv, 0, n < 8 ? n : 8, v->iv);
}

/* Noise floor estimate as the RMS level in dBFS (e.g. about -61 before anything is learnt). */
JNIEXPORT jdouble JNICALL
Java_co_jalterel_core_audio_dsp_VadVoip_calcNoiseDbJNI(JNIEnv *env, jobject self, jlong ptr) {
    Vad *v = (Vad *) (intptr_t) ptr;
    if (v == NULL) return -INFINITY;
    return 10.0 * log10(v->noise_energy / v->winsize / (FULL_SCALE * FULL_SCALE));
}
