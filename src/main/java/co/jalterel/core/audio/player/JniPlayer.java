/*
 * Wraps a native audio player that is held as an opaque pointer, loading the 'jniplayer' library
 * once when the class is first initialised. Each public method passes that pointer to its matching
 * native call, and finalize frees the native object when the pointer is non-zero.
 */
package co.jalterel.core.audio.player;

import android.util.Log;

import java.util.concurrent.ArrayBlockingQueue;

public class JniPlayer {

    static {
        Log.d("JniPlayer", "static initializer: ");
        try {
            System.loadLibrary("jniplayer");
            Log.d("JniPlayer", "Loaded Systemlibrary 'jniplayer'");
        } catch (Exception e) {
            Log.e("JniPlayer", "Could not load Systemlibrary 'jniplayer'");
        }
    }

    private long ptr = 0;
    private ArrayBlockingQueue<short[]> queue;

    public JniPlayer(int sampleRate, int channelNumber) {
        // The handle comes from the native create call; a value of zero is treated as nothing to
        // delete.
        ptr = create(sampleRate, channelNumber);
        queue = new ArrayBlockingQueue<>(30);
    }

    public void write(short[] data, int size) {
        writeJNI(ptr, data, size);
    }

    public void play() {
        playJNI(ptr);
    }

    public void pause() {
        pauseJNI(ptr);
    }

    public void stop() {
        stopJNI(ptr);
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            super.finalize();
        } finally {
            Log.d("JniPlayer", "finalize");
            // Guards against deleting a handle that was never created.
            if (this.ptr != 0) {
                delete(ptr);
            }
        }
    }

    private native long create(int sampleRate, int channelNumber);

    private native void playJNI(long ptr);

    private native void writeJNI(long ptr, short[] data, int size);

    private native void stopJNI(long ptr);

    private native void pauseJNI(long ptr);

    private native void delete(long ptr);
}
