/*
 * One blast fragment that flies out from the blast point along a fixed heading and slows by a
 * friction tied to its random scale. While moving it is marked dead as soon as it leaves the game
 * screen bounds. Once stopped it shrinks to zero through a linear tween and is then marked dead.
 * Its quad shows one of four 80x150 frames laid side by side in a 1024x256 sprite sheet.
 */
package com.peldedex.balloonarcher.component.play;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.peldedex.balloonarcher.GL2GameSurfaceRenderer;
import com.peldedex.balloonarcher.OpenGLUtils;
import com.peldedex.balloonarcher.utils.TextureLoader;
import com.peldedex.balloonarcher.utils.Tween;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class BombBlastParticle 
{
	private float x;
	private float y;
	
	private int texture = -1;
	private float angle, angleRadian;
	private int graphicIndex;
	private float alpha = 1f;
	public float scale = 1f;
	
	public boolean alive = true;
	
	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;
	
	private static final String TAG = "BombBlastParticle";
	
	private float speed = 0f;
	private float friction = 0f;
	
	private Tween tween;
	
	public BombBlastParticle(float x, float y, float angle) 
	{
		this.x = x;
		this.y = y;
		this.angle = angle;
		
		// The constant is pi/180, converting degrees to radians.
		this.angleRadian = angle*0.017453292f;
		
		// graphicIndex is 0 to 3 and picks the frame whose texels start at graphicIndex*80; index
		// 2 uses texels 160..240.
		this.graphicIndex = (int)(Math.random()*4f);
		
		loadTexture();
		
		float _width = 80;
		float _height = 150;
		// Centres the quad on the particle's origin, spanning -40..40 by -75..75.
		float _x = -_width/2f;
		float _y = -_height/2f;
		
		vertexBuffer = OpenGLUtils.createVertexBuffer(new RectF(_x, _y, _x+_width, _y+_height),
				new RectF(graphicIndex*_width, 0, graphicIndex*_width+_width, _height), 
				new PointF(1024, 256));
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
		
		// speed falls in 40..60, scale in 0.5..1.5 and friction in 1.25..3.75, so larger particles
		// stop sooner; with scale 1 and dt 0.02, a speed of 50 drops by 2.5 per update and reaches
		// zero after 20 updates.
		speed = (40f + (float)Math.random()*20f);
		scale = 0.5f + (float)Math.random()*1f;
		
		friction = scale*2.5f;
	}

	private void loadTexture() {
		texture = TextureLoader.loadTextureFromAsset("img/play_screen/bomb_blast_sprite.png");
	}
	
	public void refreshTexture() 
	{
		loadTexture();
	}
	
	public void update(float dt)
	{
		// Three phases run in turn: moving while speed is positive, then creating the tween on the
		// first update after stopping, then running it until it finishes.
		if(speed > 0)
		{
			x += (float)Math.cos(angleRadian)*(speed*50*dt);
			y += (float)Math.sin(angleRadian)*(speed*50*dt);
			speed -= friction*50*dt;
			
			// Bounds are only checked in the moving phase.
			if(x < 0 || x > GL2GameSurfaceRenderer.GAME_SCREEN_WIDTH || y < 0 || y > GL2GameSurfaceRenderer.GAME_SCREEN_HEIGHT)
			{
				alive = false;
			}
		}
		else if(tween == null)
		{
			float[] startValues = { scale };
			float[] endValues = { 0f };
			// Shrink time grows with scale: scale 1.5 gives 300 ms and scale 0.5 gives 100 ms.
			int motionTime = (int)(200f*scale);//ms
			tween = new Tween(startValues, endValues, motionTime, Tween.LINEAR);
		}
		else
		{
			// dt is passed in whole milliseconds.
			tween.update((int)(dt*1000f));
			scale = tween.positions[0];
			
			if(tween.isMotionFinished)
			{
				tween = null;
				alive = false;
			}
		}
	}
	
	public void draw(GL2GameSurfaceRenderer renderer) 
	{
		GLES20.glUniform1f(renderer.iAlpha, alpha);
		
		vertexBuffer.position(0);
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);		
		vertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);
		
		Matrix.setIdentityM(renderer.m_fIdentity, 0);
		Matrix.translateM(renderer.m_fIdentity, 0, x, y, 1.0f);
		Matrix.rotateM(renderer.m_fIdentity, 0, angle, 0, 0, 1);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
        // scaleM right-multiplies, so the quad is scaled in its own local space before rotation;
        // the z factor of 0 flattens depth.
        Matrix.scaleM(renderer.m_fVPMatrix, 0, scale, scale, 0);
		
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
		
		// Unlike Bomb and BombRope, no glActiveTexture call comes first, so this binds to
		// whichever unit is currently active.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
		GLES20.glUniform1i(renderer.iTexLoc, 0);

		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
	}

	public void destroy() 
	{
		vertexBuffer = null;
		drawListBuffer = null;
	}
}
