/*
 * Wraps one OpenGL ES texture together with its texture unit and target. The constructors either
 * adopt an existing texture id or generate a new one with default filtering and clamp-to-edge
 * wrapping. bind and unbind then switch the texture on and off for drawing. Every GL call here
 * needs a current GL context on the calling thread.
 */
package gl.texture;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import gl.constants.GlConstants;
import gl.util.GlUtil;

public final class GlTexture {

    public final int unit;
    public final int target;

    public final int textureId;
    /**
     * These four ids are null in every instance built by the constructors shown here.
     */
    public final Integer bufferId;
    public final Integer framebufferId;
    public final Integer renderbufferId;
    public final Integer depthId;

    /**
     * unit is a GL_TEXTUREn constant rather than an index, because it is passed straight to
     * glActiveTexture.
     */
    public GlTexture(int unit, int target, Integer textureId) {
        this.unit = unit;
        this.target = target;
        this.bufferId = null;
        this.framebufferId = null;
        this.renderbufferId = null;
        this.depthId = null;
        Integer tmp;
        if (textureId == null) {
            int[] storage = new int[1];
            GLES20.glGenTextures(1, storage, 0);
            GlUtil.checkGlError("glGenTextures");
            tmp = storage[0];
        } else
            tmp = textureId;
        this.textureId = tmp;

        // Setup is skipped for an adopted id, so that texture keeps its existing parameters.
        if (textureId == null) {
            // A newly generated texture gets default filtering and clamp-to-edge wrapping.
            GLES20.glActiveTexture(this.unit);
            GLES20.glBindTexture(this.target, this.textureId);
            GlUtil.checkGlError("bind");

            GLES20.glTexParameterf(this.target, GLES20.GL_TEXTURE_MIN_FILTER, GlConstants.minFilter);
            GLES20.glTexParameterf(this.target, GLES20.GL_TEXTURE_MAG_FILTER, GlConstants.magFilter);
            GLES20.glTexParameteri(this.target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(this.target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GlUtil.checkGlError("glTexParameter");

            // Afterwards nothing is bound on the target and unit 0 is active again, the same state
            // that unbind() leaves.
            GLES20.glBindTexture(this.target, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GlUtil.checkGlError("unbind");
        }
    }

    /**
     * For example, flags 5 (1 | 4) with target GL_TEXTURE_2D gives unit GL_TEXTURE0, target
     * GL_TEXTURE_2D and a newly generated texture, ignoring both unit and textureId.
     */
    public GlTexture(int unit, int target, Integer textureId, int flags) {
        // Bit 1 forces GL_TEXTURE0, bit 2 the external OES target and bit 4 a newly generated
        // texture (null id).
        this((flags & 1) != 0 ? GLES20.GL_TEXTURE0 : unit,
                (flags & 2) != 0 ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : target, (flags & 4) != 0 ? null : textureId);
    }

    /**
     * Makes this texture's unit active and binds the texture to its target; later texture calls on
     * that target apply to this texture.
     */
    public void bind() {
        GLES20.glActiveTexture(unit);
        GLES20.glBindTexture(target, textureId);
        GlUtil.checkGlError("bind");
    }

    /**
     * Resets the shared GL state rather than this texture alone: the target is unbound on the
     * active unit and GL_TEXTURE0 is made active again.
     */
    public void unbind() {
        GLES20.glBindTexture(target, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GlUtil.checkGlError("unbind");
    }
}
