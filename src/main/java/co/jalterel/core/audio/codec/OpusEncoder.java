/*
 * Creates a native Opus encoder in VOIP mode for the configured sample rate and channel count and
 * tunes it once in the constructor. It then turns PCM frames into packets until finalize destroys
 * the native state.
 */
package co.jalterel.core.audio.codec;

import android.util.Log;

import co.jalterel.core.Constants;

import com.annimon.stream.Optional;

import org.bytedeco.javacpp.IntPointer;
import org.bytedeco.javacpp.Pointer;

public class OpusEncoder {
    private Optional<Pointer> encoder = Optional.empty();


    public OpusEncoder() {
        IntPointer intPointer = new IntPointer(1L);
        Pointer enc = Opus.opus_encoder_create(Constants.BONX_AUDIO_SAMPLING_RATE, Constants.BONX_AUDIO_CHANNELS, Opus.OPUS_APPLICATION_VOIP, intPointer);
        if (intPointer.get() < 0) {
            throw new RuntimeException("opus decoder initialization failed");
        }
        // These settings are applied before the handle is stored: a fixed target bitrate,
        // bandwidth capped at superwideband, a voice signal hint, and discontinuous transmission,
        // so silent stretches give very small packets.
        Opus.opus_encoder_ctl(enc, Opus.OPUS_SET_BITRATE_REQUEST, Constants.BONX_OPUS_BITRATE);
        Opus.opus_encoder_ctl(enc, Opus.OPUS_SET_MAX_BANDWIDTH_REQUEST, Opus.OPUS_BANDWIDTH_SUPERWIDEBAND);
        Opus.opus_encoder_ctl(enc, Opus.OPUS_SET_SIGNAL_REQUEST, Opus.OPUS_SIGNAL_VOICE);
        Opus.opus_encoder_ctl(enc, Opus.OPUS_SET_DTX_REQUEST, 1);
        encoder = Optional.ofNullable(enc);
    }

    public int encode(short[] in, int packet_size, byte[] out) {
        // packet_size is the frame length in samples per channel and all of out is offered as
        // packet space; the result is the byte count, a negative error code, or 0 when no encoder
        // exists.
        return encoder.map(pointer -> Opus.opus_encode(pointer, in, packet_size, out, out.length)).orElse(0);
    }

    @Override
    protected void finalize() throws Throwable {
        Log.d("OpusEncoder", "finalize");
        try {
            super.finalize();
        } finally {
            encoder.ifPresent(Opus::opus_encoder_destroy);
        }
    }
}
