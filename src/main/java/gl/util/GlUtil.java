/*
 * Reads one GL error flag after an operation and throws a RuntimeException naming the operation
 * and its hexadecimal code.
 */
package gl.util;

import android.opengl.GLES20;

/**
 * Checks for GL errors after a GL operation.
 */
public class GlUtil {
    public static void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            throw new RuntimeException(op + ": glError 0x" + Integer.toHexString(error));
        }
    }
}
