/*
 * Holds one small textured dot at a point, with a large or small image chosen by isLarge. It can
 * be saved to an Android Bundle and rebuilt from one, and both constructors end in init, which
 * loads the texture and builds the quad buffers. draw sets alpha, places the quad relative to the
 * play area's origin without rotation, and renders it through the renderer's shared matrices.
 */
package com.peldedex.balloonarcher.component.play;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Bundle;

import com.peldedex.balloonarcher.GL2GameSurfaceRenderer;
import com.peldedex.balloonarcher.OpenGLUtils;
import com.peldedex.balloonarcher.screen.PlayScreen;
import com.peldedex.balloonarcher.utils.TextureLoader;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class ArrowTrailDot {
    private static final String TAG = "ArrowTrailDot";

    /**
     * Vertex buffer for custom created rectangle (created in init)
     */
    private FloatBuffer vertexBuffer;
    /**
     * Draw list buffer for custom created rectangle (initialised in init)
     */
    private ShortBuffer drawListBuffer;
    public float x = 0;
    public float y = 0;
    public float alpha = 1.0f;
    private int texture = -1;

    public boolean isLarge = true;

    public ArrowTrailDot(GL2GameSurfaceRenderer renderer, float x, float y, boolean isLarge) {
        this.x = x;
        this.y = y;

        this.isLarge = isLarge;

        init(renderer);
    }

    /**
     * Restores what getDataBundle stored. Alpha is not saved, so a rebuilt dot starts at 1.0, and
     * a missing key reads as 0 or false, giving a small dot at (0, 0).
     */
    public ArrowTrailDot(GL2GameSurfaceRenderer renderer, Bundle dataBundle) {
        x = dataBundle.getFloat("x");
        y = dataBundle.getFloat("y");
        isLarge = dataBundle.getBoolean("isLarge");

        init(renderer);
    }

    /**
     * Must run before draw, since draw reads both buffers and the texture handle.
     */
    public void init(GL2GameSurfaceRenderer renderer) {
        loadTexture();

        vertexBuffer = OpenGLUtils.createVertexBuffer(-4, -4, 4, 4);
        drawListBuffer = OpenGLUtils.createDrawListBuffer();
    }

    public Bundle getDataBundle() {
        Bundle dataBundle = new Bundle();
        dataBundle.putFloat("x", x);
        dataBundle.putFloat("y", y);
        dataBundle.putBoolean("isLarge", isLarge);
        return dataBundle;
    }

    /**
     * isLarge only picks the image, since the quad size is the same for both; changing isLarge
     * later takes effect at the next refreshTexture.
     */
    private void loadTexture() {
        if (isLarge) {
            texture = TextureLoader.loadTextureFromAsset("img/play_screen/dot_large.png");
        } else {
            texture = TextureLoader.loadTextureFromAsset("img/play_screen/dot_small.png");
        }
    }

    public void refreshTexture() {
        loadTexture();
    }

    /**
     * Method to draw the shape
     */
    public void draw(GL2GameSurfaceRenderer renderer) {
        GLES20.glUniform1f(renderer.iAlpha, alpha);

        // Interleaved layout of three position floats then two texture floats per vertex, so the
        // stride is 20 bytes and texture data begins at float 3.
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(renderer.iPosition, 3,
                GLES20.GL_FLOAT, false,
                (3 + 2) * 4, vertexBuffer);
        // Prepare the texturecoordinate data
        vertexBuffer.position(3);
        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2,
                GLES20.GL_FLOAT, false,
                (3 + 2) * 4, vertexBuffer);

        Matrix.setIdentityM(renderer.m_fIdentity, 0);
        Matrix.translateM(renderer.m_fIdentity, 0, PlayScreen.playObjectsRegPoint.x + x, PlayScreen.playObjectsRegPoint.y + y, 1.0f);
        // Builds projection × view × model in the renderer's shared matrix, which is overwritten
        // by the next object drawn.
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
        // Apply the projection and view transformation

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);

        GLES20.glUniform1i(renderer.iTexLoc, 0);
        GLES20.glDrawElements(
                GLES20.GL_TRIANGLES, 6,
                GLES20.GL_UNSIGNED_SHORT, drawListBuffer);

    }

    public void destroy() {
        vertexBuffer = null;
        drawListBuffer = null;
    }
}
