/*
 * Keeps a static map from asset path to GL texture id, shared by every screen and view.
 * loadTextureFromAsset decodes and uploads on a miss, unloadTexture deletes and forgets one entry,
 * and clear forgets all of them after a context loss. setAssets must run first, because list and
 * loading read the stored AssetManager. Every upload and delete needs the GL context current on
 * the caller's thread.
 */
package com.peldedex.balloonarcher.utils;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Uploads images to GL textures. An asset image is loaded once and its id handed to every later
 * caller until it is unloaded or the cache is cleared.
 */
public class TextureLoader {

	private static final String TAG = "TextureLoader";

	private static AssetManager assets;
	private static HashMap<String, Integer> textures = new HashMap<String, Integer>();

	/**
	 * Called once by the program before any texture is loaded.
	 */
	public static void setAssets(AssetManager assetManager)
	{
		assets = assetManager;
	}

	public static String[] list(String folder) throws IOException
	{
		// The names come back without the folder, so callers add it.
		return assets.list(folder);
	}

	/**
	 * Returns -1 when the asset can't be read.
	 */
	public static int loadTextureFromAsset(String path)
	{
		Integer texture = textures.get(path);
		if (texture != null)
		{
			return texture;
		}
		try
		{
			InputStream is = assets.open(path);
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			texture = loadTexture(bitmap);
			// texImage2D has already copied the pixels into GL, so the bitmap can be freed at
			// once.
			bitmap.recycle();
		}
		catch (IOException e)
		{
			Log.e(TAG, "Can't load " + path, e);
			// A failure isn't cached, so every later call tries the asset again.
			return -1;
		}
		textures.put(path, texture);
		return texture;
	}

	public static int loadTexture(Bitmap bitmap)
	{
		int[] texture = new int[1];
		GLES20.glGenTextures(1, texture, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
		// Linear filters without mipmaps, plus edge clamping, keep a texture of any size complete
		// under OpenGL ES 2.0.
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		// The new texture stays bound to the active unit.
		return texture[0];
	}

	/**
	 * Deletes the asset's texture, so the next caller loads it again.
	 */
	public static void unloadTexture(String path)
	{
		Integer texture = textures.remove(path);
		if (texture != null)
		{
			GLES20.glDeleteTextures(1, new int[] { texture }, 0);
		}
	}

	/**
	 * Forgets every texture without deleting it: a new GL context has made the old ids invalid.
	 */
	public static void clear()
	{
		textures.clear();
	}

}
