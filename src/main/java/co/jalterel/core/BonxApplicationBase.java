/*
 * Lazily creates one set of recording buffers, sized by the player track count, and returns it;
 * synchronized so concurrent first calls share one instance.
 */
package co.jalterel.core;

import androidx.multidex.MultiDexApplication;

import co.jalterel.core.audio.AudioRecordingBuffers;

public class BonxApplicationBase extends MultiDexApplication {
    private AudioRecordingBuffers encodeBuffers;
    public synchronized AudioRecordingBuffers getOrCreateEncodeBuffers()
    {
        if(encodeBuffers == null)
            encodeBuffers  =new AudioRecordingBuffers(Constants.BONX_PLAYER_TRACKS);
        return encodeBuffers;
    }
}
