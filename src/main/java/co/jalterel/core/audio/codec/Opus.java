/*
 * Declares a JavaCPP binding to the native libopus encoder and decoder API, along with the integer
 * codes libopus uses for applications, ctl requests, bandwidths, signal types and frame durations.
 * The static block loads the native library before any native method can run. Callers create a
 * native state with a create call and pass the returned Pointer to encode, decode or ctl calls.
 * They then hand that same Pointer to the matching destroy call once.
 */
package co.jalterel.core.audio.codec;

import android.util.Log;

import org.bytedeco.javacpp.IntPointer;
import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Platform;

/**
 * JavaCPP reads this annotation to learn which C headers to include and which native library to
 * build and link for the native methods below.
 */
@Platform(
        cinclude = {"opus.h", "opus_types.h"},
        library = "jniopus",
        link = "jniopus")
public class Opus {
    static {
        Log.d("bonx", "loading opus so libraries....");
        // Runs on first use of the class, so the native library is linked before any native method
        // here is called.
        Loader.load();
    }

    // Application modes for opus_encoder_create or opus_encoder_init; OpusEncoder in this package
    // uses VOIP.
    public final static int OPUS_APPLICATION_VOIP = 2048;
    public final static int OPUS_APPLICATION_AUDIO = 2049;
    public final static int OPUS_APPLICATION_RESTRICTED_LOWDELAY = 2051;

    // frame_size counts samples per channel and max_data_bytes is the capacity of data; the result
    // is the packet length in bytes, or a negative libopus error code.
    public static native int opus_encode(@Cast("OpusEncoder*") Pointer st, @Cast("const opus_int16*") short[] pcm, int frame_size,
                                           @Cast("unsigned char*") byte[] data, int max_data_bytes);
    // The IntPointer receives 0 on success or a negative error code, which is what the wrappers
    // check.
    public static native Pointer opus_decoder_create(int Fs, int channels, IntPointer error);
    public static native void opus_decoder_destroy(@Cast("OpusDecoder*") Pointer st);
    // Writes up to frame_size samples per channel into pcm and returns how many were decoded, or a
    // negative error code; decode_fec set to 1 asks for the packet's forward error correction data
    // instead.
    public static native int opus_decode(@Cast("OpusDecoder*") Pointer st, @Cast("const unsigned char*") byte[] data,
                                           int len, @Cast("opus_int16*") short[] pcm, int frame_size, int decode_fec);
    public static native Pointer opus_encoder_create(int Fs, int channels, int application, IntPointer error);
    // This overload passes a Pointer so GET requests can write their result into native memory;
    // the int overload further down serves SET requests, which take their value directly.
    public static native int opus_encoder_ctl(@Cast("OpusEncoder*") Pointer encoder, int request, Pointer value);
    public static native void opus_encoder_destroy(@Cast("OpusEncoder*") Pointer st);

    public static native int opus_encoder_get_size(int channels);
    public static native int opus_encoder_init(@Cast("OpusEncoder*") Pointer st, int Fs, int channels, int application);

    public static native int opus_encoder_ctl(@Cast("OpusEncoder*") Pointer encoder, int request, @Cast("opus_int32") int value);

    public static native int opus_packet_get_bandwidth(@Cast("const unsigned char*") byte[] data);
    public static native int opus_packet_get_nb_channels(@Cast("const unsigned char*") byte[] data);
    public static native int opus_packet_get_nb_frames(@Cast("const unsigned char*") byte[] packet, int len);
    public static native int opus_packet_get_nb_samples(@Cast("const unsigned char*") byte[] packet, int len, int Fs);
    public static native int opus_packet_get_samples_per_frame(@Cast("const unsigned char*") byte[] data, int Fs);
    public static native int opus_decoder_init(@Cast("OpusDecoder*") Pointer st, int Fs, int channels);
    public static native int opus_decoder_get_size(int channels);

    // Request codes come in SET and GET pairs and must equal the values in the native headers,
    // because libopus compares them directly.
    public final static int OPUS_SET_APPLICATION_REQUEST = 4000;

    public final static int OPUS_GET_APPLICATION_REQUEST = 4001;

    public final static int OPUS_SET_BITRATE_REQUEST = 4002;

    public final static int OPUS_GET_BITRATE_REQUEST = 4003;

    public final static int OPUS_SET_MAX_BANDWIDTH_REQUEST = 4004;

    public final static int OPUS_GET_MAX_BANDWIDTH_REQUEST = 4005;

    public final static int OPUS_SET_VBR_REQUEST = 4006;

    public final static int OPUS_GET_VBR_REQUEST= 4007;

    public final static int OPUS_SET_BANDWIDTH_REQUEST = 4008;

    public final static int OPUS_BANDWIDTH_NARROWBAND = 1101;
    public final static int OPUS_BANDWIDTH_MEDIUMBAND = 1102;
    public final static int OPUS_BANDWIDTH_WIDEBAND = 1103;
    public final static int OPUS_BANDWIDTH_SUPERWIDEBAND = 1104;
    public final static int OPUS_BANDWIDTH_FULLBAND = 1105;

    public final static int OPUS_GET_BANDWIDTH_REQUEST = 4009;

    public final static int OPUS_SET_COMPLEXITY_REQUEST = 4010;

    public final static int OPUS_GET_COMPLEXITY_REQUEST = 4011;

    public final static int OPUS_SET_INBAND_FEC_REQUEST = 4012;

    public final static int OPUS_GET_INBAND_FEC_REQUEST = 4013;

    public final static int OPUS_SET_PACKET_LOSS_PERC_REQUEST = 4014;

    public final static int OPUS_GET_PACKET_LOSS_PERC_REQUEST = 4015;

    public final static int OPUS_SET_DTX_REQUEST = 4016;

    public final static int OPUS_GET_DTX_REQUEST = 4017;

    public final static int OPUS_SET_VBR_CONSTRAINT_REQUEST = 4020;

    public final static int OPUS_GET_VBR_CONSTRAINT_REQUEST = 4021;

    public final static int OPUS_SET_FORCE_CHANNELS_REQUEST = 4022;

    public final static int OPUS_GET_FORCE_CHANNELS_REQUEST = 4023;

    public final static int OPUS_SET_SIGNAL_REQUEST = 4024;

    public final static int OPUS_GET_SIGNAL_REQUEST = 4025;

    public final static int OPUS_GET_LOOKAHEAD_REQUEST = 4027;

    public final static int OPUS_GET_SAMPLE_RATE_REQUEST = 4029;

    public final static int OPUS_GET_FINAL_RANGE_REQUEST = 4031;

    public final static int OPUS_GET_PITCH_REQUEST = 4033;

    public final static int OPUS_SET_GAIN_REQUEST = 4034;

    public final static int OPUS_GET_GAIN_REQUEST = 4045;

    public final static int OPUS_SET_LSB_DEPTH_REQUEST = 4036;

    public final static int OPUS_GET_LSB_DEPTH_REQUEST = 4037;

    public final static int OPUS_GET_LAST_PACKET_DURATION_REQUEST = 4039;

    public final static int OPUS_SET_EXPERT_FRAME_DURATION_REQUEST = 4040;

    public final static int OPUS_GET_EXPERT_FRAME_DURATION_REQUEST = 4041;

    public final static int OPUS_SET_PREDICTION_DISABLED_REQUEST = 4042;

    public final static int OPUS_GET_PREDICTION_DISABLED_REQUEST = 4043;

    // OPUS_AUTO lets the encoder pick a setting itself, and OPUS_BITRATE_MAX asks for the highest
    // bitrate the packet size allows.
    public final static int OPUS_AUTO = -1000;

    public final static int OPUS_BITRATE_MAX = -1;

    public final static int OPUS_SIGNAL_VOICE = 3001;

    public final static int OPUS_SIGNAL_MUSIC = 3002;

    // Values for the expert frame duration request; OPUS_FRAMESIZE_ARG keeps the duration given by
    // each encode call's frame_size.
    public final static int OPUS_FRAMESIZE_ARG = 5000;

    public final static int OPUS_FRAMESIZE_2_5_MS = 5001;

    public final static int OPUS_FRAMESIZE_5_MS = 5002;

    public final static int OPUS_FRAMESIZE_10_MS = 5003;

    public final static int OPUS_FRAMESIZE_20_MS = 5004;

    public final static int OPUS_FRAMESIZE_40_MS = 5005;

    public final static int OPUS_FRAMESIZE_60_MS = 5006;

}
