/*
 * jniplayer: the native side of co.jalterel.core.audio.player.JniPlayer.
 *
 * STAND-IN. On Android this library plays PCM through the device's audio output. On the JVM
 * (Robolectric, CI) there is no audio device to be had, so this build accepts the samples and
 * drops them: it keeps the player's state (stopped / playing / paused) and counts what was
 * written and what was "played" (written while playing), so create/play/write/pause/stop/delete
 * behave as the Java side expects. No sound is produced.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

enum { STOPPED = 0, PLAYING = 1, PAUSED = 2 };

typedef struct {
    int sample_rate;
    int channels;
    int state;
    int64_t frames_written;   /* every frame handed to write */
    int64_t frames_played;    /* frames written while playing: these would have been heard */
} Player;

JNIEXPORT jlong JNICALL
Java_co_jalterel_core_audio_player_JniPlayer_create(JNIEnv *env, jobject self, jint sampleRate,
                                                    jint channelNumber) {
    if (sampleRate <= 0 || channelNumber <= 0) return 0;
    Player *p = calloc(1, sizeof(Player));
    if (p == NULL) return 0;
    p->sample_rate = sampleRate;
    p->channels = channelNumber;
    p->state = STOPPED;
    return (jlong) (intptr_t) p;
}

JNIEXPORT void JNICALL
Java_co_jalterel_core_audio_player_JniPlayer_playJNI(JNIEnv *env, jobject self, jlong ptr) {
    Player *p = (Player *) (intptr_t) ptr;
    if (p != NULL) p->state = PLAYING;
}

JNIEXPORT void JNICALL
Java_co_jalterel_core_audio_player_JniPlayer_pauseJNI(JNIEnv *env, jobject self, jlong ptr) {
    Player *p = (Player *) (intptr_t) ptr;
    if (p != NULL && p->state == PLAYING) p->state = PAUSED;
}

JNIEXPORT void JNICALL
Java_co_jalterel_core_audio_player_JniPlayer_stopJNI(JNIEnv *env, jobject self, jlong ptr) {
    Player *p = (Player *) (intptr_t) ptr;
    if (p != NULL) p->state = STOPPED;
}

JNIEXPORT void JNICALL
Java_co_jalterel_core_audio_player_JniPlayer_writeJNI(JNIEnv *env, jobject self, jlong ptr,
                                                      jshortArray data, jint size) {
    Player *p = (Player *) (intptr_t) ptr;
    if (p == NULL || data == NULL || size <= 0) return;
    jsize n = (*env)->GetArrayLength(env, data);
    int64_t samples = size < n ? size : n;
    int64_t frames = samples / p->channels;
    p->frames_written += frames;
    if (p->state == PLAYING) p->frames_played += frames;
}

JNIEXPORT void JNICALL
Java_co_jalterel_core_audio_player_JniPlayer_delete(JNIEnv *env, jobject self, jlong ptr) {
    free((Player *) (intptr_t) ptr);
}
