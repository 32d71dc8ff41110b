/*
 * Holds the GLES20 filter enums as floats, the type glTexParameterf takes.
 */
package gl.constants;

import android.opengl.GLES20;

/**
 * Texture filters GlTexture gives a new texture: nearest when minifying, linear when magnifying.
 */
public class GlConstants {
    public static final float minFilter = GLES20.GL_NEAREST;
    public static final float magFilter = GLES20.GL_LINEAR;
}
