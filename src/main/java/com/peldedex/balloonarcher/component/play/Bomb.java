/*
 * A bomb that either hangs from a BombRope, which moves and tilts it from outside, or, once its
 * rope is null, moves by its own velocity while update keeps adding to velocity.y. Hit tests check
 * points against a circle offset from the bomb's (x, y). draw builds a model matrix from the
 * shared play-objects registration point plus x and y, rotates it by angle, combines it with the
 * renderer's view and projection matrices and draws one textured quad.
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

public class Bomb 
{
	public float x=0, y=0;
	private float angle;
	private float alpha;

	private int texture;

	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;

	private PointF velocity;
	private static final String TAG = "Bomb";
	
	private BombRope rope;
	
	//Physics body
	private static final float PHYSICS_CIRCLE_RADIUS = 19f;
	/**
	 * The hit circle's centre lies 15 units along y from (x, y), inside the quad drawn over y
	 * -2..62.
	 */
	private static final PointF PHYSICS_CIRCLE_CENTER = new PointF (0, 15);
	
	public Bomb(GL2GameSurfaceRenderer renderer, float x, float y) 
	{
		this.alpha = 1.0f;
		this.angle = 0f;
		texture = -1;
		
		this.velocity = new PointF();

		this.x = x;
		this.y = y;
		
		float bottom = 62;
		float right = 48;
		float top = -2;
		// left = -48/3 = -16, so the quad spans x -16..48 and y -2..62.
		float left = -right/3f;
		
		// Arguments go in the order top, left, bottom, right.
		vertexBuffer = OpenGLUtils.createVertexBuffer(top, left, bottom, right);
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
		
		loadTexture();
	}

	private void loadTexture() {
		texture = TextureLoader.loadTextureFromAsset("img/play_screen/bomb.png");
	}
	
	public void refreshTexture() 
	{
		loadTexture();
	}

	public float getX() 
	{
		return x;
	}

	public void setX(float x) 
	{
		this.x = x;
	}

	public float getY() 
	{
		return y;
	}

	public void setY(float y) 
	{
		this.y = y;
	}

	public float getAngle() 
	{
		return angle;
	}

	public void setAngle(float angle) 
	{
		this.angle = angle;
	}

	public BombRope getBombRope() 
	{
		return rope;
	}

	public void setBombRope(BombRope rope) 
	{
		this.rope = rope;
	}
	
	/**
	 * The test is strict, so a point exactly 19 units from the centre misses; for a bomb at (100,
	 * 200) the centre is (100, 215), and the point (110, 230) is about 18.03 away, so it hits.
	 */
	public boolean isHittedBy(PointF point)
	{
		PointF circleCenter = new PointF(x+PHYSICS_CIRCLE_CENTER.x, y+PHYSICS_CIRCLE_CENTER.y);
		
        float distance = PointF.length(
    			circleCenter.x - point.x, 
    			circleCenter.y - point.y);
        
        //If distance is less than circle's radius, the point is inside!
        if(distance < PHYSICS_CIRCLE_RADIUS)
        {
            return true;
        }
        
        return false;
	}
	
	/**
	 * Stops at the first point that hits; an empty array returns false.
	 */
	public boolean isHittedBy(PointF[] points)
	{
        for (int i = 0; i < points.length; i++) {
        	if (isHittedBy(points[i])) {
        		return true;
        	}
        }
		
        return false;
	}

	/**
	 * Position moves before velocity grows, and velocity starts at zero, so a freshly detached
	 * bomb does not move on its first update; with dt 0.02, velocity.y rises by 1 per update and x
	 * and y move by exactly the velocity.
	 */
	public void update(float dt) 
	{
		if(rope == null)
		{
			x +=velocity.x*50*dt;
			y +=velocity.y*50*dt;
			
			//Apply gravity
			velocity.y += 50*dt;
		}
	}

	public void draw(GL2GameSurfaceRenderer renderer) 
	{
		GLES20.glUniform1f(renderer.iAlpha, alpha);
		
		vertexBuffer.position(0);
		// Each vertex holds five floats (three position, two texture coordinates), so the stride
		// is 20 bytes; moving the buffer to position 3 makes the texture-coordinate pointer start
		// at the fourth float.
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);		
		vertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);
		
		// Translate then rotate, so the quad spins about the bomb's own (x, y); the renderer's
		// matrix arrays are shared scratch space and are overwritten here before being uploaded.
		Matrix.setIdentityM(renderer.m_fIdentity, 0);
		Matrix.translateM(renderer.m_fIdentity, 0, PlayScreen.playObjectsRegPoint.x+x, PlayScreen.playObjectsRegPoint.y+y, 1.0f);
		Matrix.rotateM(renderer.m_fIdentity, 0, angle, 0, 0, 1);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
		
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
		
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
		GLES20.glUniform1i(renderer.iTexLoc, 0);

		// Six indices draw the quad as two triangles.
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
	}

	/**
	 * Only the buffer references are dropped; the texture handle is left as it is.
	 */
	public void destroy() 
	{
		vertexBuffer = null;
		drawListBuffer = null;
	}
}
