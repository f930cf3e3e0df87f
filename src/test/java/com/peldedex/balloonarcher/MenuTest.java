/*
 * Drives the menus end to end through taps and back presses on the launched game. The tests check
 * the renderer's screen and popup indexes, the banner's visibility and gravity, the interstitial
 * timing, and which asset paths sit in TextureLoader's cache. Cache state is read from its static
 * map. Comparing a view's texture with loadTextureFromAsset works because that call returns the
 * cached id without a new upload.
 */
package com.peldedex.balloonarcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;

import com.peldedex.balloonarcher.screen.PlayScreen;
import com.peldedex.balloonarcher.screen.StartScreen;
import com.peldedex.balloonarcher.utils.TextureLoader;

import org.junit.Test;

import java.util.Date;
import java.util.Map;

public class MenuTest extends GameTestBase {

    private static final String HELP_BG = "img/help_screen/help_screen_bg.png";
    private static final String START_BG = "img/start_screen/start_screen_signed_in_bg.png";

    private boolean loaded(String path) {
        return ((Map<?, ?>) field(TextureLoader.class, "textures")).containsKey(path);
    }

    private View banner() {
        return activity.findViewById(R.id.adView);
    }

    private int bannerGravity() {
        return ((FrameLayout.LayoutParams) banner().getLayoutParams()).gravity;
    }

    @Test
    public void launchBuildsTheProgramAndTheStartMenu() {
        // glCreateProgram returns 0 when no program was made.
        assertNotEquals(0, renderer.iProgId);
        assertEquals(START, screenIndex());
        StartScreen start = (StartScreen) screen("startScreen");
        assertEquals(TextureLoader.loadTextureFromAsset(START_BG), field(field(start, "bg"), "texture"));
        assertTrue(loaded("img/common/back_button.png"));
        // The start menu keeps the banner hidden; help and the quit popup show it.
        assertEquals(View.GONE, banner().getVisibility());
    }

    @Test
    public void startMenuOpensTheStoreSettingsHelpAndPlay() {
        tap(417, 424); // More games
        // The store link starts another activity, and the game stays on the start menu.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market", store.getData().getScheme());
        assertEquals(START, screenIndex());

        tap(340, 338); // Settings
        assertEquals(SETTING, popupIndex());
        back();
        assertEquals(NO_POPUP, popupIndex());

        tap(622, 340); // Help
        assertEquals(HELP, screenIndex());
        back();
        assertEquals(START, screenIndex());

        tap(480, 290); // Play
        assertEquals(PLAY, screenIndex());
        assertNotNull(screen("playScreen"));
    }

    @Test
    public void helpShowsTheBannerAndItsBackButtonReturnsToTheMenu() {
        tap(622, 340);
        assertEquals(HELP, screenIndex());
        assertEquals(View.VISIBLE, banner().getVisibility());
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT, bannerGravity());

        tap(60, 500); // back button
        assertEquals(START, screenIndex());
        assertEquals(View.GONE, banner().getVisibility());
        // Taps reach the start menu built after help, not only the one shown before it.
        tap(480, 290); // the new menu takes taps
        assertEquals(PLAY, screenIndex());
    }

    @Test
    public void quitPopupClosesOnNoAndBackAndEndsTheGameOnYes() {
        back();
        assertEquals(QUIT, popupIndex());
        assertEquals(View.VISIBLE, banner().getVisibility());
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, bannerGravity());
        tap(590, 302); // No
        assertEquals(NO_POPUP, popupIndex());
        assertEquals(View.GONE, banner().getVisibility());

        // The first back opens the quit popup and the second closes it, so the game keeps running.
        back();
        back();
        assertEquals(NO_POPUP, popupIndex());
        assertFalse(activity.isFinishing());

        back();
        tap(389, 300); // Yes
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anInterstitialShowsAtMostOncePer40SecondsBeforeTheGameOverScreen() {
        tap(480, 290);
        // Moves the last full-screen ad back by 41 s, just past the 40-second gap, so the next
        // game over may show one.
        setField(renderer, "lastTimeOfFullScreenAd", new Date().getTime() - 41000);
        ((PlayScreen) screen("playScreen")).finish();
        frames(1);
        // On that frame the ad is up and the game stays on the play screen; the next frame moves
        // to game over.
        assertTrue(renderer.showingFullScreenAd);
        assertEquals(PLAY, screenIndex());
        frames(1);
        assertEquals(GAME_OVER, screenIndex());
        assertFalse(renderer.showingFullScreenAd);

        tap(812, 399); // Play again, then a second game over at once: no ad
        ((PlayScreen) screen("playScreen")).finish();
        // Less than 40 seconds have passed since that ad, so this game over shows none and changes
        // screen on the first frame.
        frames(1);
        assertFalse(renderer.showingFullScreenAd);
        assertEquals(GAME_OVER, screenIndex());
    }

    @Test
    public void aScreensTexturesUnloadWithItAndLoadAgainWhenItComesBack() {
        tap(622, 340);
        assertTrue(loaded(HELP_BG));
        // Only the showing screen's folder stays loaded: opening help unloaded the start menu's
        // images.
        assertFalse(loaded(START_BG));
        back();
        assertFalse(loaded(HELP_BG));
        assertTrue(loaded(START_BG));
        tap(622, 340);
        assertTrue(loaded(HELP_BG));
    }

    @Test
    public void aNewSurfaceReloadsTheTexturesOfEveryLiveScreenAndTheGameGoesOn() {
        tap(480, 290);
        tap(920, 500); // Pause
        assertEquals(PAUSE, popupIndex());
        Object playBg = field(screen("playScreen"), "bg");
        Object pauseBg = field(screen("pauseScreen"), "background");
        int before = (Integer) field(pauseBg, "texture");

        GLSurfaceView view = activity.findViewById(R.id.gameScreen);
        SurfaceHolder holder = view.getHolder();
        // Skips the GLSurfaceView's own callback, so only the activity's listener runs and passes
        // the loss to the renderer.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            if (callback != view) {
                callback.surfaceDestroyed(holder);
            }
        }
        // Replays what the GL thread does for a new surface.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1920, 1080);
        frames(1);

        int after = (Integer) field(pauseBg, "texture");
        // A fresh id that matches the cache shows the old entries were dropped, and that both the
        // popup and the screen under it were reloaded.
        assertNotEquals(before, after);
        assertEquals(TextureLoader.loadTextureFromAsset("img/pause_screen/popup_pause_screen_bg.png"), after);
        assertEquals(TextureLoader.loadTextureFromAsset("img/play_screen/play_screen_bg.png"), field(playBg, "texture"));

        tap(488, 285); // Resume
        assertEquals(NO_POPUP, popupIndex());
        // The paused round carries on after the context loss.
        assertEquals(PlayScreen.STATUS_RUNNING, ((PlayScreen) screen("playScreen")).status);
    }
}
