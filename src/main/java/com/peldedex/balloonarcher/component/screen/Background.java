/*
 * Draws one fixed textured quad at a stored position, using the renderer's shared shader handles
 * and matrices. The constructor builds the vertex and index buffers and loads the texture. draw
 * then reads them each frame, and refreshTexture replaces the texture handle with a freshly loaded
 * one. destroy drops the buffers, so draw must not be called after it.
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

public class Background {
	@SuppressWarnings("unused")
	private static final String TAG = Background.class.getSimpleName();
	
	private int texture = -1;
	
	private FloatBuffer vertexBuffer;
    private ShortBuffer drawListBuffer;
    
    /**
     * The constructor replaces this with the caller's PointF, so any later change the caller makes
     * to that object moves the background.
     */
    public PointF position = new PointF();
    
    private String texturePath;
    
    private float alpha = 1;
	
	public Background(GL2GameSurfaceRenderer renderer,PointF position,String texturePath,PointF textureSize,PointF graphicSize) {
		this.texturePath=texturePath;	
		this.position=position;
				
		// The same graphicSize rectangle is passed as both of the first two arguments, with
		// textureSize as the third.
		vertexBuffer = OpenGLUtils.createVertexBuffer(new RectF(0,0,graphicSize.x,graphicSize.y),new RectF(0,0,graphicSize.x,graphicSize.y), new PointF(textureSize.x,textureSize.y));		
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
		
		loadTexture();
	}
	private void loadTexture(){		
		texture=TextureLoader.loadTextureFromAsset(texturePath);
	}
	public void refreshTexture(){		
		loadTexture();
	}
	public void draw(GL2GameSurfaceRenderer renderer) {		
		GLES20.glUniform1f(renderer.iAlpha, alpha);
		
		// Each vertex is five floats (20 bytes): three position values, then two texture
		// coordinates. So the same buffer is bound twice, first from offset 0 and then from float
		// 3.
		vertexBuffer.position(0);
	    GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false,20, vertexBuffer);
	    vertexBuffer.position(3);
	    GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false,20, vertexBuffer);
	    
	    Matrix.setIdentityM(renderer.m_fIdentity, 0);       	
	    Matrix.translateM(renderer.m_fIdentity, 0, this.position.x,this.position.y,1f);
	    	    
    	// The result is projection times view times model. It goes into the renderer's shared
    	// matrix, which the next object drawn overwrites.
    	Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0,renderer.m_fIdentity , 0);    	
    	Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0,renderer.m_fVPMatrix , 0);

    	GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
    	
    	GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
    	GLES20.glUniform1i(renderer.iTexLoc,0);
    	
    	GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT,drawListBuffer);
	}
	public void destroy(){
		vertexBuffer=null;
		drawListBuffer=null;
	}
}
