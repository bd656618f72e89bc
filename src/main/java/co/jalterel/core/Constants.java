/*
 * Fixed audio, network, playback and mixing parameters shared across the core; several are
 * computed from others, and 16000 Hz mono with 40 ms Opus frames is the base the frame sizes rest
 * on.
 */
package co.jalterel.core;

public class Constants {
    public static final int BONX_CONNECTED_AUDIO_DEVICE_NONE = 0;
    public static final int BONX_CONNECTED_AUDIO_DEVICE_BONX = 1;
    public static final int BONX_CONNECTED_AUDIO_DEVICE_WIRED = 2;
    public static final int BONX_CONNECTED_AUDIO_DEVICE_BTHEADSET = 3;

    /**
     * At 24000 bit/s a 40 ms frame averages 24000 * 0.04 / 8 = 120 bytes, well under the 1024-byte
     * packet limit below.
     */
    public static final int BONX_OPUS_BITRATE = 24000;
    public static final double BONX_OPUS_FRAME_SEC = 0.04;


    /**
     * The sampling rate is named through the class because it is declared further down; since both
     * are compile-time constants the product is fixed at compile time and is never read as 0.
     */
    public static final int BONX_OPUS_FRAME_SIZE = (int)(BONX_OPUS_FRAME_SEC*Constants.BONX_AUDIO_SAMPLING_RATE);//640sample=40ms
    public static final int BONX_OPUS_MAX_FRAME_SIZE = 3840;
    public static final int BONX_NETWORK_MAX_PACKET_SIZE = 1024;

    public static final int BONX_AUDIO_SAMPLING_RATE = 16000;



    public static final int BONX_AUDIO_CHANNELS = 1;

    public static final double BONX_RECORDER_PREBUFFER_TIME_IN_SEC = 0.16;
    /**
     * Time and frame count are separate literals, neither computed from the other, so changing one
     * leaves the other as it is.
     */
    public static final int BONX_RECORDER_PREBUFFER_FREAM_COUNT = 5;

    public static final double BONX_RECORDER_POSTBUFFER_TIME_IN_SEC = 2;
    public static final int BONX_RECORDER_POSTBUFFER_FREAM_COUNT = 62;
    public static final double BONX_RECORDER_FADEOUT_STEP = 6.300403225806451e-05;
    /**
     * Integer division: 62 / 2 gives 31 frames.
     */
    public static final int BONX_RECORDER_POSTBUFFER_FREAM_FADEOUT_COUNT = BONX_RECORDER_POSTBUFFER_FREAM_COUNT/2;

    @Deprecated
    public static final int BONX_RECORDER_VAD_WINDOWSIZE = 512;
    public static final int BONX_RECORDER_FFTERROR_THRESHOLD = 300;

    public static final int BONX_RECORDER_RESERVOIR_SAMPLING_SIZE = 80;
    public static final int BONX_RECORDER_TARGET_VOLUME = 16000;
    public static final double BONX_RECORDER_GAIN_UPDATE_RAIO = 0.05;
    public static final double BONX_RECORDER_GAIN_INCREASE_RAIO_LIMIT = 1.5;



    /**
     * The recover threshold is half this delay threshold; the disconnect threshold below is ten
     * times it, 10000 ms.
     */
    public static final int BONX_NETWORK_RTT_DELAY_THRESHOLD_MILLIS = 1000;
    public static final int BONX_NETWORK_RTT_RECOVER_THRESHOLD_MILLIS = 500;
    public static final int BONX_NETWORK_RTT_DELAY_DISCONNECT_THRESHOLD_MILLIS = 1000*10;//10sec
    public static final int BONX_NETWORK_CHECKING_PING_INTERVAL = 1;
    public static final int BONX_NETWORK_SENDING_PING_INTERVAL = 2;

    /**
     * Also sizes the shared AudioRecordingBuffers created in BonxApplicationBase.
     */
    public static final int BONX_PLAYER_TRACKS = 5;//オーバースペックだが大きいと話者が増えたり負担が増えたりするので適正な値を設定してください。
    public static final int BONX_PLAYER_REASSIGN_INTERVAL = 300;

    public static final int BONX_ALLOC_BYTE_ARRAY_SIZE = 200;
    public static final int BONX_SPP_SENDING_PING_INTERVAL = 10;

    public static final int BONX_MIXING_AUDIO_BYTES_PER_SAMPLE = 2;
    public static final int BONX_MIXING_AUDIO_BITRATE = 64000;
    public static final String BONX_MIXING_AUDIO_MIME_TYPE = "audio/mp4a-latm";
    public static final double BONX_MIXING_BUFFER_FILLED_ENOUGH_FRAMES = 2.0;
    public static final int BONX_MIXING_VIDEO_BITRATE = 6291456;
    public static final int BONX_MIXING_VIDEO_FRAME_RATE = 30;
    public static final int BONX_MIXING_VIDEO_IFRAME_INTERVAL = 2;
    public static final String BONX_MIXING_VIDEO_MIME_TYPE = "video/avc";
}
