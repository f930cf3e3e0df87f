/*
 * Connects the Android lifecycle to a GL renderer. onCreate gives TextureLoader the assets, builds
 * the renderer and the GL surface, and starts both ads. Every later lifecycle callback, touch and
 * back press is forwarded to the renderer. The renderer calls back from the GL thread to show,
 * hide or move the banner and to show interstitials, and those methods post their view work to the
 * UI thread. A closed interstitial is reported to the renderer, and a new one is requested at
 * once.
 */
package com.peldedex.balloonarcher;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.peldedex.balloonarcher.utils.TextureLoader;

/**
 * The game's start: hosts the GL surface and its renderer, hands it the lifecycle, touches and the
 * back key, and serves its banner and interstitial ads.
 */
public class GameActivity extends Activity {

	private GLSurfaceView gameScreen;
	private GL2GameSurfaceRenderer renderer;
	private AdView adView;
	private InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);
		// This must come before the renderer is built, so any texture the renderer loads can reach
		// the assets.
		TextureLoader.setAssets(getAssets());

		renderer = new GL2GameSurfaceRenderer(this);
		gameScreen = findViewById(R.id.gameScreen);
		// Asks for an OpenGL ES 2 context to match the GLES20 calls. GLSurfaceView requires this
		// call before setRenderer.
		gameScreen.setEGLContextClientVersion(2);
		gameScreen.setRenderer(renderer);
		// GLSurfaceView.Renderer has no callback for a lost surface, so the holder's callback
		// tells the renderer. The tests show the renderer then reloading its textures on the next
		// surface.
		gameScreen.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) { }

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { }

			@Override
			public void surfaceDestroyed(SurfaceHolder holder)
			{
				renderer.onSurfaceDestroyed();
			}
		});

		adView = findViewById(R.id.adView);
		adView.setAdUnitId(getString(R.string.admob_id));
		adView.loadAd(new AdRequest.Builder().build());

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed()
			{
				// The renderer learns first. Then the next ad is requested, so
				// isInterstitialAdLoaded can become true again.
				renderer.onInterstitialAdClosed();
				triggerInterstitialAdLoad();
			}
		});
		triggerInterstitialAdLoad();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		renderer.onStart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The view's onResume and onPause start and stop its GL thread; the renderer is told
		// afterwards.
		gameScreen.onResume();
		renderer.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		gameScreen.onPause();
		renderer.onPause();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		renderer.onStop();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		renderer.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		renderer.onWindowFocusChanged(hasFocus);
	}

	/**
	 * The renderer decides what back does; only its quit popup ends the game.
	 */
	@Override
	public void onBackPressed()
	{
		renderer.onBackPressed();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		renderer.onTouchEvent(event);
		// Returning true marks every touch as consumed, whatever the renderer did with it.
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		renderer.scoreBoardManager.onActivityResult(requestCode, resultCode, data);
	}

	// The ad calls below come from the GL thread, so view changes go to the UI thread.

	public void showHideAdView(final boolean show)
	{
		runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				adView.setVisibility(show ? View.VISIBLE : View.GONE);
			}
		});
	}

	public void changeAdPosition(final int gravity)
	{
		runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				// The cast holds only while the banner sits in a FrameLayout. Gravity is a set of
				// Gravity flags, such as BOTTOM | RIGHT.
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adView.getLayoutParams();
				params.gravity = gravity;
				adView.setLayoutParams(params);
			}
		});
	}

	public boolean isInterstitialAdLoaded()
	{
		return interstitialAd.isLoaded();
	}

	public void triggerInterstitialAdLoad()
	{
		runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				interstitialAd.loadAd(new AdRequest.Builder().build());
			}
		});
	}

	public void showInterstitial()
	{
		runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				interstitialAd.show();
			}
		});
	}
}
