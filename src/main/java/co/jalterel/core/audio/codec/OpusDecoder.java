/*
 * Wraps a native Opus decoder created for the configured sample rate and channel count. It decodes
 * packets into 16-bit PCM buffers and destroys the native state when the object is finalized.
 */
package co.jalterel.core.audio.codec;

import android.util.Log;

import co.jalterel.core.Constants;

import com.annimon.stream.Optional;

import java.util.Arrays;

import org.bytedeco.javacpp.IntPointer;
import org.bytedeco.javacpp.Pointer;

public class OpusDecoder {
    private Optional<Pointer> decoder = Optional.empty();

    public OpusDecoder() {
        IntPointer errpnter = new IntPointer(1L);
        decoder = Optional.ofNullable(Opus.opus_decoder_create(Constants.BONX_AUDIO_SAMPLING_RATE, Constants.BONX_AUDIO_CHANNELS, errpnter));
        // A negative code means creation failed, so construction aborts instead of leaving an
        // unusable decoder.
        if (errpnter.get() < 0) {
            throw new RuntimeException("opus decoder initialization failed");
        }
    }

    public int decode(byte[] in, short[] out) {
        return decode(in, in.length, out);
    }

    public int decode(byte[] in, int len, short[] out) {
        // Zero-filling first means any part of out the codec does not write, including after an
        // error, holds silence.
        Arrays.fill(out, (short) 0);
        // The frame size is capped by both the buffer length and the configured maximum, and FEC
        // decoding is off; without a native decoder the result is 0.
        return decoder
                .map(pointer ->
                        Opus.opus_decode(pointer, in, len, out, Math.min(out.length, Constants.BONX_OPUS_MAX_FRAME_SIZE), 0))
                .orElse(0);
    }

    @Override
    protected void finalize() throws Throwable {
        Log.d("OpusDecoder", "finalize");
        try {
            super.finalize();
        } finally {
            decoder.ifPresent(Opus::opus_decoder_destroy);
        }
    }
}
