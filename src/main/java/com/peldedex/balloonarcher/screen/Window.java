/*
 * Base class for every full screen and popup. The renderer calls update and draw each frame,
 * refreshTexture after a new GL context, and destroy when it drops the screen. Touches reach only
 * screens that override onTouchEvent.
 */
package com.peldedex.balloonarcher.screen;

import android.view.MotionEvent;

import com.peldedex.balloonarcher.GL2GameSurfaceRenderer;

/**
 * A full screen or a popup that the renderer updates, draws, refreshes after a context loss and
 * destroys.
 */
public abstract class Window {

	public abstract void refreshTexture();

	public abstract void update(float deltaTime);

	public abstract void draw(GL2GameSurfaceRenderer renderer);

	public abstract void destroy();

	/**
	 * Screens that take no touches leave this as it is.
	 */
	public void onTouchEvent(MotionEvent event)
	{
	}
}
