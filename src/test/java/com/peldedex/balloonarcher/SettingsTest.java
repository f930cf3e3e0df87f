/*
 * Drives the settings popup and renderer.soundManager through Robolectric's media shadows. Music
 * follows window focus and the activity's pause and resume, and the music and sound toggles stop
 * playback and keep the choice. The privacy link starts a browser view, and the credits scroll by
 * themselves, follow drags and wrap at both ends. The manager's private player and pool are read
 * by field name so their shadows can be checked.
 */
package com.peldedex.balloonarcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.MotionEvent;

import com.peldedex.balloonarcher.component.screen.CreditDetails;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

public class SettingsTest extends GameTestBase {

    /**
     * Taps the start menu's settings button; the credits test repeats the same tap after returning
     * to START.
     */
    private void openSettings() {
        tap(340, 338);
        assertEquals(SETTING, popupIndex());
    }

    /**
     * Read on every call rather than kept, so each check sees the player the manager holds at that
     * moment.
     */
    private MediaPlayer player() {
        return (MediaPlayer) field(renderer.soundManager, "mediaPlayer");
    }

    private ShadowMediaPlayer music() {
        return shadowOf(player());
    }

    @Test
    public void musicPlaysLoudWithFocusQuietWithoutItAndPausesWithTheActivity() {
        // A player from MediaPlayer.create is prepared: it can start before any listener runs.
        SoundManager fresh = new SoundManager(activity, renderer.dataSource);
        // A second manager checks that resumeBGSound alone starts a freshly loaded, looping track.
        fresh.loadBackgroundSound(R.raw.background_sound);
        fresh.resumeBGSound();
        assertTrue(fresh.bgSoundResumed);
        assertTrue(((MediaPlayer) field(fresh, "mediaPlayer")).isLooping());

        assertTrue(player().isPlaying());
        assertEquals(1f, music().getLeftVolume(), 0f);
        activity.onWindowFocusChanged(false);
        assertEquals(0.1f, music().getLeftVolume(), 0f);
        // After pause stops the music, the test regains focus and draws a frame before expecting
        // it to play at full volume again.
        controller.pause();
        assertFalse(player().isPlaying());
        controller.resume();
        activity.onWindowFocusChanged(true);
        frames(1);
        assertTrue(player().isPlaying());
        assertEquals(1f, music().getLeftVolume(), 0f);
    }

    @Test
    public void theMusicToggleStopsSavesAndRestartsTheMusic() {
        openSettings();
        // This tap hits the music toggle. The preference is read with a default of true, so only a
        // stored false passes the check below.
        tap(600, 250);
        assertFalse(renderer.dataSource.getIsBackGroundSoundOn());
        assertEquals(ShadowMediaPlayer.State.STOPPED, music().getState());
        assertFalse(activity.getSharedPreferences(activity.getString(R.string.savedPref), Context.MODE_PRIVATE)
                .getBoolean("isBackGroundSoundOn", true));
        // Frames are drawn to show that the game loop does not restart music that is switched off.
        frames(3);
        assertFalse(player().isPlaying());

        tap(600, 250);
        assertTrue(renderer.dataSource.getIsBackGroundSoundOn());
        frames(3);
        assertTrue(player().isPlaying());
    }

    @Test
    public void theSoundToggleSilencesTheEffects() {
        ShadowSoundPool pool = shadowOf((SoundPool) field(renderer.soundManager, "soundPool"));
        openSettings();
        // Opening the popup already played button_sound, which shows that effects are recorded
        // before the toggle; clearing the record then leaves only later sounds.
        assertTrue(pool.wasResourcePlayed(R.raw.button_sound));
        tap(600, 200);
        assertFalse(renderer.dataSource.getIsSoundOn());
        pool.clearPlayed();
        tap(689, 137); // close
        assertEquals(NO_POPUP, popupIndex());
        tap(480, 290); // Play
        assertEquals(PLAY, screenIndex());
        assertFalse(pool.wasResourcePlayed(R.raw.button_sound));
        back(); // the pause popup's sound too
        assertFalse(pool.wasResourcePlayed(R.raw.button_sound));
    }

    @Test
    public void thePrivacyLinkOpensTheBrowserAndBackClosesThePopup() {
        openSettings();
        tap(488, 314);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Only the scheme is checked, not the address.
        assertEquals("http", browser.getData().getScheme());
        assertEquals(SETTING, popupIndex());
        back();
        assertEquals(NO_POPUP, popupIndex());
        tap(622, 340); // the menu takes taps again
        assertEquals(HELP, screenIndex());
    }

    @Test
    public void creditsScrollByThemselvesDragAndWrapAtBothEnds() {
        openSettings();
        tap(488, 383); // Credits
        assertEquals(CREDIT, screenIndex());
        CreditDetails details = (CreditDetails) field(screen("creditScreen"), "creditDetails");
        // Auto-scroll moves one unit a frame, so five frames take y to y - 5.
        float y = details.position.y;
        frames(5);
        assertEquals(y - 5, details.position.y, 0f);

        // A 40-pixel drag adds 40, and the frame drawn while the finger is down adds no
        // auto-scroll: y - 5 + 40 rather than y - 6 + 40.
        touch(MotionEvent.ACTION_DOWN, 480, 300);
        touch(MotionEvent.ACTION_MOVE, 480, 340);
        frames(1);
        assertEquals(y - 5 + 40, details.position.y, 0f);

        // From 540, a 20-pixel move gives 560, past the lower limit, so y wraps to -height. Moving
        // back gives -height - 20, past the upper limit, so y wraps to 550.
        details.position.y = 540;
        touch(MotionEvent.ACTION_MOVE, 480, 360);
        assertEquals(-details.height, details.position.y, 0f);
        touch(MotionEvent.ACTION_MOVE, 480, 340);
        assertEquals(550, details.position.y, 0f);
        touch(MotionEvent.ACTION_UP, 480, 340);

        // Auto-scroll wraps too: one unit takes -height + 0.5 below -height, and y jumps to 550.
        details.position.y = -details.height + 0.5f;
        frames(1);
        assertEquals(550, details.position.y, 0f);

        // Both back() and the on-screen button at (60, 500) leave the credits for START.
        back();
        assertEquals(START, screenIndex());
        tap(340, 338);
        tap(488, 383);
        tap(60, 500); // back button
        assertEquals(START, screenIndex());
    }
}
