/*
 * Builds one textured quad per sheet cell up front. On draw, it looks up each character of the
 * text, places that character's quad with a model matrix and draws it with the renderer's shared
 * program and scratch matrices. The sheet texture comes from TextureLoader's cache, so views on
 * the same sheet share one id, and refreshTexture fetches it again after the cache is cleared.
 */
package com.peldedex.balloonarcher.utils;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.peldedex.balloonarcher.GL2GameSurfaceRenderer;
import com.peldedex.balloonarcher.OpenGLUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Draws a text from a sprite sheet whose cells, charWidth x charHeight from the top-left, hold
 * characters in order. The text's top edge is at y; on x it starts at x (ANCHOR_LEFT), ends at x
 * (ANCHOR_RIGHT) or is centred on x (ANCHOR_CENTER). Scale acts about (x, y).
 */
public class DecoratedCharacterView {

	/**
	 * Any other anchor value, ANCHOR_LEFT included, leaves the text starting at x.
	 */
	public static final int ANCHOR_LEFT = 1;
	public static final int ANCHOR_RIGHT = 2;
	public static final int ANCHOR_CENTER = 5;

	private float x;
	private float y;
	private String text;
	private String characters;
	private String spriteSheetPath;
	private float charWidth;
	private int anchor;
	private float gap;
	private float scale = 1f;
	/**
	 * Holds -1 until refreshTexture runs, and again if the sheet can't be read.
	 */
	private int texture = -1;

	private FloatBuffer[] vertexBuffers;
	private ShortBuffer drawListBuffer;

	public DecoratedCharacterView(float x, float y, String text, String characters, String spriteSheetPath,
			float sheetWidth, float sheetHeight, float charWidth, float charHeight, int anchor, float gap)
	{
		this.x = x;
		this.y = y;
		this.text = text;
		this.characters = characters;
		this.spriteSheetPath = spriteSheetPath;
		this.charWidth = charWidth;
		this.anchor = anchor;
		this.gap = gap;

		vertexBuffers = new FloatBuffer[characters.length()];
		// Cell i is the i-th character of characters and spans x from i * charWidth to (i + 1) *
		// charWidth on the sheet's top row. With charWidth 20 on a 200-wide sheet, cell 3 gets u
		// 0.3 to 0.4.
		for (int i = 0; i < vertexBuffers.length; i++)
		{
			vertexBuffers[i] = OpenGLUtils.createVertexBuffer(new RectF(0, 0, charWidth, charHeight),
					new RectF(i * charWidth, 0, (i + 1) * charWidth, charHeight), new PointF(sheetWidth, sheetHeight));
		}
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
		// Needs a GL context current on this thread, because it may upload the sheet.
		refreshTexture();
	}

	public void setValue(String text)
	{
		this.text = text;
	}

	public void setScale(float scale)
	{
		this.scale = scale;
	}

	public void refreshTexture()
	{
		texture = TextureLoader.loadTextureFromAsset(spriteSheetPath);
	}

	/**
	 * Characters missing from the sheet leave a blank cell.
	 */
	public void draw(GL2GameSurfaceRenderer renderer)
	{
		// The width counts a gap between characters but not after the last one. For "123" with
		// charWidth 20 and gap 2, the width is 3 * 22 - 2 = 64, so centred text starts at -32.
		float width = text.length() * (charWidth + gap) - gap;
		float left = 0;
		if (anchor == ANCHOR_RIGHT)
		{
			left = -width;
		}
		else if (anchor == ANCHOR_CENTER)
		{
			left = -width / 2f;
		}

		// Alpha, the texture unit and the sampler are shared uniforms, so each draw sets them
		// rather than relying on an earlier one.
		GLES20.glUniform1f(renderer.iAlpha, 1f);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
		GLES20.glUniform1i(renderer.iTexLoc, 0);

		for (int i = 0; i < text.length(); i++)
		{
			int cell = characters.indexOf(text.charAt(i));
			if (cell < 0)
			{
				continue;
			}
			FloatBuffer vertexBuffer = vertexBuffers[cell];
			// Both attributes read the same interleaved buffer. Each pointer is taken at the
			// buffer's current position, 0 for x, y, z and 3 for u, v, with a 20-byte stride.
			vertexBuffer.position(0);
			GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, vertexBuffer);
			vertexBuffer.position(3);
			GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, vertexBuffer);

			Matrix.setIdentityM(renderer.m_fIdentity, 0);
			Matrix.translateM(renderer.m_fIdentity, 0, x, y, 1f);
			Matrix.scaleM(renderer.m_fIdentity, 0, scale, scale, 1f);
			// The order is translate, scale, then the character's offset. With scale 1.3, the
			// second character of a centred "123" lands at (-32 + 22) * 1.3 = -13 from x.
			Matrix.translateM(renderer.m_fIdentity, 0, left + i * (charWidth + gap), 0, 0);

			// Builds projection * view * model in the renderer's scratch arrays, which every draw
			// overwrites.
			Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
			Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
			GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);

			GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
		}
	}

	/**
	 * draw must not run after this.
	 */
	public void destroy()
	{
		// Only the buffers are dropped; the sheet texture stays in TextureLoader's cache for other
		// views.
		vertexBuffers = null;
		drawListBuffer = null;
	}
}
