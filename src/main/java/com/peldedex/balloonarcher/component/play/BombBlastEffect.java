/*
 * Builds a blast from particles that all start at one point: its first three updates each add 100
 * particles at random headings. Each update advances every particle and removes the dead ones. The
 * effect marks itself not alive once the list is empty. Particles are drawn from last to first.
 */
package com.peldedex.balloonarcher.component.play;

import android.util.Log;

import com.peldedex.balloonarcher.GL2GameSurfaceRenderer;

import java.util.ArrayList;

public class BombBlastEffect {
	private float x;
	private float y;

	public boolean alive = true;
	private float frameCounter = 0;
	private static final String TAG = "BombBlastEffect";
	// Bomb Particle
	public ArrayList<BombBlastParticle> bombParticleList;
	public boolean isFull = false;

	public BombBlastEffect(float x, float y) {
		this.bombParticleList = new ArrayList<BombBlastParticle>();

		// Initial Coordinate of bomb blast
		this.x = x;
		this.y = y;
	}

	private void createBombParticleCircle() {
		float startAngle = (float) Math.random() * 360f;
		BombBlastParticle bParticle = new BombBlastParticle(x, y, startAngle);
		bombParticleList.add(bParticle);
	}

	public void update(float dt) {
		// frameCounter counts updates, not time, so 300 particles appear in all and isFull is true
		// only on the fifth update.
		frameCounter++;

		if (frameCounter <= 3) {
			for (int i = 0; i < 100; i++) {
				createBombParticleCircle();
			}
		}

		isFull = (frameCounter == 5);

		for (int i = 0; i < bombParticleList.size(); i++) {
			BombBlastParticle bParticle = bombParticleList.get(i);
			bParticle.update(dt);

			if (!bParticle.alive) {
				bombParticleList.remove(bParticle);
				// Removing shifts later particles down one index, so i steps back to avoid
				// skipping one.
				i--;
			}
		}

		if (bombParticleList.size() == 0) {
			this.alive = false;
			Log.d(TAG, "Bomb blast effect dead");
		}
	}

	public void draw(GL2GameSurfaceRenderer renderer) {
		for (int i = bombParticleList.size() - 1; i >= 0; i--) {
			BombBlastParticle bParticle = bombParticleList.get(i);
			bParticle.draw(renderer);
		}
	}

	/**
	 * Each particle is destroyed and then removed from the front until the list is empty.
	 */
	public void destroy() {
		while (bombParticleList.size() > 0) {
			bombParticleList.get(0).destroy();
			bombParticleList.remove(0);
		}
	}
}
