/*
 * A two-state toggle drawn as a textured quad that shows the "on" or the "off" asset texture
 * according to isOn. A touch inside the hit box flips isOn and sets isStateChanged. The flag stays
 * true until update() clears it, so callers must read getIsStateChanged after onTouchEvent and
 * before the next update. Drawing uses the renderer's shared matrices in the same way as the other
 * screen components.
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

public class OnOffButton {

    private static final String TAG = "OnOffButton";

    private FloatBuffer vertexBuffer;
    private ShortBuffer drawListBuffer;

    private PointF position;

    private int onTexture = -1;
    private int offTexture = -1;

    private float alpha = 1.0f;
    private GL2GameSurfaceRenderer renderer;
    /**
     * Set only by onTouchEvent and reset only by update, so it marks a toggle that happened since
     * the last update.
     */
    private boolean isStateChanged = false;
    private String onTexturePath;
    private String offTexturePath;
    public boolean isOn = true;

    private PointF dimension;

    public OnOffButton(GL2GameSurfaceRenderer renderer,PointF position, boolean isOn,String onTexturePath,String offTexturePath){

        this.position = position;
        this.isOn = isOn;
        this.onTexturePath = onTexturePath;
        this.offTexturePath = offTexturePath;
        loadTexture();
        vertexBuffer = OpenGLUtils.createVertexBuffer(0,0,32,128);
        drawListBuffer = OpenGLUtils.createDrawListBuffer();

    }
    /**
     * Both textures are loaded every time, so refreshTexture replaces both handles at once.
     */
    private void loadTexture(){
        onTexture = TextureLoader.loadTextureFromAsset(this.onTexturePath);
        offTexture = TextureLoader.loadTextureFromAsset(this.offTexturePath);
    }
    public void refreshTexture(){
        loadTexture();
    }


    public boolean getIsStateChanged(){
        return this.isStateChanged;
    }
    public boolean getIsOn(){
        return this.isOn;
    }
    public void update(){
        this.isStateChanged = false;
    }
    public void onTouchEvent(PointF touchPos){
        // The bounds are exclusive, covering x in (position.x-10, position.x+90) and y in
        // (position.y-6, position.y+40). With position (100, 200), a touch at (185, 230) toggles
        // the button and one at (190, 230) does not. The touch point must use the same coordinate
        // space as position.
        if(touchPos.x >  position.x-10 && touchPos.x < position.x+90){
            if(touchPos.y >  position.y-6 && touchPos.y < position.y+40){
                // Two hits before the next update flip isOn back again, while isStateChanged stays
                // true.
                isOn = !isOn;
                isStateChanged = true;
            }
        }
    }
    public void draw(GL2GameSurfaceRenderer renderer){


        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);
        vertexBuffer.position(3);
        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);

        Matrix.setIdentityM(renderer.m_fIdentity, 0);
        Matrix.translateM(renderer.m_fIdentity, 0, position.x, position.y, 1.0f);

        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);

        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);

        // Selects unit 0 before binding so that the sampler uniform value 0 set below reads this
        // texture.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        if(isOn){
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, onTexture);
        }else{
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, offTexture);
        }

        GLES20.glUniform1i(renderer.iTexLoc, 0);

        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
    }
    public void destroy() {
        vertexBuffer = null;
        drawListBuffer = null;
    }
}
