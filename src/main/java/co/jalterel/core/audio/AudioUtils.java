/*
 * Static helpers for 16-bit mono PCM audio: level measurement (RMS dB, absolute sum, average and
 * peak), gain with a peak limit, fade-out, short to byte conversion, and conversion between linear
 * amplitude and dB. It also builds AudioRecord and AudioTrack objects at
 * Constants.BONX_AUDIO_SAMPLING_RATE using the platform minimum buffer size.
 */
package co.jalterel.core.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import co.jalterel.core.Constants;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class AudioUtils {
    /**
     * Throwing keeps the class static-only, even if reflection is used to call the constructor.
     */
    private AudioUtils() {
        throw new UnsupportedOperationException("AudioUtilsはnewできません");
    }

    /**
     * 通話の音圧(dB)を求める。
     * 各サンプルを32768.0で正規化してRMSを計算する。
     *
     * @param buffer バッファ値
     * @return 音圧
     */
    public static double calcPower(short[] buffer) {
        double sum1 = 0;
        for (double v : buffer) {
            sum1 += Math.pow(v / 32768.0, 2.0);
        }

        // A constant full-scale 32767 buffer gives about 0 dB and a constant 16384 gives about
        // -6.02 dB; all zeros give -Infinity and an empty array gives NaN.
        return 20.0 * Math.log10(Math.sqrt(sum1 / buffer.length));
    }

    // 絶対値の合計を計算
    public static double absSum(short[] buffer) {
        double rv = 0;
        for (double v : buffer) rv += Math.abs(v);
        return rv;
    }

    // 絶対値の平均を計算
    public static double absAvg(short[] buffer) {
        double rv = 0;
        for (double v : buffer) {
            rv += Math.abs(v);
        }
        // An empty array gives 0/0, that is NaN.
        return rv / buffer.length;
    }

    // 絶対値の最大を計算
    public static int absMax(short[] buffer, int frames) {
        int rv = 0;
        for (int frame = 0; frame < frames; frame++) {
            // buffer[frame] is widened to int before abs, so Short.MIN_VALUE yields 32768 rather
            // than staying negative.
            int s = Math.abs(buffer[frame]);
            if (s > rv) rv = s;
        }
        return rv;
    }

    // 絶対値の最大を計算
    public static int absMax(short[] buffer) {
        int rv = 0;
        for (double v : buffer) {
            int s = Math.abs((int) v);
            if (s > rv) rv = s;
        }
        return rv;
    }

    /**
     * オーバーフローしないように最大1.0まで増幅する
     *
     * @param buffer bufferオブジェクト
     * @param frames フレーム数
     * @param scale  増幅度
     */
    public static void applyGain(short[] buffer, int frames, double scale) {
        double gain = scale;
        // The peak is taken over the whole array, not just the first frames samples.
        int peak = absMax(buffer);
        double maxPeak = peak * gain;
        // Both operands are int, so the reduced gain is a whole number: peak 20000 with scale 3
        // gives 60000 > 32767 and gain 32767/20000 = 1; a peak of 0 never enters this branch.
        if (maxPeak > Short.MAX_VALUE) gain = Short.MAX_VALUE / Math.min(peak, Short.MAX_VALUE);
        for (int i = 0; i < frames; i++) {
            buffer[i] = (short) (buffer[i] * gain);
        }
    }

    /**
     * オーバーフローしないように最大1.0まで増幅する
     *
     * @param src    ソースバッファオブジェクト
     * @param dest   デスバッファオブジェクト
     * @param frames フレーム数
     * @param scale  増幅度
     */
    public static void applyGain(short[] src, short[] dest, int frames, double scale) {
        double gain = scale;
        // Same rule as the in-place version, but the peak is measured on src and the result is
        // written to dest, which must hold at least frames samples.
        int peak = absMax(src);
        double maxPeak = peak * gain;
        if (maxPeak > Short.MAX_VALUE) gain = Short.MAX_VALUE / Math.min(peak, Short.MAX_VALUE);
        for (int i = 0; i < frames; i++) {
            dest[i] = (short) (src[i] * gain);
        }
    }

    /**
     * BufferをByteArrayに変換
     *
     * @param src    ソースバッファ
     * @param frames フレーム数
     * @param order  バイトオーダー
     * @return byte配列
     */
    // short array to byte array
    public static byte[] shortArr2byteArr(short[] src, int frames, ByteOrder order) {
        // Two bytes per sample in the given order; sample 0x0102 becomes 01 02 in big-endian and
        // 02 01 in little-endian.
        byte[] rv = new byte[frames * 2];
        ByteBuffer bb = ByteBuffer.wrap(rv);
        ShortBuffer sb = bb.order(order).asShortBuffer();
        sb.put(src, 0, frames);
        return rv;
    }

    /**
     * 再生AudioTrack最小バッファサイズを求める。
     * 16kHz, MONO, 16bit, バッファを最小バッファサイズにするとき。
     *
     * @return 最小バッファサイズ
     */
    public static int getAudioTrackMinBufferSize() {
        // The platform returns a negative error code instead of a size when it does not support
        // the format.
        return AudioTrack.getMinBufferSize(Constants.BONX_AUDIO_SAMPLING_RATE,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
    }

    /**
     * 録音AudioRecord最小バッファサイズを求める。
     * 16kHz, MONO, 16bit, バッファを最小バッファサイズにするとき。
     *
     * @return 最小バッファサイズ
     */
    public static int getAudioRecordMinBufferSize() {
        return AudioRecord.getMinBufferSize(Constants.BONX_AUDIO_SAMPLING_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
    }

    /**
     * AudioRecordオブジェクトを生成して返す。
     *
     * @return 音声レコードバッファオブジェクト
     */
    public static AudioRecord newRecorder() {
        // The recorder is returned without checking getState(), so callers should confirm it is
        // initialized before starting and must release it.
        int buffsize = getAudioRecordMinBufferSize();
        AudioRecord recorder = new AudioRecord(
                MediaRecorder.AudioSource.VOICE_COMMUNICATION,
                Constants.BONX_AUDIO_SAMPLING_RATE,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                buffsize);
        return recorder;
    }

    /**
     * AudioTrackオブジェクトを生成して返す。
     *
     * @return スピーカー出力音声トラックオブジェクト
     */
    public static AudioTrack newTrack() {
        int buffsize = getAudioTrackMinBufferSize();
        // Uses the voice-call stream in streaming mode with a newly generated session id; callers
        // own and release the track.
        AudioTrack track = new AudioTrack(
                AudioManager.STREAM_VOICE_CALL,
                Constants.BONX_AUDIO_SAMPLING_RATE,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                buffsize,
                AudioTrack.MODE_STREAM,
                AudioManager.AUDIO_SESSION_ID_GENERATE);
        return track;
    }

    // calculate decibel from linear Ratio
    public static final double LOG_2_DB = 8.68588963806503655302;
    // calculate linear Ratio from decibel
    public static final double DB_2_LOG = 0.11512925464970228420;

    // convert (linear)abs to (dB)log
    // full scale is 0 [dB]
    // 32767 is abs max number
    public static double lin2dB(double l) {
        // 32767 maps to 0 dB and 16383.5 to about -6.02 dB; 0 gives -Infinity.
        return Math.log(l / 32767.0) * LOG_2_DB;
    }

    // convert (dB)log to linear ratio
    // 0 [dB] is 1.0
    public static double dB2lin(double d) {
        // -6.02 dB returns about 0.5 and 0 dB returns 1.0.
        return Math.exp(d * DB_2_LOG);
    }


    //フェードアウト
    public static void fadeout(short[] buffer, int frames, int nchat) {
        // With F as the fade-out count and P as the post-buffer count, nothing changes while nchat
        // is at most F.
        if (nchat <= Constants.BONX_RECORDER_POSTBUFFER_FREAM_FADEOUT_COUNT) return;
        // 1サンプルあたりのゲイン減少量
        double step = 1.0 / (Constants.BONX_RECORDER_POSTBUFFER_FREAM_FADEOUT_COUNT * 512);
        // Equals 1 - (F - (P - nchat)) / F, so with F = 4 and P - nchat = 2 the gain starts at 0.5
        // and then drops by step = 1/2048 per sample, clamped at 0.
        double gain = 1 - ((Constants.BONX_RECORDER_POSTBUFFER_FREAM_FADEOUT_COUNT - (Constants.BONX_RECORDER_POSTBUFFER_FREAM_COUNT - nchat)) * step * 512);
        for (int i = 0; i < frames; i++) {
            buffer[i] = (short)(buffer[i] * gain);
            gain -= step;
            if (gain < 0) {
                gain = 0;
            }
        }
    }

}
