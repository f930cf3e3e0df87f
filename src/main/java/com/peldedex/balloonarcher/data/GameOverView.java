/*
 * A game-over banner that grows from scale 0 to 1 over 500 ms with an ease-out curve and then sets
 * completed. update advances the tween using the frame time and copies its value into scale. draw
 * renders the texture quad at (x, y) using that scale.
 */
package com.peldedex.balloonarcher.data;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.peldedex.balloonarcher.GL2GameSurfaceRenderer;
import com.peldedex.balloonarcher.OpenGLUtils;
import com.peldedex.balloonarcher.utils.TextureLoader;
import com.peldedex.balloonarcher.utils.Tween;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class GameOverView {

    private static final String TAG ="GameOverView";

    private FloatBuffer vertexBuffer;
    private ShortBuffer drawListBuffer;

    private float x;
    private float y;
    private float alpha;
    private float scale;

    private int texture;

    private Tween tween;
    public boolean completed;

    public GameOverView(GL2GameSurfaceRenderer renderer, float x, float y){

        this.scale = 0.0f;
        this.texture = -1;
        this.completed = false;
        alpha = 1.0f;
        this.x=x;
        this.y=y;
        // The quad is 128 by 1024 units centred on its origin, so scaling makes it grow out from
        // (x, y).
        vertexBuffer = OpenGLUtils.createVertexBuffer(-64,-512,64,512);
        drawListBuffer = OpenGLUtils.createDrawListBuffer();
        loadTexture();

        // The tween starts from scale, which is 0 at this point, so the banner first appears
        // invisible.
        float[] startPos = {scale};
        float[] endPos = {1.0f};
        tween = new Tween(startPos,endPos,500,Tween.EASE_OUT);
    }
    private void loadTexture(){
        this.texture = TextureLoader.loadTextureFromAsset("img/play_screen/view_game_over.png");
    }
    public void refreshTexture(){
        loadTexture();
    }

    public void update(float deltaTime){

        if(tween!=null){
            // Converts seconds to whole milliseconds and drops any fraction, so a 0.0167 s frame
            // counts as 16 ms.
            tween.update((int)(1000*deltaTime));
            scale = tween.positions[0];
            if(tween.isMotionFinished){
                // Once the tween is dropped, scale keeps its last value and later updates do
                // nothing.
                tween = null;
                completed = true;
            }
        }
    }

    public void draw(GL2GameSurfaceRenderer renderer){

        GLES20.glUniform1f(renderer.iAlpha,alpha);

        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);
        vertexBuffer.position(3);
        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);

        Matrix.setIdentityM(renderer.m_fIdentity, 0);
        Matrix.translateM(renderer.m_fIdentity, 0, x, y, 1.0f);

        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);

        // scaleM multiplies on the right, so the scale acts on the vertices before the translation
        // and view. A z factor of 0 flattens depth.
        Matrix.scaleM(renderer.m_fVPMatrix,0, scale, scale, 0.0f);
        // Blending is switched on here and is not switched off afterwards, so it stays on for
        // later draws.
        GLES20.glEnable(GLES20.GL_BLEND);

        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(renderer.iTexLoc, 0);

        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
    }
    public void destroy() {
        vertexBuffer = null;
        drawListBuffer = null;
    }
}
