/*
 * Loads or frees every image in one asset folder as a GL texture, one call per screen change. Both
 * loops get the folder's file names from TextureLoader and join each name to its folder. They pass
 * that full path to TextureLoader, whose cache is keyed by the same paths, so a load and a later
 * unload of one folder touch the same entries.
 */
package com.peldedex.balloonarcher;

import android.util.Log;

import com.peldedex.balloonarcher.utils.TextureLoader;

import java.io.IOException;

/**
 * Loads and unloads the images of one screen at a time. Each constant is the asset folder that
 * holds that screen's images.
 */
public class BunchTextureLoader {

	private static final String TAG = "BunchTextureLoader";

	public static final String COMMON_TEXTURES_PATH = "img/common";
	public static final String START_SCREEN_TEXTURES_PATH = "img/start_screen";
	public static final String PLAY_SCREEN_TEXTURES_PATH = "img/play_screen";
	public static final String HELP_SCREEN_TEXTURES_PATH = "img/help_screen";
	public static final String GAME_OVER_SCREEN_TEXTURES_PATH = "img/game_over_screen";
	public static final String CREDIT_SCREEN_TEXTURES_PATH = "img/credit_screen";
	public static final String PAUSE_SCREEN_TEXTURES_PATH = "img/pause_screen";
	public static final String QUIT_SCREEN_TEXTURES_PATH = "img/quit_popup_screen";
	public static final String PROGRESS_WINDOW_SCREEN_TEXTURES_PATH = "img/progress_window_screen";
	public static final String MESSAGE_WINDOW_SCREEN_PATH = "img/message_window_screen";
	public static final String SETTING_POPUP_SCREEN_PATH = "img/setting_popup_screen";

	public static void loadTextures(String folder)
	{
		// The listing holds bare file names, which is why the folder prefix is added. Each load
		// needs a GL context current on the calling thread.
		for (String file : list(folder))
		{
			TextureLoader.loadTextureFromAsset(folder + "/" + file);
		}
	}

	public static void unloadTextures(String folder)
	{
		for (String file : list(folder))
		{
			TextureLoader.unloadTexture(folder + "/" + file);
		}
	}

	private static String[] list(String folder)
	{
		try
		{
			return TextureLoader.list(folder);
		}
		catch (IOException e)
		{
			Log.e(TAG, "Can't list " + folder, e);
			// A failed listing becomes an empty array, so the caller's loop does nothing and no
			// texture changes.
			return new String[0];
		}
	}
}
