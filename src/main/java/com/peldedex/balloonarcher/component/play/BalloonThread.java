/*
 * Draws a balloon's thread as a textured quad hung from a point, which the owning balloon moves
 * with setX and setY. update swings its angle back and forth in degrees, and draw rotates the quad
 * by that angle about its hanging point before drawing it through the renderer's shared matrices.
 */
package com.peldedex.balloonarcher.component.play;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.peldedex.balloonarcher.GL2GameSurfaceRenderer;
import com.peldedex.balloonarcher.OpenGLUtils;
import com.peldedex.balloonarcher.screen.PlayScreen;
import com.peldedex.balloonarcher.utils.TextureLoader;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class BalloonThread {
    private static final String TAG = "BalloonThread";
    private static final int DIR_CLOCKWISE = 0;
    private static final int DIR_ANTI_CLOCKWISE = 1;

    /**
     * Vertex buffer for custom created rectangle (defined in constructor)
     */
    private FloatBuffer vertexBuffer;
    /**
     * Draw list buffer for custom created rectangle (initialised in constructor)
     */
    private ShortBuffer drawListBuffer;
    private float x = 0;
    private float y = 0;
    /**
     * Starts at 90 degrees, moving toward smaller angles.
     */
    private float angle = 90.0f;
    private int texture = -1;
    /**
     * Scales the swing step: each update changes the angle by 50 * rotationSpeed * interpolation
     * degrees.
     */
    private float rotationSpeed = 1.0f;
    private int dir = DIR_CLOCKWISE;
    private float alpha = 1.0f;

    public BalloonThread(GL2GameSurfaceRenderer renderer, float x, float y) {
        this.x = x;
        this.y = y;

        loadTexture();

        vertexBuffer = OpenGLUtils.createVertexBuffer(-4, -1, 4, 31);
        drawListBuffer = OpenGLUtils.createDrawListBuffer();
    }

    private void loadTexture() {
        texture = TextureLoader.loadTextureFromAsset("img/play_screen/balloon_thread.png");
    }

    public void refreshTexture() {
        loadTexture();
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    // swings the thread back and forth between 70 and 110 degrees
    public void update(float interpolation) {
        // The limit is checked after the step, so the angle can pass it by up to one step: at 72
        // with interpolation 0.1 the angle reaches 67 before reversing. With interpolation 1 the
        // step is 50, so from 90 the angle goes to 40, back to 90, then to 140.
        if (dir == DIR_CLOCKWISE) {
            angle -= 50 * rotationSpeed * interpolation;
            if (angle < 70) {
                dir = DIR_ANTI_CLOCKWISE;
            }
        } else {
            angle += 50 * rotationSpeed * interpolation;
            if (angle > 110) {
                dir = DIR_CLOCKWISE;
            }
        }
    }

    public void draw(GL2GameSurfaceRenderer renderer) {

        GLES20.glUniform1f(renderer.iAlpha, alpha);

        // Interleaved vertices of 3 position floats then 2 texture floats, giving a 20-byte
        // stride, with texture data from float 3.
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
        // Rotation is applied about the hanging point, so the quad pivots there while the point
        // itself stays fixed.
        Matrix.rotateM(renderer.m_fIdentity, 0, this.angle, 0.0f, 0.0f, 1.0f);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
        // Apply the projection and view transformation
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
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
