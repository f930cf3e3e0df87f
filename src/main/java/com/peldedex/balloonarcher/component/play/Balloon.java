/*
 * Represents a vertically moving balloon that holds exactly one attachment at a time, either a
 * swaying thread or a rope carrying a bomb. The constructor picks a random colour and, from type,
 * a hit circle, an attachment offset and a quad size. setX and setY then keep the attachment at
 * that offset. update moves every balloon by the shared static speed and advances the attachment,
 * isHittedBy tests points against the hit circle, and draw renders the thread beneath the balloon
 * quad.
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

public class Balloon {
    private static final String TAG = "Balloon";
    /**
     * Type values select the hit circle, attachment offset and quad in the constructor, and the
     * image set in loadTexture.
     */
    public static final int BIG = 0;
    public static final int SMALL = 1;

    /**
     * Colour indices 0 to 7, matching the range produced by Math.floor(Math.random() * 8).
     */
    private static final int GREEN = 0;
    private static final int PURPLE = 1;
    private static final int ORANGE = 2;
    private static final int PINK = 3;
    private static final int RED = 4;
    private static final int YELLOW = 5;
    private static final int MAROON = 6;
    private static final int BLUE = 7;


    private static final float PHYSICS_SMALL_CIRCLE_RADIUS = 18;
    private static final float PHYSICS_BIG_CIRCLE_RADIUS = 27;

    private static final PointF PHYSICS_SMALL_CIRCLE_CENTER = new PointF(0, 0);
    /**
     * Offset of the hit circle's centre from x and y; the big balloon's circle sits 4 units along
     * y.
     */
    private static final PointF PHYSICS_BIG_CIRCLE_CENTER = new PointF(0, 4);

    /**
     * Vertex buffer for custom created rectangle (defined in constructor)
     */
    private FloatBuffer vertexBuffer;
    /**
     * Draw list buffer for custom created rectangle (initialised in constructor)
     */
    private ShortBuffer drawListBuffer;
    /**
     * Static, so one value drives every balloon; update moves y by speed * 50 * interpolation,
     * e.g. speed 0.2 and interpolation 0.5 add 5.
     */
    public static float speed = 0;
    public float x = 0;
    public float y = 0;
    private float angle = 0;
    private float alpha = 1.0f;


    private BombRope bombRope;
    private BalloonThread thread;

    private GL2GameSurfaceRenderer renderer;

    private int texture = -1;
    public int type = SMALL;

    private PointF physicsCircle;
    private float physicsCircleRadius;

    /**
     * Offset from the balloon's point to where its thread or rope hangs: the attachment sits at (x
     * - pos.x, y + pos.y).
     */
    private PointF pos;
    public boolean isWithinTargetArea = true;
    public int toBeCounted = 0;

    private int colour = 0;

    public Balloon(GL2GameSurfaceRenderer renderer, float x, float y, boolean hasBomb, int type) {
        this.renderer = renderer;

        this.x = x;
        this.y = y;
        this.type = type;

        // Math.random() is in [0, 1), so the floor gives 0 to 7, one of the eight colour
        // constants.
        colour = (int) Math.floor(Math.random() * 8);
        loadTexture(colour);

        if (type == BIG) {
            physicsCircle = new PointF(PHYSICS_BIG_CIRCLE_CENTER.x, PHYSICS_BIG_CIRCLE_CENTER.y);
            physicsCircleRadius = PHYSICS_BIG_CIRCLE_RADIUS;
            // A big balloon at (100, 200) places its thread or rope at (98, 230).
            pos = new PointF(2, 30);
            vertexBuffer = OpenGLUtils.createVertexBuffer(-21, -21, 43, 43);
            drawListBuffer = OpenGLUtils.createDrawListBuffer();
        } else if (type == SMALL) {
            physicsCircle = new PointF(PHYSICS_SMALL_CIRCLE_CENTER.x, PHYSICS_SMALL_CIRCLE_CENTER.y);
            physicsCircleRadius = PHYSICS_SMALL_CIRCLE_RADIUS;
            pos = new PointF(1, 16);
            vertexBuffer = OpenGLUtils.createVertexBuffer(-16, -14, 48, 18);
            drawListBuffer = OpenGLUtils.createDrawListBuffer();
        }

        // The bomb is reached only through the rope, which links to both this balloon and the
        // bomb; no thread is created in this branch.
        if (hasBomb) {
            bombRope = new BombRope(renderer, x - pos.x, pos.y + y);
            Bomb bomb = new Bomb(renderer, x, y);
            bomb.setBombRope(bombRope);
            bombRope.setBalloon(this);
            bombRope.setBomb(bomb);
        } else {
            thread = new BalloonThread(renderer, x - pos.x, y + pos.y);
        }
    }

    /**
     * Maps colour to an image, with a separate set for each size; type must already be set, which
     * is why the constructor assigns it first.
     */
    private void loadTexture(int colour) {
        if (type == BIG) {
            switch (colour) {
                case GREEN:
                    texture = TextureLoader.loadTextureFromAsset("img/play_screen/balloon_green.png");
                    Log.d(TAG, " colour" + colour);
                    break;

                case ORANGE:
                    texture = TextureLoader.loadTextureFromAsset("img/play_screen/balloon_orange.png");
                    Log.d(TAG, " colour" + colour);
                    break;

                case PINK:
                    texture = TextureLoader.loadTextureFromAsset("img/play_screen/balloon_pink.png");
                    Log.d(TAG, " colour" + colour);
                    break;

                case PURPLE:
                    texture = TextureLoader.loadTextureFromAsset("img/play_screen/balloon_purple.png");
                    Log.d(TAG, " colour" + colour);
                    break;

                case RED:
                    texture = TextureLoader.loadTextureFromAsset("img/play_screen/balloon_red.png");
                    Log.d(TAG, " colour" + colour);
                    break;

                case YELLOW:
                    texture = TextureLoader.loadTextureFromAsset("img/play_screen/balloon_yellow.png");
                    Log.d(TAG, " colour" + colour);
                    break;

                case MAROON:
                    texture = TextureLoader.loadTextureFromAsset("img/play_screen/balloon_maroon.png");
                    Log.d(TAG, " colour" + colour);
                    break;

                case BLUE:
                    texture = TextureLoader.loadTextureFromAsset("img/play_screen/balloon_blue.png");
                    Log.d(TAG, " colour" + colour);
                    break;
            }
        } else if (type == SMALL) {
            switch (colour) {
                case GREEN:
                    texture = TextureLoader.loadTextureFromAsset("img/play_screen/balloon_green_s.png");
                    Log.d(TAG, " colour" + colour);
                    break;

                case ORANGE:
                    texture = TextureLoader.loadTextureFromAsset("img/play_screen/balloon_orange_s.png");
                    break;

                case PINK:
                    texture = TextureLoader.loadTextureFromAsset("img/play_screen/balloon_pink_s.png");
                    Log.d(TAG, " colour" + colour);
                    break;

                case PURPLE:
                    texture = TextureLoader.loadTextureFromAsset("img/play_screen/balloon_purple_s.png");
                    Log.d(TAG, " colour" + colour);
                    break;

                case RED:
                    texture = TextureLoader.loadTextureFromAsset("img/play_screen/balloon_red_s.png");
                    Log.d(TAG, " colour" + colour);
                    break;

                case YELLOW:
                    texture = TextureLoader.loadTextureFromAsset("img/play_screen/balloon_yellow_s.png");
                    Log.d(TAG, " colour" + colour);
                    break;

                case MAROON:
                    texture = TextureLoader.loadTextureFromAsset("img/play_screen/balloon_maroon_s.png");
                    Log.d(TAG, " colour" + colour);
                    break;

                case BLUE:
                    texture = TextureLoader.loadTextureFromAsset("img/play_screen/balloon_blue_s.png");
                    Log.d(TAG, " colour" + colour);
                    break;
            }
        }
    }


    /**
     * Reloads the balloon and thread images; a bomb rope, if present, is not refreshed here.
     */
    public void refreshTexture() {
        loadTexture(colour);

        if (thread != null) {
            thread.refreshTexture();
        }
    }

    public float getX() {
        return x;
    }

    /**
     * Moves the attachment with the balloon, relying on exactly one of bombRope and thread being
     * non-null.
     */
    public void setX(float x) {
        this.x = x;

        if (bombRope != null) {
            bombRope.setX(this.x - pos.x);
        } else {
            thread.setX(this.x - pos.x);
        }
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;

        if (bombRope != null) {
            bombRope.setY(this.y + pos.y);
        } else {
            thread.setY(this.y + pos.y);
        }
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public boolean haveBomb() {
        return bombRope != null;
    }

    public BombRope getBombRope() {
        return bombRope;
    }

    /**
     * Keeps the one-attachment rule: a rope is moved to the attachment point and the thread is
     * dropped, while null creates a fresh thread there.
     */
    public void setBombRope(BombRope bombRope) {
        this.bombRope = bombRope;

        if (bombRope != null) {
            bombRope.setX(x - pos.x);
            bombRope.setY(y + pos.y);

            this.thread = null;
        } else {
            this.thread = new BalloonThread(renderer, x - pos.x, y + pos.y);
        }
    }


    /**
     * setY runs first, so the rope or thread is moved to the new attachment point before its own
     * update.
     */
    public void update(float interpolation) {
        setY(y + speed * 50 * interpolation);

        if (bombRope != null) {
            bombRope.update(interpolation);
        } else {
            thread.update(interpolation);
        }
    }


    /**
     * Uses strict less-than, so a point exactly on the circle misses. A big balloon at (100, 200)
     * has its centre at (100, 204); the point (100, 230) is 26 away, inside radius 27, so it hits.
     */
    public boolean isHittedBy(PointF obj) {
        Log.d(TAG, " physicsCircle " + this.physicsCircle);
        Log.d(TAG, " physicsCircleRadius " + this.physicsCircleRadius);
        PointF balloonPhysicsCircle = new PointF(x + this.physicsCircle.x, y + this.physicsCircle.y);
        float distance = PointF.length(balloonPhysicsCircle.x - obj.x, balloonPhysicsCircle.y - obj.y);

        return (distance < this.physicsCircleRadius);
    }

    /**
     * Returns at the first point that hits, and an empty array returns false; accepts arrays such
     * as the one from Arrow.getPositionBreakPoints.
     */
    public boolean isHittedBy(PointF obj[]) {
        for (int i = 0; i < obj.length; i++) {
            if (isHittedBy(obj[i])) {
                return true;
            }
        }

        return false;
    }

    /**
     * Method to draw the shape
     */
    public void draw(GL2GameSurfaceRenderer renderer) {
        // The thread is drawn before the balloon so the balloon quad covers its top; a bomb rope
        // is not drawn here.
        if (thread != null) {
            thread.draw(renderer);
        }

        GLES20.glUniform1f(renderer.iAlpha, alpha);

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
        // Translate then rotate, so the quad turns about the balloon's point, offset by the play
        // area's shared origin.
        Matrix.translateM(renderer.m_fIdentity, 0, PlayScreen.playObjectsRegPoint.x + x, PlayScreen.playObjectsRegPoint.y + y, 1.0f);
        Matrix.rotateM(renderer.m_fIdentity, 0, this.angle, 0.0f, 0.0f, 1.0f);
        // Builds projection × view × model in the renderer's shared matrices; they are overwritten
        // by the next object drawn.
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);

        // Apply the projection and view transformation
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(renderer.iTexLoc, 0);
        // Six indices draw the quad as two triangles.
        GLES20.glDrawElements(
                GLES20.GL_TRIANGLES, 6,
                GLES20.GL_UNSIGNED_SHORT, drawListBuffer);

    }

    /**
     * draw must not be called after this, since it reads both buffers.
     */
    public void destroy() {
        vertexBuffer = null;
        drawListBuffer = null;
    }
}
