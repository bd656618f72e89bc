package co.jalterel.core.gl;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Paints a camera frame (an external texture fed by a SurfaceTexture) over the whole viewport with
 * GLES 2.0. The camera preview (CameraSurfaceRenderer) and the recorder (VideoEncoder) each hold
 * one. Create, use and release it on the thread whose EGL context is current.
 */
public class GL2D {
    private static final String TAG = "GL2D";

    private static final String VERTEX_CODE = ""
            + "uniform mat4 u_place;\n"
            + "uniform mat4 u_frameTransform;\n"
            + "attribute vec4 a_corner;\n"
            + "attribute vec4 a_frameCorner;\n"
            + "varying highp vec2 v_frameXY;\n"
            + "void main() {\n"
            + "    gl_Position = u_place * a_corner;\n"
            + "    v_frameXY = (u_frameTransform * a_frameCorner).xy;\n"
            + "}\n";

    private static final String FRAGMENT_CODE = ""
            + "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "uniform samplerExternalOES u_frame;\n"
            + "varying highp vec2 v_frameXY;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(u_frame, v_frameXY);\n"
            + "}\n";

    /**
     * The viewport's four corners as a triangle strip, from bottom left to top right. Each corner
     * is x, y in clip space followed by the same corner of the frame (0 to 1).
     */
    private static final float[] CORNERS = {
            -1f, -1f, 0f, 0f,
            1f, -1f, 1f, 0f,
            -1f, 1f, 0f, 1f,
            1f, 1f, 1f, 1f,
    };
    private static final int FLOATS_PER_CORNER = 4;
    private static final int CORNER_BYTES = FLOATS_PER_CORNER * Float.BYTES;

    private final FloatBuffer corners = ByteBuffer.allocateDirect(CORNERS.length * Float.BYTES)
            .order(ByteOrder.nativeOrder()).asFloatBuffer().put(CORNERS);
    /** Where the frame is placed; the identity until setMatrix is called. */
    private final float[] place = new float[16];
    private int program;
    private final int cornerAttr;
    private final int frameCornerAttr;
    private final int placeUniform;
    private final int frameTransformUniform;

    public GL2D() {
        program = buildProgram();
        cornerAttr = GLES20.glGetAttribLocation(program, "a_corner");
        frameCornerAttr = GLES20.glGetAttribLocation(program, "a_frameCorner");
        placeUniform = GLES20.glGetUniformLocation(program, "u_place");
        frameTransformUniform = GLES20.glGetUniformLocation(program, "u_frameTransform");

        // Both matrices start as the identity, so a draw without a frame transform shows the
        // frame as it is.
        Matrix.setIdentityM(place, 0);
        GLES20.glUseProgram(program);
        GLES20.glUniformMatrix4fv(placeUniform, 1, false, place, 0);
        GLES20.glUniformMatrix4fv(frameTransformUniform, 1, false, place, 0);
    }

    /** Sets where the next draws place the frame: 16 floats of matrix from offset, else the identity. */
    public void setMatrix(float[] matrix, int offset) {
        if (matrix == null || matrix.length < offset + 16) {
            Matrix.setIdentityM(place, 0);
        } else {
            System.arraycopy(matrix, offset, place, 0, 16);
        }
    }

    /**
     * Draws the external texture textureId. frameTransform is the SurfaceTexture's transform
     * matrix; when null, the last one given (at first the identity) is used again.
     */
    public void draw(int textureId, float[] frameTransform) {
        GLES20.glUseProgram(program);
        GLES20.glUniformMatrix4fv(placeUniform, 1, false, place, 0);
        if (frameTransform != null) {
            GLES20.glUniformMatrix4fv(frameTransformUniform, 1, false, frameTransform, 0);
        }
        corners.position(0);
        GLES20.glVertexAttribPointer(cornerAttr, 2, GLES20.GL_FLOAT, false, CORNER_BYTES, corners);
        corners.position(2);
        GLES20.glVertexAttribPointer(frameCornerAttr, 2, GLES20.GL_FLOAT, false, CORNER_BYTES, corners);
        GLES20.glEnableVertexAttribArray(cornerAttr);
        GLES20.glEnableVertexAttribArray(frameCornerAttr);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, CORNERS.length / FLOATS_PER_CORNER);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        GLES20.glUseProgram(0);
    }

    /** Frees the GL program; the drawer is not used afterwards. */
    public void release() {
        if (program > 0) {
            GLES20.glDeleteProgram(program);
        }
        program = -1;
    }

    /** Makes a texture for a SurfaceTexture to write camera frames into, and returns its id. */
    public static int initTex() {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        int target = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
        GLES20.glBindTexture(target, ids[0]);
        // Sampled pixel for pixel at the edges, with no blending between neighbours.
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        return ids[0];
    }

    public static void deleteTex(int textureId) {
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
    }

    /**
     * Compiles and links the two shaders. A shader that does not compile makes the link fail, so
     * one check covers both steps; on failure it logs why and returns 0, and nothing is drawn.
     */
    private static int buildProgram() {
        int vertex = compile(GLES20.GL_VERTEX_SHADER, VERTEX_CODE);
        int fragment = compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_CODE);
        int built = GLES20.glCreateProgram();
        GLES20.glAttachShader(built, vertex);
        GLES20.glAttachShader(built, fragment);
        GLES20.glLinkProgram(built);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(built, GLES20.GL_LINK_STATUS, linked, 0);
        if (linked[0] == 0) {
            Log.e(TAG, "camera frame program not built. Vertex shader: " + GLES20.glGetShaderInfoLog(vertex)
                    + " Fragment shader: " + GLES20.glGetShaderInfoLog(fragment)
                    + " Link: " + GLES20.glGetProgramInfoLog(built));
            GLES20.glDeleteProgram(built);
            built = 0;
        }
        // A linked program keeps what it needs from the shaders.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        return built;
    }

    private static int compile(int kind, String code) {
        int shader = GLES20.glCreateShader(kind);
        GLES20.glShaderSource(shader, code);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
