/*
 * A spinning indicator drawn as a quad whose corners run from -32 to 32 around its own origin.
 * update advances the angle using the frame time, and draw translates to position and then
 * rotates. The quad therefore turns in place about its centre.
 */
package com.peldedex.balloonarcher.component.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.peldedex.balloonarcher.GL2GameSurfaceRenderer;
import com.peldedex.balloonarcher.OpenGLUtils;
import com.peldedex.balloonarcher.utils.TextureLoader;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class ProgressCircle {

    private static final String TAG = "ProgressCircle";

    private FloatBuffer vertexBuffer;
    private ShortBuffer drawListBuffer;

    public PointF position;

    private int texture = -1;

    private float angleDegree = 0.0f;
    private float alpha = 1.0f;
    private float scale = 1.0f;

    private GL2GameSurfaceRenderer renderer;

    public ProgressCircle(GL2GameSurfaceRenderer renderer,PointF position){

        Log.d(TAG,"ProgressCircle created");
        this.renderer = renderer;
        // The position is copied, so later changes to the caller's PointF do not move the circle.
        this.position = new PointF(position.x,position.y);


        loadTexture();
        vertexBuffer = OpenGLUtils.createVertexBuffer(-32,-32,32,32);
        drawListBuffer = OpenGLUtils.createDrawListBuffer();

    }
    private void loadTexture(){
        texture = TextureLoader.loadTextureFromAsset("img/progress_window_screen/progress_circle.png");
    }
    public void refreshTexture(){
        loadTexture();
    }
    public void update(float deltaTime){
        // Spins at 400 degrees per second, so a 0.016 s frame adds 6.4 degrees. The angle is never
        // wrapped back into 0-360; rotateM accepts any value.
        this.angleDegree += deltaTime*400;

    }
    public void draw(GL2GameSurfaceRenderer renderer){

        // alpha stays 1.0 in this class, so this call resets any alpha value left in the shader by
        // earlier draws.
        GLES20.glUniform1f(renderer.iAlpha,alpha);

        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);
        vertexBuffer.position(3);
        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);

        Matrix.setIdentityM(renderer.m_fIdentity, 0);
        Matrix.translateM(renderer.m_fIdentity, 0, position.x, position.y, 1.0f);
        // The rotation is applied after the translation in the matrix, which means vertices are
        // rotated first and then moved, so the quad spins around its own centre rather than around
        // the screen origin.
        Matrix.rotateM(renderer.m_fIdentity, 0,angleDegree, 0.0f, 0.0f, 1.0f);

        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);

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
