/*
 * Moves a randomly chosen cloud image leftwards across the play area, drawn relative to
 * PlayScreen.playObjectsRegPoint. The constructor derives scale and speed from the start y, so
 * clouds with higher y values are smaller and slower. It also picks one of nine textures with a
 * matching quad size. update shifts x by elapsed time, and draw applies translate, rotate and
 * scale before the shared view-projection.
 */
package com.peldedex.balloonarcher.component.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.peldedex.balloonarcher.GL2GameSurfaceRenderer;
import com.peldedex.balloonarcher.OpenGLUtils;
import com.peldedex.balloonarcher.screen.PlayScreen;
import com.peldedex.balloonarcher.utils.TextureLoader;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Cloud {
	@SuppressWarnings("unused")
	private static final String TAG = Cloud.class.getSimpleName();
	
	private FloatBuffer vertexBuffer;
    private ShortBuffer drawListBuffer;
    private int texture = -1;
    
    public PointF position;
    
    private float angleDegree=0;
    
    public float alpha=1;
    
    private float scale=1;
    
    private float speed;
    
    private int imgID;
    
    private int randNum=0;
    
    private static final int TOTAL_APPEAR_RANGE=400;
	
	public Cloud(GL2GameSurfaceRenderer renderer,PointF startPosition) {	
		
		// The start point is copied, so the caller's PointF does not move when update changes x.
		position=new PointF(startPosition.x,startPosition.y);
		
		// A y of 0 gives scale 1, 200 gives 0.75, and 400 or more is clamped to 0.5. A negative y
		// gives a scale above 1, which is not clamped.
		scale=1-position.y/TOTAL_APPEAR_RANGE*0.5f;
		if(scale<0.5){
			scale=0.5f;
		}
		// Speed follows scale, from 0.5 at full size down to 0.25 at the clamp.
		speed=(scale)*0.5f;
		
		// Math.random is below 1, so this yields 0 to 8, one value per cloud texture.
		randNum=(int)Math.floor(Math.random()*9);
		
		// Textures 0, 1 and 3 share one quad size and 2, 4, 5, 6 and 8 share another; 7 falls
		// through to the last branch.
		if(randNum==0 || randNum==1 || randNum==3){
			vertexBuffer = OpenGLUtils.createVertexBuffer(0, 0,64, 256);			
			drawListBuffer = OpenGLUtils.createDrawListBuffer();
		}else if(randNum==2 || randNum==4 || randNum==5 || randNum==6 || randNum==8){
			vertexBuffer = OpenGLUtils.createVertexBuffer(0, 0,64, 128);			
			drawListBuffer = OpenGLUtils.createDrawListBuffer();
		}else{
			vertexBuffer = OpenGLUtils.createVertexBuffer(0, 0,32, 128);			
			drawListBuffer = OpenGLUtils.createDrawListBuffer();
		}
		
		loadTexture(randNum);
	}
	/**
	 * A number outside 0 to 8 matches no case and leaves texture unchanged.
	 */
	public void loadTexture(int textureNum){
		switch(textureNum){
			case 0:
				texture=TextureLoader.loadTextureFromAsset("img/play_screen/cloud_0.png");
				break;
			case 1:
				texture=TextureLoader.loadTextureFromAsset("img/play_screen/cloud_1.png");
				break;
			case 2:
				texture=TextureLoader.loadTextureFromAsset("img/play_screen/cloud_2.png");
				break;
			case 3:
				texture=TextureLoader.loadTextureFromAsset("img/play_screen/cloud_3.png");
				break;
			case 4:
				texture=TextureLoader.loadTextureFromAsset("img/play_screen/cloud_4.png");
				break;
			case 5:
				texture=TextureLoader.loadTextureFromAsset("img/play_screen/cloud_5.png");
				break;
			case 6:
				texture=TextureLoader.loadTextureFromAsset("img/play_screen/cloud_6.png");
				break;
			case 7:
				texture=TextureLoader.loadTextureFromAsset("img/play_screen/cloud_7.png");
				break;
			case 8:
				texture=TextureLoader.loadTextureFromAsset("img/play_screen/cloud_8.png");
				break;
		}
	}
	
	public void refreshTexture(){		
		loadTexture(randNum);
	}
	public void update(float deltaTime){
		// With scale 1 and deltaTime 0.02, x drops by 0.5 times 1, which is 0.5 units per call.
		position.x-=speed*(deltaTime*50f);
	}
	public void draw(GL2GameSurfaceRenderer renderer) {
		GLES20.glUniform1f(renderer.iAlpha, alpha);
		
		vertexBuffer.position(0);
	    GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false,20, vertexBuffer);
	    vertexBuffer.position(3);
	    GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false,20, vertexBuffer);
	    
	    Matrix.setIdentityM(renderer.m_fIdentity, 0);       	
	    Matrix.translateM(renderer.m_fIdentity, 0,PlayScreen.playObjectsRegPoint.x+this.position.x,PlayScreen.playObjectsRegPoint.y+this.position.y,1f);
	    // angleDegree is never changed from its initial 0, so this rotation leaves the matrix as
	    // it is.
	    Matrix.rotateM(renderer.m_fIdentity, 0, angleDegree, 0, 0,1);
	    	    
    	Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0,renderer.m_fIdentity , 0);    	
    	Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0,renderer.m_fVPMatrix , 0);
    	
    	// Applied on the right after projection, this scales the quad about its translated origin.
    	// The zero z factor flattens vertex z.
    	Matrix.scaleM(renderer.m_fVPMatrix, 0, scale, scale, 0f);
    	
    	GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
    	
    	GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    	GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
    	GLES20.glUniform1i(renderer.iTexLoc,0);
    	GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT,drawListBuffer);
    	
	}
	public void destroy(){
		vertexBuffer=null;
		drawListBuffer=null;
	}
}
