/*
 * Checks the leaderboard flow of renderer.scoreBoardManager against the Play stubs. The start
 * menu's score button opens the leaderboard, and a game-over submission shows a progress popup and
 * then a message. The high-score button re-enables the game-over screen only once the
 * leaderboard's result comes back. Failed connections are either resolved through their intent or
 * explained in a dialog. The stubs post their answers to the main looper, so frames() is drawn
 * between an action and the check that expects its answer.
 */
package com.peldedex.balloonarcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.view.MotionEvent;

import com.google.android.gms.common.ConnectionResult;
import com.peldedex.balloonarcher.screen.GameOverScreen;
import com.peldedex.balloonarcher.screen.PlayScreen;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ScoreBoardTest extends GameTestBase {

    /**
     * Consumes the next activity started for a result, so each start is checked once; with none
     * started the record is null and the test fails.
     */
    private Intent leaderboardStarted() {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ScoreBoardManager.RC_SCORE_BOARD, started.requestCode);
        assertEquals(activity.getString(R.string.leaderboard_id), started.intent.getStringExtra("leaderboard_id"));
        return started.intent;
    }

    @Test
    public void theSignedInMenusScoreButtonShowsTheLeaderboard() {
        assertTrue(renderer.scoreBoardManager.isSignedIn);
        tap(545, 424);
        leaderboardStarted();
        assertEquals(START, screenIndex());
    }

    @Test
    public void submitShowsProgressThenTheResultAndHighScoreReturnsTheScreensTaps() {
        tap(480, 290);
        // Set before finish() so that 40 is the score submitted; the stub then reports 40 back as
        // best_score.
        PlayScreen.scoreNum = 40;
        ((PlayScreen) screen("playScreen")).finish();
        frames(2);
        GameOverScreen gameOver = (GameOverScreen) screen("gameOverScreen");

        touch(MotionEvent.ACTION_DOWN, 372, 399); // Submit
        // The stub posts its submit result on the main looper, so the first frame only shows the
        // progress popup and the second shows the message.
        frames(1);
        assertEquals(PROGRESS, popupIndex());
        frames(1);
        assertEquals(MESSAGE, popupIndex());
        assertEquals("Score submitted", field(field(screen("messageWindowScreen"), "msgText"), "text"));
        assertFalse(gameOver.enabled);
        tap(474, 356); // OK
        assertEquals(NO_POPUP, popupIndex());
        assertTrue(gameOver.enabled);

        tap(591, 399); // High score
        Intent leaderboard = leaderboardStarted();
        assertEquals(40L, leaderboard.getLongExtra("best_score", 0));
        assertFalse(gameOver.enabled);
        // Only handing the leaderboard's result back to the activity, followed by a frame,
        // re-enables the game-over screen.
        shadowOf(activity).receiveResult(leaderboard, Activity.RESULT_OK, null);
        frames(1);
        assertTrue(gameOver.enabled);
    }

    @Test
    public void failedConnectionsAreResolvedOrExplainedAndSignInResultsReconnect() {
        ScoreBoardManager manager = renderer.scoreBoardManager;
        // Newer Android versions require a mutability flag on every PendingIntent.
        PendingIntent resolution = PendingIntent.getActivity(activity, 0, new Intent("resolve"),
                PendingIntent.FLAG_IMMUTABLE);
        manager.disconnect();
        // Code 4 with an intent makes the stub's hasResolution true, so the manager starts that
        // intent under request code 9001.
        manager.onConnectionFailed(new ConnectionResult(4, resolution));
        assertEquals(9001, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        manager.onConnectionFailed(new ConnectionResult(4, null)); // already resolving: ignored
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // That request code with RESULT_OK makes the manager connect again; the stub client's
        // onConnected is posted, hence the frame.
        activity.onActivityResult(9001, Activity.RESULT_OK, null);
        frames(1);
        assertTrue(manager.isSignedIn);

        manager.disconnect();
        manager.connect();
        // Without an intent, the stub's getErrorDialog gives null for code 4, so the manager shows
        // its own signin_other_error alert.
        manager.onConnectionFailed(new ConnectionResult(4, null));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.signin_other_error), shadowOf(alert).getMessage());

        manager.connect();
        // Code 1 lies in the stub's range of 1 to 3, so its dialog is shown instead of a new
        // alert.
        manager.onConnectionFailed(new ConnectionResult(1, null));
        Dialog errorDialog = ShadowDialog.getLatestDialog();
        assertNotSame(alert, errorDialog);
        assertTrue(errorDialog.isShowing());
    }
}
