/*
 * Creates GL objects on the current GL context: a linked shader program, and direct native-order
 * buffers for one textured quad and its index list. Compile and link errors are logged, not
 * thrown, so the ids come back either way.
 */
package com.peldedex.balloonarcher;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Builds the renderer's shader program and the quads every sprite draws. A quad has four vertices
 * of 5 floats each (x, y, z, u, v): stride 20, texture coordinates from float 3.
 */
public class OpenGLUtils {

	private static final String TAG = "OpenGLUtils";

	public static int loadProgram(String vertexShader, String fragmentShader)
	{
		int program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, vertexShader));
		GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader));
		GLES20.glLinkProgram(program);
		logError("link", GLES20.glGetProgramInfoLog(program));
		return program;
	}

	private static int loadShader(int type, String source)
	{
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		logError("compile", GLES20.glGetShaderInfoLog(shader));
		return shader;
	}

	private static void logError(String step, String infoLog)
	{
		// An empty info log counts as no message, so only a non-empty one is logged.
		if (infoLog != null && !infoLog.isEmpty())
		{
			Log.e(TAG, step + ": " + infoLog);
		}
	}

	/**
	 * A quad from (left, top) to (right, bottom) in logical units, y down, with the whole texture on
	 * it.
	 */
	public static FloatBuffer createVertexBuffer(float top, float left, float bottom, float right)
	{
		// The arguments arrive as top, left, bottom, right and are reordered into RectF's left,
		// top, right, bottom. A region of (0, 0)-(1, 1) on a 1 x 1 sheet maps to texture
		// coordinates 0 to 1.
		return createVertexBuffer(new RectF(left, top, right, bottom), new RectF(0, 0, 1, 1), new PointF(1, 1));
	}

	/**
	 * The quad given, textured with the pixel region textureRegion of a sheet of textureSize pixels.
	 */
	public static FloatBuffer createVertexBuffer(RectF quad, RectF textureRegion, PointF textureSize)
	{
		// Pixel edges are divided by the sheet size. For example, region (64, 0)-(96, 32) on a 256
		// x 32 sheet gives u 0.25 to 0.375 and v 0 to 1.
		float u0 = textureRegion.left / textureSize.x;
		float v0 = textureRegion.top / textureSize.y;
		float u1 = textureRegion.right / textureSize.x;
		float v1 = textureRegion.bottom / textureSize.y;
		// Vertices run top-left, bottom-left, bottom-right, top-right, the order the indices 0, 1,
		// 2 and 0, 2, 3 expect.
		float[] vertices = {
				quad.left, quad.top, 0f, u0, v0,
				quad.left, quad.bottom, 0f, u0, v1,
				quad.right, quad.bottom, 0f, u1, v1,
				quad.right, quad.top, 0f, u1, v0 };
		// GL reads the raw memory, so the buffer must be direct and in native byte order. 20
		// floats at 4 bytes each take 80 bytes, and the rewind lets GL read from the first float.
		FloatBuffer buffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(vertices).position(0);
		return buffer;
	}

	/**
	 * The six indices of the quad's two triangles.
	 */
	public static ShortBuffer createDrawListBuffer()
	{
		short[] indices = { 0, 1, 2, 0, 2, 3 };
		ShortBuffer buffer = ByteBuffer.allocateDirect(indices.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		buffer.put(indices).position(0);
		return buffer;
	}
}
