/*
 * A rope hung from (x, y) with a Bomb at its free end, swinging like a pendulum about a rest angle
 * of 90 degrees. Each update places the bomb LENGTH units along the current angle, tilts it by
 * half the swing, then moves the angle by a speed that gravity slows. The speed reverses each time
 * the angle returns to 90. The x and y setters carry the bomb along. Hit tests use a fixed
 * vertical strip that ignores the angle, and draw rotates a thin quad about (x, y).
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

public class BombRope {
	private Balloon balloon;
	private Bomb bomb;
	private float x = 0, y = 0;
	private float angle = 90f;
	private float alpha = 1f;

	private int texture = -1;

	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;

	/**
	 * Starts matching angle; it is only recomputed in update, so setAngle does not move the bomb
	 * until the next update.
	 */
	private float angleRadian = 90f * (float) Math.PI / 180f;
	private static final float LENGTH = 50f;
	private static final String TAG = "BombRope";
	private float rotationSpeed = 3f;

	private static final int MAX_ROTATION_SPEED = 3;
	private float gravity = -0.15f;

	public BombRope(GL2GameSurfaceRenderer renderer, float x, float y) {
		this.x = x;
		this.y = y;

		// The quad runs from the pivot out to LENGTH along x and is 2 units thick, so rotating
		// about (x, y) swings it around the anchor.
		float bottom = 1;
		float right = LENGTH;
		float top = -1;
		float left = 0;

		vertexBuffer = OpenGLUtils.createVertexBuffer(top, left, bottom, right);
		drawListBuffer = OpenGLUtils.createDrawListBuffer();

		loadTexture();
	}

	private void loadTexture() {
		texture = TextureLoader.loadTextureFromAsset("img/play_screen/bomb_rope.png");
	}

	public void refreshTexture() {
		loadTexture();
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;

		if (bomb != null) {
			// Uses the angleRadian cached by the last update.
			bomb.setX(this.x + (float) Math.cos(angleRadian) * LENGTH);
		}
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;

		if (bomb != null) {
			bomb.setY(this.y + (float) Math.sin(angleRadian) * LENGTH);
		}
	}

	public float getAngle() {
		return angle;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

	public Balloon getBalloon() {
		return balloon;
	}

	public void setBalloon(Balloon balloon) {
		this.balloon = balloon;
	}

	public Bomb getBomb() {
		return bomb;
	}

	/**
	 * The bomb must not be null; it is placed at the rope's end straight away.
	 */
	public void setBomb(Bomb bomb) {
		this.bomb = bomb;

		this.bomb.setX(x + (float) Math.cos(angleRadian) * LENGTH);
		this.bomb.setY(y + (float) Math.sin(angleRadian) * LENGTH);
	}

	/**
	 * Needs a bomb set first, because bomb is used without a null check.
	 */
	public void update(float dt) {
		angleRadian = angle * (float) Math.PI / 180f;

		bomb.setX(x + (float) Math.cos(angleRadian) * LENGTH);
		bomb.setY(y + (float) Math.sin(angleRadian) * LENGTH);
		// A rope at 110 degrees tilts the bomb by 10 degrees.
		bomb.setAngle((angle - 90f) / 2f);

		// Trace with dt 0.02: the angle goes 90 to 93 and the speed drops by 0.15 each update;
		// after 20 updates the angle falls back. At 90 it snaps, gravity flips to +0.15 and the
		// speed becomes -3, swinging to the other side. gravity is added once per update
		// regardless of dt.
		angle += rotationSpeed * 50 * dt;

		if (gravity < 0 && angle <= 90f) {
			gravity = -gravity;
			angle = 90f;
			rotationSpeed = -MAX_ROTATION_SPEED;
		} else if (gravity > 0 && angle >= 90f) {
			gravity = -gravity;
			angle = 90f;
			rotationSpeed = +MAX_ROTATION_SPEED;
		} else {
			this.rotationSpeed += gravity;
		}
	}

	public boolean isHittedBy(PointF point) {
		// Strict bounds cover a 20-wide strip from y to y+LENGTH, which is where the rope lies
		// when it hangs at 90 degrees.
		if (point.x > x - 10 && point.x < x + 10 && point.y > y && point.y < y + LENGTH) {
			return true;
		}

		return false;
	}

	public boolean isHittedBy(PointF[] points) {
		for (int i = 0; i < points.length; i++) {
			if (isHittedBy(points[i])) {
				return true;
			}
		}

		return false;
	}

	public void draw(GL2GameSurfaceRenderer renderer) {
		GLES20.glUniform1f(renderer.iAlpha, alpha);

		vertexBuffer.position(0);
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);
		vertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);

		Matrix.setIdentityM(renderer.m_fIdentity, 0);
		Matrix.translateM(renderer.m_fIdentity, 0, PlayScreen.playObjectsRegPoint.x+x, PlayScreen.playObjectsRegPoint.y+y, 1.0f);
		// Rotating by angle turns the quad's +x axis toward the same direction that cos and sin
		// place the bomb, so at 90 degrees the rope points along +y.
		Matrix.rotateM(renderer.m_fIdentity, 0, angle, 0, 0, 1);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);

		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
		GLES20.glUniform1i(renderer.iTexLoc, 0);

		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
	}

	/**
	 * Only the buffer references are dropped; the texture handle is left as it is.
	 */
	public void destroy() {
		vertexBuffer = null;
		drawListBuffer = null;
	}
}
