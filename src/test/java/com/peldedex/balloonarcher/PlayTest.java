/*
 * Plays rounds on the launched game and checks them through PlayScreen's private lists and
 * counters: arrows fired, balloons risen, scores, misses, bombs, pauses and the move to game over.
 * Balloons are placed by hand with Balloon.speed at 0, so the arrow's known path from pull and
 * release is sure to meet them. The bow and the touch mapping are also checked on their own, and
 * one test round-trips an arrow trail dot through a Bundle.
 */
package com.peldedex.balloonarcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.os.Bundle;
import android.view.MotionEvent;

import com.peldedex.balloonarcher.component.play.ArrowTrailDot;
import com.peldedex.balloonarcher.component.play.Balloon;
import com.peldedex.balloonarcher.component.play.Bow;
import com.peldedex.balloonarcher.component.play.TextView;
import com.peldedex.balloonarcher.component.screen.Cloud;
import com.peldedex.balloonarcher.data.ScorePlusView;
import com.peldedex.balloonarcher.screen.GameOverScreen;
import com.peldedex.balloonarcher.screen.PlayScreen;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

public class PlayTest extends GameTestBase {

    private PlayScreen play;

    @Before
    public void play() {
        // Every test starts from the play screen opened by the menu's Play button.
        tap(480, 290);
        play = (PlayScreen) screen("playScreen");
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> list(String name) {
        return (List<T>) field(play, name);
    }

    private int arrowsLeft() {
        return (Integer) field(play, "arrowsLeft");
    }

    /**
     * Returns the string a counter view shows, read from its private text field.
     */
    private String text(String viewName) {
        return (String) field(field(play, viewName), "text");
    }

    /** A full pull straight back: released, the arrow flies right along y 350 from x 173. */
    private void pull() {
        // Each step gets a frame, so the play screen acts on one touch before the next arrives.
        touch(MotionEvent.ACTION_DOWN, 100, 350);
        frames(1);
        touch(MotionEvent.ACTION_MOVE, 40, 350);
        frames(1);
    }

    private void release() {
        // The release happens at the last drag point, so the pull doesn't change on the way out.
        touch(MotionEvent.ACTION_UP, 40, 350);
        frames(1);
    }

    private void shootRight() {
        pull();
        release();
    }

    /** Adds a balloon that stays where it is put, as a bomb does until its rope's first swing. */
    private Balloon balloon(float x, float y, boolean bomb, int type) {
        // speed is a static field, so the value set here holds for all Balloon code until a test
        // sets it again.
        Balloon.speed = 0;
        Balloon balloon = new Balloon(renderer, x, y, bomb, type);
        list("balloons").add(balloon);
        return balloon;
    }

    private void framesUntil(int status, int max) {
        // Stops as soon as the status matches, and fails the test if max frames pass first.
        for (int i = 0; i < max && play.status != status; i++) {
            frames(1);
        }
        assertEquals(status, play.status);
    }

    @Test
    public void anArrowFliesBalloonsRiseAndCloudsDrift() {
        Cloud cloud = (Cloud) list("cloudList").get(0);
        // The cloud's x is expected to drop as it drifts left.
        float cloudX = cloud.position.x;
        shootRight();
        // One shot takes one of the 30 arrows, and the counter text follows.
        assertEquals(29, arrowsLeft());
        assertEquals("29", text("viewArrowCount"));
        assertEquals(1, list("arrowsOnAir").size());
        Balloon balloon = (Balloon) list("balloons").get(0);
        float y = balloon.getY();
        // 40 frames let the balloons rise, the arrow leave the screen and a new arrow sit on the
        // bow.
        frames(40);
        assertTrue(balloon.getY() < y);
        assertTrue(cloud.position.x < cloudX);
        assertTrue(list("arrowsOnAir").isEmpty());
        assertNotNull(field(play, "arrowOnBow"));
    }

    @Test
    public void bigScoresFiveSmallTenAndASecondPopGivesTheArrowBack() {
        pull();
        // Both balloons are added between pull and release, in the arrow's path: the big one first
        // and the small one a little further on.
        balloon(240, 350, false, Balloon.BIG);
        balloon(300, 352, false, Balloon.SMALL);
        release();
        // The release frame pops the big balloon for 5. Two frames later the small one adds 10,
        // making 15, and as the second pop of one arrow it returns that arrow, taking the count
        // from 29 to 30.
        assertEquals(5, PlayScreen.scoreNum);
        assertEquals(1, list("balloonBlastList").size());
        assertEquals(29, arrowsLeft());
        frames(2);
        assertEquals(15, PlayScreen.scoreNum);
        assertEquals("15", text("scoreView"));
        assertEquals(30, arrowsLeft());

        // The "+10" pop grows to full size, shrinks and is gone.
        List<ScorePlusView> pops = list("scorePlusViewList");
        ScorePlusView pop = pops.get(1);
        assertEquals("+10", field(pop.view, "text"));
        float scale = (Float) field(pop.view, "scale");
        // The pop starts small and grows each frame.
        assertTrue(scale > 0 && scale < 1);
        // Stops when the pop reaches full size or has already ended.
        while (!pop.completed && (Float) field(pop.view, "scale") < 1) {
            frames(1);
        }
        assertEquals(1f, (Float) field(pop.view, "scale"), 0f);
        // 15 more frames are enough for the pop to shrink, finish and leave the list.
        frames(15);
        assertTrue(pop.completed);
        assertFalse(pops.contains(pop));
    }

    @Test
    public void aBalloonLeavingTheTopCountsAsOneMissAndThirtyEndTheGame() {
        // 28 misses, plus these two balloons above the top edge moving up by 1.5 a frame, reach 30
        // within 5 frames, which ends the round.
        setField(play, "balloonMissedNum", 28);
        balloon(600, -29, false, Balloon.BIG);
        balloon(700, -17, false, Balloon.SMALL);
        Balloon.speed = -1.5f;
        frames(5);
        assertEquals(30, field(play, "balloonMissedNum"));
        assertEquals("30/30", text("balloonMissedView"));
        assertEquals(PlayScreen.STATUS_SHOW_GAME_OVER_VIEW, play.status);
    }

    @Test
    public void fewArrowsAndManyMissesFlashTheirCounters() {
        setField(play, "arrowsLeft", 3);
        setField(play, "balloonMissedNum", 25);
        // With 3 arrows and 25 misses, both counters flash between sprite sheets: red 17 frames
        // in, green again 16 frames later.
        frames(17);
        assertEquals("img/common/num_sprite_red.png", field(field(play, "viewArrowCount"), "spriteSheetPath"));
        assertEquals("img/common/num_sprite_red.png", field(field(play, "balloonMissedView"), "spriteSheetPath"));
        assertEquals("25/30", text("balloonMissedView"));
        frames(16);
        assertEquals("img/common/num_sprite_green.png", field(field(play, "viewArrowCount"), "spriteSheetPath"));
    }

    @Test
    public void thirtyShotsEndTheRoundAndTheGameOverScreenShowsTheScore() {
        // Each tap fires an arrow, and 12 frames pass before the next. The loop ends at 0 arrows
        // or after 40 taps.
        for (int i = 0; i < 40 && arrowsLeft() > 0; i++) {
            touch(MotionEvent.ACTION_DOWN, 150, 350);
            touch(MotionEvent.ACTION_UP, 150, 350);
            frames(12);
        }
        assertEquals("0", text("viewArrowCount"));
        // Setting the static score directly lets the game over screen be checked for a known
        // value.
        PlayScreen.scoreNum = 35;
        framesUntil(PlayScreen.STATUS_SHOW_GAME_OVER_VIEW, 60);
        Object banner = field(play, "gameOverView");
        float first = (Float) field(banner, "scale");
        frames(3);
        float later = (Float) field(banner, "scale");
        // The game over banner grows over a few frames and is still below full size.
        assertTrue(first < later && later < 1f);
        framesUntil(PlayScreen.STATUS_FINISH, 40);
        assertEquals(1f, (Float) field(banner, "scale"), 0f);
        frames(1);

        assertEquals(GAME_OVER, screenIndex());
        GameOverScreen gameOver = (GameOverScreen) screen("gameOverScreen");
        assertEquals("35", field(field(gameOver, "scoreView"), "text"));
        // The play screen is dropped once the game over screen takes over.
        assertNull(screen("playScreen"));
        tap(812, 399); // Play again
        assertEquals(PLAY, screenIndex());
        // Play again starts a fresh round with all 30 arrows.
        assertEquals(30, (int) (Integer) field(screen("playScreen"), "arrowsLeft"));
        ((PlayScreen) screen("playScreen")).finish();
        // Ends that round too, so the game over screen's Home button is there to tap.
        frames(2);
        tap(151, 399); // Home
        assertEquals(START, screenIndex());
    }

    @Test
    public void anArrowThroughARopeDropsTheBombAndThroughABombBlastsTheField() {
        pull();
        // Placed above the flight line, so the arrow at y 350 meets its rope and not the balloon;
        // the bomb falls and the round goes on.
        Balloon roped = balloon(200, 295, true, Balloon.BIG);
        release();
        assertFalse(roped.haveBomb());
        assertEquals(1, list("fallingBombs").size());
        assertEquals(PlayScreen.STATUS_RUNNING, play.status);
        frames(30);

        pull();
        // This bomb hangs on the flight line, and hitting it blasts the whole field.
        balloon(202, 255, true, Balloon.BIG);
        release();
        assertNotNull(field(play, "bombBlastEffect"));
        frames(5);
        // The blast removes the bow, every balloon and every remaining arrow, so the round can
        // only finish.
        assertNull(field(play, "bow"));
        assertTrue(list("balloons").isEmpty());
        assertEquals(0, arrowsLeft());
        framesUntil(PlayScreen.STATUS_FINISH, 150);
        frames(1);
        assertEquals(GAME_OVER, screenIndex());
    }

    @Test
    public void oneArrowThroughTwoBombsBlastsOnceAndPlayingAgainBringsBackTheBow() {
        pull();
        balloon(202, 255, true, Balloon.BIG);
        // Two bombs at one spot give a single blast, and the arrow is used up by it.
        balloon(202, 255, true, Balloon.BIG);
        release();
        assertNotNull(field(play, "bombBlastEffect"));
        assertTrue(list("arrowsOnAir").isEmpty());
        frames(5);
        assertNull(field(play, "bow"));

        tap(920, 500); // pause while the blast still runs
        // Play again is pressed during the blast; 150 frames later the round is running with a bow
        // that shoots.
        tap(614, 351); // Play again
        frames(150);
        assertEquals(PlayScreen.STATUS_RUNNING, play.status);
        shootRight();
        assertEquals(29, arrowsLeft());
        assertEquals(1, list("arrowsOnAir").size());
    }

    @Test
    public void destroyingOneCounterIconLeavesTheOthersDrawable() {
        // Passes when the next frame draws without error after one TextView has been destroyed.
        new TextView(renderer, new PointF(0, 0), 0).destroy();
        frames(1);
    }

    @Test
    public void pauseResumesPlaysAgainAndGoesHome() {
        shootRight();
        tap(920, 500); // pause button
        assertEquals(PAUSE, popupIndex());
        assertEquals(PlayScreen.STATUS_PAUSE, play.status);
        tap(488, 285); // Resume
        assertEquals(NO_POPUP, popupIndex());
        assertEquals(PlayScreen.STATUS_RUNNING, play.status);

        back();
        assertEquals(PAUSE, popupIndex());
        back();
        assertEquals(NO_POPUP, popupIndex());
        assertTrue(play.enabled);

        // Coming back to the app pauses the round.
        controller.pause().resume();
        // The lifecycle calls reach the renderer through the activity; a frame later the pause
        // popup is open.
        frames(1);
        assertEquals(PAUSE, popupIndex());
        tap(614, 351); // Play again
        assertEquals(NO_POPUP, popupIndex());
        // Play again resets the arrows and clears those in flight.
        assertEquals(30, arrowsLeft());
        assertTrue(list("arrowsOnAir").isEmpty());

        tap(920, 500);
        tap(364, 351); // Home
        assertEquals(START, screenIndex());
        assertNull(screen("playScreen"));
    }

    @Test
    public void theBowAimsOutsideForbiddenAnglesWithForceUpTo45() {
        // A bow on its own at (150, 350). Touches are given in logical units, and update applies
        // them.
        Bow bow = new Bow(renderer, 150, 350);
        bow.onTouchEvent(MotionEvent.ACTION_DOWN, new PointF(100, 350)); // straight behind
        bow.update();
        assertEquals(360f, bow.getAngle(), 0.01f);
        assertEquals(16f, bow.force, 0.01f);
        bow.onTouchEvent(MotionEvent.ACTION_MOVE, new PointF(200, 300)); // 135 degrees: up to 40
        bow.update();
        assertEquals(40f, bow.getAngle(), 0.01f);
        bow.onTouchEvent(MotionEvent.ACTION_MOVE, new PointF(200, 400)); // 225 degrees: on to 270
        bow.update();
        assertEquals(270f, bow.getAngle(), 0.01f);
        // A touch 150 behind the bow reaches the 45 cap on force, while 10 behind gives 0.
        bow.onTouchEvent(MotionEvent.ACTION_MOVE, new PointF(0, 350));
        bow.update();
        assertEquals(45f, bow.force, 0f);
        bow.onTouchEvent(MotionEvent.ACTION_MOVE, new PointF(140, 350));
        bow.update();
        assertEquals(0f, bow.force, 0f);
        bow.onTouchEvent(MotionEvent.ACTION_UP, new PointF(140, 350));
        bow.update();
        assertTrue(bow.isReleased);

        Bow far = new Bow(renderer, 150, 350);
        far.onTouchEvent(MotionEvent.ACTION_DOWN, new PointF(150, 480)); // 130 away: no pull
        far.update();
        assertFalse(far.stretchable);
    }

    @Test
    public void touchesMapThroughTheLetterbox() {
        // At 2400 x 1080 the scale stays 2, so the 1920-pixel field leaves 240 pixels on each
        // side. x 1200 maps to (1200 - 240) / 2 = 480, and x 100 lands left of the field.
        renderer.onSurfaceChanged(null, 2400, 1080);
        frames(1);
        PointF centre = renderer.getScaledTouchLocation(1200, 540);
        assertEquals(480f, centre.x, 0.01f);
        assertEquals(270f, centre.y, 0.01f);
        assertTrue(renderer.getScaledTouchLocation(100, 540).x < 0);

        // At 1024 x 768 the width sets the scale to 1024 / 960, so the field is 576 pixels high
        // with 96 above and below. y 384 maps to (384 - 96) * 960 / 1024 = 270, and y 50 lands
        // above the field.
        renderer.onSurfaceChanged(null, 1024, 768);
        frames(1);
        centre = renderer.getScaledTouchLocation(512, 384);
        assertEquals(480f, centre.x, 0.01f);
        assertEquals(270f, centre.y, 0.1f);
        assertTrue(renderer.getScaledTouchLocation(512, 50).y < 0);
    }

    @Test
    public void anArrowTrailDotSurvivesABundleRoundTrip() {
        shootRight();
        frames(1);
        List<ArrowTrailDot> dots = list("dotsList");
        ArrowTrailDot dot = dots.get(dots.size() - 1);
        Bundle bundle = dot.getDataBundle();
        // A dot rebuilt from its bundle is expected to match the original in place, size and
        // texture id.
        ArrowTrailDot copy = new ArrowTrailDot(renderer, bundle);
        assertEquals(dot.x, copy.x, 0f);
        assertEquals(dot.y, copy.y, 0f);
        assertEquals(dot.isLarge, copy.isLarge);
        assertEquals(field(dot, "texture"), field(copy, "texture"));
    }
}
