/*
 * Renders a multi-line string into a 512x256 ARGB bitmap with Android's Canvas, uploads that
 * bitmap as a GL texture and draws it as a textured quad translated to (x, y). The constructor
 * builds the texture first and then the vertex and index buffers. draw depends on the renderer's
 * shader handles and overwrites the renderer's shared m_fIdentity and m_fVPMatrix arrays on each
 * call. refreshTexture re-renders the same stored text into a new texture.
 */
package com.peldedex.balloonarcher.component.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.peldedex.balloonarcher.GL2GameSurfaceRenderer;
import com.peldedex.balloonarcher.OpenGLUtils;
import com.peldedex.balloonarcher.utils.TextureLoader;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class MessageText  {

    private static final String TAG = "MessageText";

    private FloatBuffer vertexBuffer;
    private ShortBuffer drawListBuffer;

    private Canvas bmpCanvas;
    private Paint txtPaint;
    private String text;
    private int texture = -1;

    public float x=0;
    public float y=0;

    public MessageText(GL2GameSurfaceRenderer renderer,float x,float y,String text) {

        this.x = x;
        this.y = y;
        this.text = text;

        loadTexture();
        vertexBuffer = OpenGLUtils.createVertexBuffer(0,0,256,512);
        drawListBuffer = OpenGLUtils.createDrawListBuffer();
    }
    public void refreshTexture(){
        loadTexture();
    }
    public void loadTexture()
    {
        txtPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        txtPaint.setTextSize(40f);
        txtPaint.setAntiAlias(true);
        txtPaint.setColor(Color.parseColor("#FFFFFF"));
        Bitmap bmp = Bitmap.createBitmap(512, 256, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.TRANSPARENT);

        // create a canvas
        bmpCanvas = new Canvas();
        //Set canvas bitmap
        bmpCanvas.setBitmap(bmp);

        // Lines are centred vertically around y = 100, 5px apart, using the first line's height for every line
        Rect textBounds = new Rect();
        String txt[] = text.split("\n");
        txtPaint.getTextBounds(txt[0], 0, txt[0].length(), textBounds);
        float lineHeight = textBounds.height();
        float textHeight = 100;

        // Gives the baseline of the first line so that the whole block is centred on y = 100. For
        // example, two lines with a measured height of 28 make a block 28*2+5 = 61 tall, so
        // firstLineY = 100 - 30.5 + 28 = 97.5 and the second baseline falls at 97.5 + 33 = 130.5.
        float firstLineY = textHeight - ((textBounds.height() * txt.length) + ((txt.length - 1) * 5f)) / 2f + lineHeight;

        for(int i=0; i<txt.length; i++){
            txtPaint.getTextBounds(txt[i], 0, txt[i].length(), textBounds);
            // Lines are centred in a 400px-wide span, not across the bitmap's full 512px. The
            // subtraction and halving are integer operations before conversion to float, so a
            // width of 201 gives 99, not 99.5.
            float textX = (400 - textBounds.width())/2;
            float textY = (lineHeight + 5) * i + firstLineY;
            Log.d(TAG,"textY"+textY);
            // drawText takes the baseline as its y value, which is why firstLineY adds lineHeight.
            bmpCanvas.drawText(txt[i], textX, textY, txtPaint);
        }



        // The returned handle replaces texture, and draw binds whatever handle is held at that
        // moment.
        texture = TextureLoader.loadTexture(bmp);

    }

    public void draw(GL2GameSurfaceRenderer renderer) {


        // The stride is 5*4 = 20 bytes because each vertex is three position floats followed by
        // two texture-coordinate floats, so position(3) moves the second pointer to the first u
        // value.
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);
        vertexBuffer.position(3);
        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);

        Matrix.setIdentityM(renderer.m_fIdentity, 0);
        // The model matrix is only a translation to (x, y) with z set to 1. The two multiplies
        // below then form Proj * View * Model in place in m_fVPMatrix.
        Matrix.translateM(renderer.m_fIdentity, 0, x, y, 1.0f);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0,renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);

        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(renderer.iTexLoc, 0);

        // Six indices draw the two triangles that make up the quad.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
    }
    public void destroy() {
        // This drops only the buffer references and leaves the texture handle as it is, so calling
        // draw after destroy would fail on the null buffers.
        vertexBuffer = null;
        drawListBuffer = null;
    }
}
