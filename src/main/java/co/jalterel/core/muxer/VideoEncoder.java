/*
 * Encodes rendered GL frames to H.264 through a codec input surface and writes them to the shared
 * BonxMuxer on its own thread. The constructor configures the codec. setEGLContext() supplies the
 * parent EGL context and texture and opens the muxer's video-context latch, which run() waits on.
 * run() then makes the codec's surface current and, for each enqueueFrame() call, redraws the
 * texture onto that surface and drains the encoder. Interrupting the thread ends the loop, and
 * end-of-stream, a final drain and release follow.
 */
package co.jalterel.core.muxer;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.util.Log;

import co.jalterel.core.Constants;
import co.jalterel.core.gl.EGLBase;
import co.jalterel.core.gl.GL2D;

import java.io.IOException;
import java.nio.ByteBuffer;

public class VideoEncoder implements Runnable {
    private final static String TAG = "VideoEncoder";
    private MediaCodec mediaCodec;
    private BonxMuxer bonxMuxer;
    private MediaCodec.BufferInfo bufferInfo;
    private int width, height;
    /**
     * Both hold presentation times of written samples in codec timestamp units: startTime comes
     * from the first written sample, and elapsedTime is each later sample's distance from it.
     */
    private long startTime, elapsedTime;
    private float[] stMatrix = new float[16];
    private float[] tex_matrix, mvp_matrix;
    private GL2D drawer;
    private EGLContext parentCtx;
    private int textureId;
    /**
     * Stays -1 until the codec reports its output format; no sample is written before then,
     * because the muxer can only have started after this track was added.
     */
    private int videoTrackId = -1;

    public VideoEncoder(BonxMuxer bonxMuxer, int width, int height) throws IOException {
        this.width = width;
        this.height = height;
        this.bonxMuxer = bonxMuxer;
        startTime = 0;
        initCodec();
    }

    private void initCodec() throws IOException {
        bufferInfo = new MediaCodec.BufferInfo();
        MediaFormat mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, Constants.BONX_MIXING_VIDEO_BITRATE);
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, Constants.BONX_MIXING_VIDEO_FRAME_RATE);
        mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, Constants.BONX_MIXING_VIDEO_IFRAME_INTERVAL);
        mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        mediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
    }

    public void setEGLContext(EGLContext eglContext, int textureId) {
        this.textureId = textureId;
        this.parentCtx = eglContext;
        bonxMuxer.notifyVideoContext();
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);

        try {
            bonxMuxer.waitForVideoContext();
        }
        catch (InterruptedException e) {
            mediaCodec.release();
            bonxMuxer.notifyEncoderIsFinised();
            throw new RuntimeException("can't get eglContext from GLView");
        }
        // The codec's input surface is wrapped as an EGL window and made current, so GL drawing
        // below becomes encoder input.
        EGLBase mEglBase = new EGLBase(parentCtx, false, true);
        EGLBase.EglSurface mInputSurface = mEglBase.createFromSurface(mediaCodec.createInputSurface());
        mInputSurface.makeCurrent();
        drawer  = new GL2D();
        SurfaceTexture mSourceSurface = new SurfaceTexture(textureId);
        mediaCodec.start();
        startTime = 0;

        try {
            elapsedTime = 0;
            while (true) {
                synchronized (this) {
                    // Blocks until enqueueFrame() calls notifyAll(); an interrupt here throws
                    // InterruptedException and ends the loop.
                    wait();
                }
                mInputSurface.makeCurrent();
                GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                GLES20.glFlush();
                mSourceSurface.updateTexImage();
                mSourceSurface.getTransformMatrix(stMatrix);
                // Draws with the texture matrix last passed to enqueueFrame().
                drawer.draw(textureId, tex_matrix);
                // Swapping submits the drawn frame to the encoder, and the drain right after moves
                // any finished output to the muxer.
                mInputSurface.swap();
                writeToMuxer();
            }
        } catch (InterruptedException e) {
            Log.d(TAG, "executeEncode: interrupt called");
        }
        finally {
        // Sent before the last drain, so the frames the codec still holds are written to the muxer.
        mediaCodec.signalEndOfInputStream();
         writeToMuxer();
        mediaCodec.stop();
        mediaCodec.release();
        mInputSurface.release();
        mEglBase.release();
            // Sent only after the codec and EGL objects are released; BonxMuxer.release() waits
            // for this signal and the audio encoder's.
            bonxMuxer.notifyEncoderIsFinised();
        }
    }

    public long getElapsedTimeMs() {
        if(bufferInfo == null) {
            return 0;
        }
        return elapsedTime;
    }

    private void writeToMuxer() {
        ByteBuffer[] codecOutputBuffers = mediaCodec.getOutputBuffers();
        while (true) {
            int outBufIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 10000);
            if (outBufIndex >= 0) {
                ByteBuffer encodedData = codecOutputBuffers[outBufIndex];
                encodedData.position(bufferInfo.offset);
                encodedData.limit(bufferInfo.offset + bufferInfo.size);

                // Write the output buffer from codec to mp4 muxer
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0
                        && bufferInfo.size > 0 && bonxMuxer.hasStarted()) {
                    bonxMuxer.writeSampleData(videoTrackId, encodedData, bufferInfo);
                    // If the first written sample has timestamp 0, startTime stays 0 and the next
                    // sample becomes the start; with timestamps 0 and then 33000, startTime
                    // becomes 33000 and elapsedTime stays 0.
                    if(startTime == 0) {
                        startTime = bufferInfo.presentationTimeUs;
                    }else {
                        elapsedTime = bufferInfo.presentationTimeUs - startTime;
                    }

                }

                mediaCodec.releaseOutputBuffer(outBufIndex, false);
            } else if (outBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat mediaFormat = mediaCodec.getOutputFormat();
                videoTrackId  = bonxMuxer.notifyVideoEncoderIsReady(mediaFormat);
            } else if (outBufIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                return;
            } else {
                // Any other negative code, such as an output-buffers change, is logged and ends
                // this drain.
                Log.d(TAG , "writeToMuxer: error occured");
                return;
            }
        }
    }

    /**
     * Stores the matrices under this object's lock and wakes run() for one redraw; a call made
     * while run() is not waiting wakes nothing.
     */
    public void enqueueFrame(float[] tex_matrix, float[] mvp_matrix) {
        synchronized (this) {
            this.tex_matrix = tex_matrix;
            this.mvp_matrix = mvp_matrix;
            notifyAll();
        }
    }
}
