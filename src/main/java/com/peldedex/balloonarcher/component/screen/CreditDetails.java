/*
 * Draws the credit screen's three images, a logo and two name images, as separate quads that share
 * one index buffer and one position. Each image is drawn in turn: bind its vertex buffer, build
 * its own model offset from position, then bind its texture before the same six-index draw. Moving
 * position therefore moves all three together. refreshTexture reloads all three handles, and
 * destroy drops the buffers, after which draw must not be called.
 */
package com.peldedex.balloonarcher.component.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.peldedex.balloonarcher.GL2GameSurfaceRenderer;
import com.peldedex.balloonarcher.OpenGLUtils;
import com.peldedex.balloonarcher.utils.TextureLoader;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class CreditDetails {
	@SuppressWarnings("unused")
	private static final String TAG = CreditDetails.class.getSimpleName();
	
	private FloatBuffer logoVertexBuffer;
    private FloatBuffer name1VertexBuffer;
    private FloatBuffer name2VertexBuffer;
    private ShortBuffer drawListBuffer;
    
    private int logoTexture = -1;
    private int name1Texture = -1;
    private int name2Texture = -1;
    
    public PointF position;
    
    private float alpha=1;
    
    /**
     * This class never reads it; 1205 lies just past the second name image's y offset of 1195.
     */
    public float height=1205;
	
	public CreditDetails(GL2GameSurfaceRenderer renderer,PointF position) {
		
		this.position=position;
		
		loadTexture();
		
		// The three buffers differ only in their size arguments, so each image gets its own quad
		// dimensions.
		logoVertexBuffer = OpenGLUtils.createVertexBuffer(0, 0,256, 1024);		
		name1VertexBuffer = OpenGLUtils.createVertexBuffer(0, 0,1024,512);		
		name2VertexBuffer = OpenGLUtils.createVertexBuffer(0, 0,32,512);		
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
		
	}
	private void loadTexture(){
		logoTexture=TextureLoader.loadTextureFromAsset("img/credit_screen/credit_logo.png");
		name1Texture=TextureLoader.loadTextureFromAsset("img/credit_screen/credit_name_1.png");
		name2Texture=TextureLoader.loadTextureFromAsset("img/credit_screen/credit_name_2.png");
	}
	
	public void refreshTexture(){
		loadTexture();
	}
	public void draw(GL2GameSurfaceRenderer renderer) {
		logoVertexBuffer.position(0);
	    GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false,20, logoVertexBuffer);
	    logoVertexBuffer.position(3);
	    GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false,20, logoVertexBuffer);
	    
	    Matrix.setIdentityM(renderer.m_fIdentity, 0);       	
	    // The logo sits 27 units left of position, while both name images sit 225 units to the
	    // right.
	    Matrix.translateM(renderer.m_fIdentity, 0, this.position.x-27,this.position.y,1f);
	    	    
    	Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0,renderer.m_fIdentity , 0);    	
    	Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0,renderer.m_fVPMatrix , 0);

    	GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
    	
    	// The logo draw sets neither alpha nor the active texture unit, so it uses whatever values
    	// the previous draw left in GL state.
    	GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, logoTexture);
    	GLES20.glUniform1i(renderer.iTexLoc,0);
    	GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT,drawListBuffer);
    	
    	name1VertexBuffer.position(0);
	    GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false,20, name1VertexBuffer);
	    name1VertexBuffer.position(3);
	    GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false,20, name1VertexBuffer);
	    
	    // alpha starts at 1 and this class never changes it, so both names draw fully opaque.
	    GLES20.glUniform1f(renderer.iAlpha, alpha);
	    
	    Matrix.setIdentityM(renderer.m_fIdentity, 0);       	
	    // The first name is offset 165 units in y from position, and the second uses 1195, which
	    // is 1030 further on.
	    Matrix.translateM(renderer.m_fIdentity, 0, this.position.x+225,this.position.y+165f,1f);
	    	    
    	Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0,renderer.m_fIdentity , 0);    	
    	Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0,renderer.m_fVPMatrix , 0);

    	GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
    	
    	GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    	GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, name1Texture);
    	GLES20.glUniform1i(renderer.iTexLoc,0);
    	GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT,drawListBuffer);
    	
    	// The same index buffer and matrix steps are reused here; only the vertex buffer, the
    	// offset and the texture change.
    	name2VertexBuffer.position(0);
	    GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false,20, name2VertexBuffer);
	    name2VertexBuffer.position(3);
	    GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false,20, name2VertexBuffer);
	    
	    GLES20.glUniform1f(renderer.iAlpha, alpha);
	    
	    Matrix.setIdentityM(renderer.m_fIdentity, 0);       	
	    Matrix.translateM(renderer.m_fIdentity, 0, this.position.x+225,this.position.y+1195f,1f);
	    	    
    	Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0,renderer.m_fIdentity , 0);    	
    	Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0,renderer.m_fVPMatrix , 0);

    	GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
    	
    	GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    	GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, name2Texture);
    	GLES20.glUniform1i(renderer.iTexLoc,0);
    	GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT,drawListBuffer);
	}
	
	/**
	 * Only the Java buffer references are dropped; the three texture handles stay set.
	 */
	public void destroy(){
		logoVertexBuffer=null;
		name1VertexBuffer=null;
		name2VertexBuffer=null;
		drawListBuffer=null;
	}
}
