/*
 * Models a drawable, touch-driven bow made of three wooden pieces and a two-segment string, all
 * placed relative to a centre point (x, y). onTouchEvent only records the event type and touch
 * point as pending flags; update() consumes one flag per call and recomputes aim angle, draw
 * force, arm placement and string geometry in that order. draw() then reads that cached geometry,
 * and isReleased stays set after a completed pull until reset() clears it.
 */
package com.peldedex.balloonarcher.component.play;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.MotionEvent;

import com.peldedex.balloonarcher.GL2GameSurfaceRenderer;
import com.peldedex.balloonarcher.OpenGLUtils;
import com.peldedex.balloonarcher.screen.PlayScreen;
import com.peldedex.balloonarcher.utils.TextureLoader;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Bow {

    private static final String TAG = Bow.class.getSimpleName();

    /**
     * String tips in the bow's local frame, mirrored across the local x axis, so the top and
     * bottom string halves always have equal length.
     */
    private static final PointF THREAD_TOP_TIP = new PointF(-34f, -53f);
    private static final PointF THREAD_BOTTOM_TIP = new PointF(-34f, 53f);

    /**
     * Offsets of the arm pieces from the bow centre before rotation; with x = 0 the rotation in
     * calculateArmPositionAndAngle reduces to (-sin·y, cos·y).
     */
    private static final PointF TOP_ARM_POS = new PointF(0f, -12f);
    private static final PointF BOTTOM_ARM_POS = new PointF(0f, 12f);

    private GL2GameSurfaceRenderer renderer;

    //Drawing Objects
    private FloatBuffer woodMiddleVertexBuffer, woodTopVertexBuffer, woodBottomVertexBuffer,
             threadVertexBuffer;
    private ShortBuffer drawListBuffer;

    //Centre position
    private float x, y;
    private float alpha = 1.0f;
    //Bow angle
    private float angleRadian = 0f, angle = 0f;
    //Top and bottom arm position and bending angle
    private PointF topArmPos = new PointF(), bottomArmPos = new PointF();
    private float topArmBendAngle = 0f, bottomArmBendAngle = 0f;
    //Thread position
    private PointF threadMiddlePoint = new PointF();
    private PointF threadTopPoint = new PointF();
    private PointF threadBottomPoint = new PointF();
    private float upperThreadAngle = 0f, lowerThreadAngle = 0f;
    //Force and releasing
    public float force = 0.0f;
    /**
     * stretchable is true only during a pull that began near the bow; isReleased becomes true when
     * that pull ends and stays true until reset().
     */
    public boolean stretchable = false, isReleased = false;

    /**
     * Blocks only new pulls (ACTION_DOWN); up and move events still pass so a pull already in
     * progress can finish.
     */
    public boolean enabled = true;
    /**
     * Pending touch flags set by onTouchEvent and each cleared by update() when handled.
     */
    private boolean isActionDown = false, isActionUp = false, isActionMove = false;

    //Touch coordinate
    private PointF touchPosition;
    /**
     * Master switch: when false, onTouchEvent ignores every event and leaves touchPosition
     * unchanged.
     */
    public boolean enable = true;

    private int threadTexture = -1, topBowTexture = -1, bottomBowTexture = -1, centerBowTexture = -1;

    public Bow(GL2GameSurfaceRenderer renderer, float x, float y) {
        this.renderer = renderer;
        this.x = x;
        this.y = y;

        // 0.017453292 is π/180; angleRadian must track angle because the geometry methods use
        // radians while draw() rotates in degrees.
        angleRadian = angle * 0.017453292f;

        loadTexture();

        woodMiddleVertexBuffer = OpenGLUtils.createVertexBuffer(-16f, -9f, 16f, 7f);
        woodTopVertexBuffer = OpenGLUtils.createVertexBuffer(-48f, -42f, 16f, 22f);
        woodBottomVertexBuffer = OpenGLUtils.createVertexBuffer(-4f, -42f, 60f, 22f);
        drawListBuffer = OpenGLUtils.createDrawListBuffer();

        // Bend angles are still 0 here, so running the thread points before the arms gives the
        // same result as the order used in update().
        calculateThreadPoints();
        calculateArmPositionAndAngle();
        createThreadVertexAndAngle();
    }

    private void loadTexture() {
        threadTexture = TextureLoader.loadTextureFromAsset("img/play_screen/bow_rope.png");
        topBowTexture = TextureLoader.loadTextureFromAsset("img/play_screen/bow_top.png");
        bottomBowTexture = TextureLoader.loadTextureFromAsset("img/play_screen/bow_bottom.png");
        centerBowTexture = TextureLoader.loadTextureFromAsset("img/play_screen/bow_center.png");
    }

    /**
     * Loads all four textures again and replaces the stored handles.
     */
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

    /**
     * Only the angle fields change; arm and string geometry keep their old values until the next
     * update() recompute or reset().
     */
    public void setAngle(float angle) {
        this.angle = angle;
        angleRadian = angle * 0.017453292f;
    }

    /**
     * Adds the string's middle offset to the bow centre; unlike draw(), this does not add
     * PlayScreen.playObjectsRegPoint.
     */
    public PointF getThreadCenterOnWorld() {
        return new PointF(x + threadMiddlePoint.x, y + threadMiddlePoint.y);
    }

    private void calculateBowAngleAndForce(PointF touch) {
        //Calculate bow angle, clamped out of the range between 40 and 270 degrees
        angleRadian = (float)Math.atan2(touch.y - y, touch.x - x) + (float)Math.PI;
        // atan2 plus π yields 0..2π, so this keeps [0°, 40°] and [270°, 360°]; e.g. a touch
        // straight left gives π + π = 360°, which is kept, while 120° is snapped to 40°.
        if (angleRadian > 0.6981317007977318 && angleRadian < Math.PI) {
            angleRadian = 0.69813174f;
        } else if (angleRadian < 4.71238898038469 && angleRadian > Math.PI) {
            angleRadian = 4.7123895f;
        }
        angle = angleRadian * 57.295776f;

        //Calculate force
        float f = (float)Math.sqrt(Math.pow(touch.x - x, 2) + Math.pow(touch.y - y, 2)) + THREAD_TOP_TIP.x;
        if (f > 45) {
            f = 45;
        } else if (f < 0) {
            f = 0;
        }
        force = f;
    }

    /**
     * Rotates the arm offsets by the aim angle and derives each arm's bend from force, so the
     * thread points computed afterwards see the current bend.
     */
    private void calculateArmPositionAndAngle() {
        topArmPos.x = (float)Math.cos(angleRadian) * TOP_ARM_POS.x - (float)Math.sin(angleRadian) * TOP_ARM_POS.y;
        topArmPos.y = (float)Math.cos(angleRadian) * TOP_ARM_POS.y - (float)Math.sin(angleRadian) * TOP_ARM_POS.x;

        bottomArmPos.x = (float)Math.cos(angleRadian) * BOTTOM_ARM_POS.x - (float)Math.sin(angleRadian) * BOTTOM_ARM_POS.y;
        bottomArmPos.y = (float)Math.cos(angleRadian) * BOTTOM_ARM_POS.y - (float)Math.sin(angleRadian) * BOTTOM_ARM_POS.x;

        // One degree of bend per 9 units of force, so full force 45 bends each arm 5° in opposite
        // directions.
        float degree = force / 9f;
        topArmBendAngle = -degree;
        bottomArmBendAngle = degree;
    }

    private void calculateThreadPoints() {
        //Top thread point
        float rad = angleRadian + topArmBendAngle * (float)Math.PI / 180;
        threadTopPoint.x = (float)Math.cos(rad) * THREAD_TOP_TIP.x - (float)Math.sin(rad) * THREAD_TOP_TIP.y;
        threadTopPoint.y = (float)Math.cos(rad) * THREAD_TOP_TIP.y + (float)Math.sin(rad) * THREAD_TOP_TIP.x;
        //Bottom thread point
        rad = angleRadian + bottomArmBendAngle * (float)Math.PI / 180;
        threadBottomPoint.x = (float)Math.cos(rad) * THREAD_BOTTOM_TIP.x - (float)Math.sin(rad) * THREAD_BOTTOM_TIP.y;
        threadBottomPoint.y = (float)Math.cos(rad) * THREAD_BOTTOM_TIP.y + (float)Math.sin(rad) * THREAD_BOTTOM_TIP.x;
        //Middle thread point
        threadMiddlePoint.x = (float)Math.cos(angleRadian) * (-force + THREAD_TOP_TIP.x) - (float)Math.sin(angleRadian) * 0f;
        threadMiddlePoint.y = (float)Math.cos(angleRadian) * 0f + (float)Math.sin(angleRadian) * (-force + THREAD_TOP_TIP.x);
    }

    private void createThreadVertexAndAngle() {
        // One quad sized by the distance from the nock to the top tip serves both halves, because
        // the mirrored tips make the two distances equal.
        threadVertexBuffer = OpenGLUtils.createVertexBuffer(-1f, 0f, 1f, (float)Math.sqrt(Math.pow(threadTopPoint.x - threadMiddlePoint.x, 2) + Math.pow(threadTopPoint.y - threadMiddlePoint.y, 2)));
        // Directions from the nock to each tip, in degrees, used by draw() to rotate the shared
        // string quad.
        upperThreadAngle = (float)(Math.atan2(threadTopPoint.y - threadMiddlePoint.y, threadTopPoint.x - threadMiddlePoint.x) * 57.29577951308232);
        lowerThreadAngle = (float)(Math.atan2(threadBottomPoint.y - threadMiddlePoint.y, threadBottomPoint.x - threadMiddlePoint.x) * 57.29577951308232);
    }

    /**
     * Handles at most one pending event per call, in order down, up, move; any other pending flag
     * waits for the next call.
     */
    public void update() {
        if (isActionDown) {
            //Reset
            isActionDown = false;
            //Distance from center
            float distance = (float)Math.sqrt(Math.pow(touchPosition.x - x, 2) + Math.pow(touchPosition.y - y, 2));
            // A pull starts only when the press lands within 120 units of the bow centre; farther
            // presses are dropped without changing state.
            if (distance < 120f) {
                stretchable = true;
                calculateBowAngleAndForce(touchPosition);

                // Arms are updated before the thread points because the string tips use the new
                // bend angles.
                calculateArmPositionAndAngle();
                calculateThreadPoints();
                createThreadVertexAndAngle();
            }
        } else if (isActionUp) {
            isActionUp = false;
            // A release counts only if a pull was active, so lifting a finger after a far-away
            // press never fires.
            if (stretchable) {
                stretchable = false;
                isReleased = true;
            }
        } else if (isActionMove) {
            isActionMove = false;
            if (stretchable) {
                calculateBowAngleAndForce(touchPosition);

                calculateArmPositionAndAngle();
                calculateThreadPoints();
                createThreadVertexAndAngle();
            }
        }
    }

    public void onTouchEvent(int eventAction, PointF touchPos) {
        if (enable) {
            // Stores the caller's PointF itself, not a copy, and update() reads it later, so the
            // caller must not reuse that object before update() runs.
            touchPosition = touchPos;
            if (enabled && eventAction == MotionEvent.ACTION_DOWN) {
                isActionDown = true;
            } else if (eventAction == MotionEvent.ACTION_UP) {
                isActionUp = true;
            } else if (eventAction == MotionEvent.ACTION_MOVE) {
                isActionMove = true;
            }
        }
    }

    /**
     * Clears force and the released state but keeps the current aim angle, so the bow straightens
     * in its last direction.
     */
    public void reset() {
        isReleased = false;
        force = 0f;

        calculateArmPositionAndAngle();
        calculateThreadPoints();
        createThreadVertexAndAngle();
    }

    /**
     * The string is drawn first so the wooden pieces are drawn over it; every piece uses the same
     * six-index quad list and texture unit 0.
     */
    public void draw(GL2GameSurfaceRenderer renderer) {
        //Draw thread
        GLES20.glUniform1f(renderer.iAlpha, alpha);
        // Pass 0 draws the upper half and pass 1 the lower half, both anchored at the nock.
        for (int i = 0; i < 2; ++i) {
            threadVertexBuffer.position(0);
            // Stride 20 bytes is 5 floats per vertex: 3 position floats, then 2 texture floats
            // starting at float offset 3.
            GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, threadVertexBuffer);
            threadVertexBuffer.position(3);
            GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, threadVertexBuffer);

            Matrix.setIdentityM(renderer.m_fIdentity, 0);
            Matrix.translateM(renderer.m_fIdentity, 0, PlayScreen.playObjectsRegPoint.x + x + threadMiddlePoint.x, PlayScreen.playObjectsRegPoint.y + y + threadMiddlePoint.y, 1f);
            if (i == 0)
                Matrix.rotateM(renderer.m_fIdentity, 0, upperThreadAngle, 0f, 0f, 1f);
            else
                Matrix.rotateM(renderer.m_fIdentity, 0, lowerThreadAngle, 0f, 0f, 1f);

            // Builds projection × view × model, so the model transform is applied to each vertex
            // first.
            Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
            Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
            GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
            GLES20.glBindTexture (GLES20.GL_TEXTURE_2D, threadTexture);
            GLES20.glUniform1i(renderer.iTexLoc, 0);
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
        }

        //Draw top arm
        woodTopVertexBuffer.position(0);
        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, woodTopVertexBuffer);
        woodTopVertexBuffer.position(3);
        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, woodTopVertexBuffer);

        Matrix.setIdentityM(renderer.m_fIdentity, 0);
        Matrix.translateM(renderer.m_fIdentity, 0, PlayScreen.playObjectsRegPoint.x + x + topArmPos.x, PlayScreen.playObjectsRegPoint.y + y + topArmPos.y, 1f);
        // Each arm is rotated by the bow angle plus its own bend, so the arms open by ±force/9
        // degrees.
        Matrix.rotateM(renderer.m_fIdentity, 0, angle + topArmBendAngle, 0f, 0f, 1f);

        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
        GLES20.glBindTexture (GLES20.GL_TEXTURE_2D, topBowTexture);
        GLES20.glUniform1i(renderer.iTexLoc, 0);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);

        //Draw bottom arm
        woodBottomVertexBuffer.position(0);
        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, woodBottomVertexBuffer);
        woodBottomVertexBuffer.position(3);
        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, woodBottomVertexBuffer);

        Matrix.setIdentityM(renderer.m_fIdentity, 0);
        Matrix.translateM(renderer.m_fIdentity, 0, PlayScreen.playObjectsRegPoint.x + x + bottomArmPos.x, PlayScreen.playObjectsRegPoint.y + y + bottomArmPos.y, 1f);
        Matrix.rotateM(renderer.m_fIdentity, 0, angle + bottomArmBendAngle, 0f, 0f, 1f);

        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
        GLES20.glBindTexture (GLES20.GL_TEXTURE_2D, bottomBowTexture);
        GLES20.glUniform1i(renderer.iTexLoc, 0);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);

        //Draw center part
        woodMiddleVertexBuffer.position(0);
        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, woodMiddleVertexBuffer);
        woodMiddleVertexBuffer.position(3);
        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, woodMiddleVertexBuffer);

        Matrix.setIdentityM(renderer.m_fIdentity, 0);
        // The centre piece sits at the bow position with no bend, so its rotation is the aim angle
        // alone.
        Matrix.translateM(renderer.m_fIdentity, 0, PlayScreen.playObjectsRegPoint.x + x, PlayScreen.playObjectsRegPoint.y + y, 1f);
        Matrix.rotateM(renderer.m_fIdentity, 0, angle, 0f, 0f, 1f);

        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
        GLES20.glBindTexture (GLES20.GL_TEXTURE_2D, centerBowTexture);
        GLES20.glUniform1i(renderer.iTexLoc, 0);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
    }

    /**
     * Drops the buffer references, so draw() must not run afterwards or it fails on a null buffer.
     */
    public void destroy() {
        woodMiddleVertexBuffer = null;
        woodTopVertexBuffer = null;
        woodBottomVertexBuffer = null;
        threadVertexBuffer = null;
        drawListBuffer = null;
    }

}
