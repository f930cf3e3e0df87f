/*
 * Draws a textured rectangular button and records whether a touch landed on it. onTouchEvent
 * latches isTouched when a point falls inside the graphic plus its margin, getIsTouched reports
 * the flag, and update clears it. A press is therefore seen only if it is read before the next
 * update. Drawing uses the same five-float vertex layout and view-projection path as the other
 * screen quads.
 */
package com.peldedex.balloonarcher.component.screen;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.peldedex.balloonarcher.GL2GameSurfaceRenderer;
import com.peldedex.balloonarcher.OpenGLUtils;
import com.peldedex.balloonarcher.utils.TextureLoader;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Button {
	@SuppressWarnings("unused")
	private static final String TAG = Button.class.getSimpleName();
	
	private int texture = -1;
	
	private FloatBuffer vertexBuffer;
    private ShortBuffer drawListBuffer;
    
    public PointF position = new PointF();
    /**
     * The touch test uses this as the button's width and height.
     */
    private PointF graphicSize=new PointF();
    
    private String texturePath;
    
    private GL2GameSurfaceRenderer renderer;
    private boolean isTouched=false;
	
	public Button(GL2GameSurfaceRenderer renderer,PointF position,String texturePath,PointF textureSize,PointF graphicSize) {
		this.renderer=renderer;
		this.texturePath=texturePath;	
		this.position=position;	
		this.graphicSize=graphicSize;
		
		loadTexture();		
		
		vertexBuffer = OpenGLUtils.createVertexBuffer(new RectF(0,0,graphicSize.x,graphicSize.y),new RectF(0,0,graphicSize.x,graphicSize.y), new PointF(textureSize.x,textureSize.y));		
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
	}
	private void loadTexture(){		
		texture=TextureLoader.loadTextureFromAsset(texturePath);
	}
	public void refreshTexture(){		
		loadTexture();
	}
	public void draw(GL2GameSurfaceRenderer renderer) {
		vertexBuffer.position(0);
	    // Offsets 0 and 3 within the 20-byte stride select the position part and the
	    // texture-coordinate part of each vertex.
	    GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false,20, vertexBuffer);
	    vertexBuffer.position(3);
	    GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false,20, vertexBuffer);
	    
	    Matrix.setIdentityM(renderer.m_fIdentity, 0);       	
	    Matrix.translateM(renderer.m_fIdentity, 0, this.position.x,this.position.y ,1f);
	    
    	Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0,renderer.m_fIdentity , 0);    	
    	Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0,renderer.m_fVPMatrix , 0);

    	GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
    	
    	// Only texture unit 0 is used, and the sampler uniform is pointed at it on every draw.
    	GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
    	GLES20.glUniform1i(renderer.iTexLoc,0);
    	GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT,drawListBuffer);
	}
	public boolean getIsTouched(){
		return isTouched;
	}
	public void update(){
		isTouched=false;
	}
	public void onTouchEvent(PointF touchPoint){		
		// Comparisons are strict, and the accepted area is the graphic with a 10 unit margin on each
		// side. With position.x 100 and width 200, x must lie strictly between 90 and 310.
		if(touchPoint.x+10f>this.position.x && touchPoint.x<this.position.x+(graphicSize.x+10f) &&
				touchPoint.y+10f>this.position.y && touchPoint.y<this.position.y+(graphicSize.y+10f)){						
			// The flag is only set here, never cleared, so several touches before update still
			// leave a single true.
			isTouched=true;
			Log.d(TAG, "touched");
		}
	}
	/**
	 * After this call, draw would fail on the null buffers; the texture handle is left as it is.
	 */
	public void destroy(){
		vertexBuffer=null;
		drawListBuffer=null;
	}
}
