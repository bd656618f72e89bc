/*
 * Common sink for samples and packets, implemented by real and discarding tracks.
 */
package co.jalterel.core.audio.player;

import co.jalterel.core.protocol.VoIPAudioPacket;

interface TrackWriter {
    int write(short[] data, int offset, int length);

    void enqueue(VoIPAudioPacket p);
}
