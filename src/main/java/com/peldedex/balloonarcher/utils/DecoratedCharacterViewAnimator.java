/*
 * Sets the view's scale each frame. A changed value starts a countdown, and update shrinks the
 * scale from just under PULSE_SCALE back to 1.
 */
package com.peldedex.balloonarcher.utils;

/**
 * Pulses a view's scale for a few frames whenever the value it shows changes.
 */
public class DecoratedCharacterViewAnimator {

	private static final float PULSE_SCALE = 1.3f;
	private static final int PULSE_FRAMES = 10;

	private DecoratedCharacterView view;
	private int value;
	private int pulseFramesLeft = 0;

	public DecoratedCharacterViewAnimator(DecoratedCharacterView view, int value)
	{
		this.view = view;
		this.value = value;
	}

	public void setValue(int value)
	{
		// Only a different value restarts the pulse; the value passed to the constructor never
		// pulses.
		if (value != this.value)
		{
			this.value = value;
			pulseFramesLeft = PULSE_FRAMES;
		}
	}

	/**
	 * Called once a frame: the scale falls back from PULSE_SCALE to 1 over PULSE_FRAMES frames.
	 */
	public void update()
	{
		if (pulseFramesLeft > 0)
		{
			pulseFramesLeft--;
			// The counter drops before scaling, so the first frame gives 1 + 0.3 * 9 / 10 = 1.27
			// and the tenth gives exactly 1. After that, the scale is left alone.
			view.setScale(1f + (PULSE_SCALE - 1f) * pulseFramesLeft / PULSE_FRAMES);
		}
	}
}
