/*
 * Plays a one-shot burst animation from a six-frame sprite sheet at a given point. The constructor
 * cuts one quad per frame, each with its own texture region, and picks a scale from the balloon
 * type. update advances frameIndex and sets completed when the sequence wraps. draw renders the
 * frame that frameIndex selects, so update decides which buffer draw binds.
 */
package com.peldedex.balloonarcher.component.screen;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.peldedex.balloonarcher.GL2GameSurfaceRenderer;
import com.peldedex.balloonarcher.OpenGLUtils;
import com.peldedex.balloonarcher.utils.TextureLoader;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class BalloonBlast {
	@SuppressWarnings("unused")
	private static final String TAG = BalloonBlast.class.getSimpleName();
	
	/**
	 * One buffer per frame; the array length is also the frame count at which update wraps.
	 */
	private FloatBuffer[] vertexBuffers=new FloatBuffer[6];
    private ShortBuffer drawListBuffer;
    private int texture = -1;
    
    public int type=0;
    private float alpha=1f;
    private float scale;
    
    private PointF position;
    
    private int frameIndex=0;
    private static final int FPS=1;
    private static final float FRAME_TIME=1f;
    private float passedTime=0;
    
    public boolean completed;
    
    private int spriteColumn=6;
	
    public static final int BALLOON_BIG=0;
    public static final int BALLOON_SMALL=1;
    
    
	public BalloonBlast(PointF position,int type) {
		this.position=position;
		this.type=type;	
		for(int i=0;i<vertexBuffers.length;i++){
			// Frames are 110-unit cells in a 1024 by 128 sheet, six per row, so frame 3 maps to x
			// 330 to 440 and y 0 to 110. The quad itself is centred on its origin and spans -55 to
			// 55.
			vertexBuffers[i] = OpenGLUtils.createVertexBuffer(new RectF(-55,-55,55,55),
					new RectF(i%spriteColumn*110,i/spriteColumn*110,(i%spriteColumn)*110+110,(i/spriteColumn*110)+110),
					new PointF(1024,128));			
		}
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
		// Any type other than BALLOON_BIG gets the 0.7 scale, not only BALLOON_SMALL.
		if(type==BALLOON_BIG){
			scale=1f;
		}else{
			scale=0.7f;
		}
		loadTexture();
	}
	private void loadTexture(){		
		texture=TextureLoader.loadTextureFromAsset("img/play_screen/balloon_blast_sprite.png");		
	}
	public void refreshTexture(){		
		loadTexture();
	}
	public void update(float deltaTime){
		// Cleared on every update, so completed is true only for the one update in which the
		// last frame wraps back to 0.
		completed=false;
		// Time is counted in milliseconds against FRAME_TIME. With deltaTime 0.016, passedTime
		// reaches 16, yet this branch advances at most one frame per call.
		passedTime+=deltaTime*1000f;		
		if(passedTime>=FRAME_TIME){
			passedTime-=FRAME_TIME;
			frameIndex++;
			if(frameIndex==vertexBuffers.length){
				frameIndex=0;
				completed=true;
			}
		}
	}
	public void draw(GL2GameSurfaceRenderer renderer) {		
		
		vertexBuffers[frameIndex].position(0);
	    GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false,20, vertexBuffers[frameIndex]);
	    vertexBuffers[frameIndex].position(3);
	    GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false,20, vertexBuffers[frameIndex]);
	    
	    Matrix.setIdentityM(renderer.m_fIdentity, 0);       	
	    Matrix.translateM(renderer.m_fIdentity, 0, this.position.x,this.position.y ,1f);
	    	    
    	Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0,renderer.m_fIdentity , 0);    	
    	Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0,renderer.m_fVPMatrix , 0);
    	
    	// Scaling the combined matrix on the right shrinks the quad about its own centre, so it
    	// stays on position. The zero z factor flattens vertex z.
    	Matrix.scaleM(renderer.m_fVPMatrix, 0, scale, scale, 0f);   
    	GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);    	    	
    	    	
    	GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    	GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
    	GLES20.glUniform1i(renderer.iTexLoc,0);
    	GLES20.glUniform1f(renderer.iAlpha, alpha);
    	GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT,drawListBuffer);
    	
	}
	public void destroy(){		
	}
}
