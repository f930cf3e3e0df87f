/*
 * Draws one fixed 64×64 textured quad at its position, offset by PlayScreen.playObjectsRegPoint,
 * with no rotation. The quad's image is one of four assets picked by an integer ID, which is kept
 * so refreshTexture can load the same image again.
 */
package com.peldedex.balloonarcher.component.play;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.peldedex.balloonarcher.GL2GameSurfaceRenderer;
import com.peldedex.balloonarcher.OpenGLUtils;
import com.peldedex.balloonarcher.screen.PlayScreen;
import com.peldedex.balloonarcher.utils.TextureLoader;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class TextView {

    private static final String TAG = TextView.class.getSimpleName();

    private GL2GameSurfaceRenderer renderer;

    //Drawing Objects
    private FloatBuffer vertexBuffer;
    private ShortBuffer drawListBuffer;

    /**
     * Public and stored by reference, so changing this PointF after construction moves the quad on
     * the next draw().
     */
    public PointF position;
    private int textureID;
    private float alpha = 1.0f;

    /**
     * Stays -1 if the ID is outside 0..3, because loadTexture then assigns nothing.
     */
    private int texture = -1;

    public TextView(GL2GameSurfaceRenderer renderer, PointF position, int textureID) {
        this.renderer = renderer;
        this.position = position;
        this.textureID = textureID;

        loadTexture(textureID);

        vertexBuffer = OpenGLUtils.createVertexBuffer(0f, 0f, 64f, 64f);
        drawListBuffer = OpenGLUtils.createDrawListBuffer();
    }

    /**
     * Only IDs 0 to 3 load an image; any other ID leaves the current handle unchanged, and the
     * stored textureID itself is never changed here.
     */
    public void loadTexture(int textureID) {
        switch (textureID) {
            case 0:
                texture = TextureLoader.loadTextureFromAsset("img/play_screen/arrow_have_0.png");
                break;
            case 1:
                texture = TextureLoader.loadTextureFromAsset("img/play_screen/arrow_have_1.png");
                break;
            case 2:
                texture = TextureLoader.loadTextureFromAsset("img/play_screen/balloon_have_0.png");
                break;
            case 3:
                texture = TextureLoader.loadTextureFromAsset("img/play_screen/balloon_have_1.png");
                break;
        }
    }

    public void refreshTexture() {
        loadTexture(textureID);
    }

    public void setPosition(PointF position) {
        this.position = position;
    }

    public void draw(GL2GameSurfaceRenderer renderer) {
        GLES20.glUniform1f(renderer.iAlpha, alpha);
        vertexBuffer.position(0);
        // Stride 20 bytes holds 3 position floats followed by 2 texture floats, which begin at
        // float offset 3.
        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, vertexBuffer);
        vertexBuffer.position(3);
        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, vertexBuffer);

        Matrix.setIdentityM(renderer.m_fIdentity, 0);
        Matrix.translateM(renderer.m_fIdentity, 0, PlayScreen.playObjectsRegPoint.x + position.x, PlayScreen.playObjectsRegPoint.y + position.y, 1f);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);

        // Selects unit 0 explicitly so the bound texture matches the sampler value 0 set just
        // after.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(renderer.iTexLoc, 0);

        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
    }

    public void destroy() {
        vertexBuffer = null;
        drawListBuffer = null;
    }
}
