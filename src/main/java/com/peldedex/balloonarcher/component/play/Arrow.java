/*
 * Models a flying arrow that is aimed with setAngle and setTailPosition, launched by shoot,
 * stepped by update and rendered by draw as one textured quad. shoot turns the angle into a
 * velocity. Each update records the previous position, moves by that velocity, points the arrow
 * along the step and adds gravity. getPositionBreakPoints samples the last step for hit tests.
 * draw writes into matrix arrays owned by the renderer, so those arrays only ever hold the most
 * recently drawn object's values.
 */
package com.peldedex.balloonarcher.component.play;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.peldedex.balloonarcher.GL2GameSurfaceRenderer;
import com.peldedex.balloonarcher.OpenGLUtils;
import com.peldedex.balloonarcher.screen.PlayScreen;
import com.peldedex.balloonarcher.utils.TextureLoader;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

public class Arrow {
    private static final String TAG = "Arrow";

    /**
     * Distance from the tail to the point held in x and y; with angle 0 and a tail at (10, 50),
     * setTailPosition puts the arrow at (112, 50).
     */
    private static final float ARROW_LENGTH = 102;

    /**
     * Position before the latest update; together with x and y it bounds the segment sampled by
     * getPositionBreakPoints.
     */
    public PointF prePosition = new PointF();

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
    public float alpha = 1.0f;
    private float angle = 0.0f;
    private int texture = -1;
    private PointF velocity = new PointF();
    private GL2GameSurfaceRenderer renderer;

    public int shootCount = 0;
    public ArrayList<Integer> burstCount = new ArrayList<Integer>();


    public Arrow(GL2GameSurfaceRenderer renderer, float x, float y) {
        this.renderer = renderer;

        this.x = x;
        this.y = y;

        loadTexture();

        vertexBuffer = OpenGLUtils.createVertexBuffer(-7, -105, 9, 23);
        drawListBuffer = OpenGLUtils.createDrawListBuffer();

        getPositionBreakPoints();
    }

    private void loadTexture() {
        texture = TextureLoader.loadTextureFromAsset("img/play_screen/arrow.png");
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

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setTailPosition(PointF pos) {
        float angleRadian = angle * (float) Math.PI / 180;

        // the arrow position is its head, one arrow length ahead of the tail
        this.x = pos.x + ARROW_LENGTH * (float) Math.cos(angleRadian);
        this.y = pos.y + ARROW_LENGTH * (float) Math.sin(angleRadian);
    }

    /**
     * Velocity is taken from the current angle, so setAngle must come first; speed 20 at angle 0
     * gives (20, 0), and at 90 about (0, 20).
     */
    public void shoot(float speed) {
        float angleRadian = angle * (float) Math.PI / 180;

        velocity.x = speed * (float) Math.cos(angleRadian);
        velocity.y = speed * (float) Math.sin(angleRadian);
    }

    public void update() {
        prePosition.x = x;
        prePosition.y = y;

        x += velocity.x;
        y += velocity.y;

        // The angle follows the step just taken, before gravity alters velocity: after shoot(20)
        // at angle 0, the first update moves 20 in x with angle 0 and velocity.y becomes 1, so the
        // second update gives atan2(1, 20), about 2.86 degrees.
        angle = (float) Math.atan2(velocity.y, velocity.x) * 180 / (float) Math.PI;

        // gravity
        velocity.y += 1f;

    }

    /**
     * Splits the last move into four equal parts, so a step longer than a balloon's hit circle is
     * still tested at points in between; a move from (0, 0) to (40, 20) yields (10, 5), (20, 10),
     * (30, 15), (40, 20).
     */
    public PointF[] getPositionBreakPoints() {
        PointF[] positions = new PointF[4];
        for (int i = 0, t = positions.length; i < t; i++) {
            float per = 0.25f * (i + 1);

            positions[i] = new PointF();
            positions[i].x = prePosition.x + (x - prePosition.x) * per;
            positions[i].y = prePosition.y + (y - prePosition.y) * per;

            Log.d(TAG, "positions[i] " + positions[i]);
        }

        return positions;
    }

    /**
     * Method to draw the shape
     */
    public void draw(GL2GameSurfaceRenderer renderer) {

        GLES20.glUniform1f(renderer.iAlpha, alpha);

        // Vertices are interleaved as 3 position floats then 2 texture floats, so the stride is 20
        // bytes and the texture pointer starts at float 3.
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
        // Translate then rotate, so the quad spins about the arrow's own point and is then moved
        // there, offset by the shared play-area origin.
        Matrix.translateM(renderer.m_fIdentity, 0, PlayScreen.playObjectsRegPoint.x + x, PlayScreen.playObjectsRegPoint.y + y, 1.0f);
        Matrix.rotateM(renderer.m_fIdentity, 0, this.angle, 0.0f, 0.0f, 1.0f);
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

        while (burstCount.size() > 0) {
            burstCount.remove(0);
        }
    }
}
