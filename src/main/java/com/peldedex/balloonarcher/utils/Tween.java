/*
 * Interpolates an array of floats. Each update adds the elapsed time, turns it into a 0-1
 * fraction, eases it if asked, and writes the result into positions, which callers read after
 * update.
 */
package com.peldedex.balloonarcher.utils;

/**
 * Moves each value of positions from its start to its end over durationMs, one update at a time.
 */
public class Tween {

	public static final int LINEAR = 1;
	public static final int EASE_OUT = 5;

	public float[] positions;
	public boolean isMotionFinished = false;

	private float[] start;
	private float[] end;
	private int durationMs;
	private int type;
	private int elapsedMs = 0;

	public Tween(float[] start, float[] end, int durationMs, int type)
	{
		this.start = start;
		this.end = end;
		this.durationMs = durationMs;
		this.type = type;
		// positions is a copy, so updates never write into start; end is kept as given.
		positions = start.clone();
	}

	public void update(int deltaMs)
	{
		elapsedMs += deltaMs;
		// Example: moving from 0 to 100 over 500 ms, 250 ms in gives t = 0.5. EASE_OUT turns that
		// into 1 - 0.125 = 0.875, so the position is 87.5.
		float t = Math.min(1f, (float) elapsedMs / durationMs);
		if (type == EASE_OUT)
		{
			// Fast at first, slowing into the end: 1 - (1 - t)^3.
			t = 1f - (1f - t) * (1f - t) * (1f - t);
		}
		isMotionFinished = elapsedMs >= durationMs;
		for (int i = 0; i < positions.length; i++)
		{
			// Once the motion is finished, the exact end value is written, so rounding or a zero
			// duration can't leave positions short of it.
			positions[i] = isMotionFinished ? end[i] : start[i] + (end[i] - start[i]) * t;
		}
	}
}
