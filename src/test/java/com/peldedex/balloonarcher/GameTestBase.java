/*
 * Gives each test a running game under Robolectric. launch creates the activity, fetches its
 * private renderer by reflection and replays the GL thread's surface calls. Helpers then drive
 * frames, touches and back presses. Touches go through the activity in device pixels, twice the
 * logical point, and each frame is followed by idling the main looper. field and setField read and
 * write private state of the game's objects, or static fields of a class.
 */
package com.peldedex.balloonarcher;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

/**
 * Launches GameActivity as the program starts, then plays the GL thread's part for its renderer
 * on a 1920x1080 surface (logical 960x540 at scale 2).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    // The renderer's screen and popup indexes.
    protected static final int START = 1, PLAY = 2, HELP = 3, GAME_OVER = 4, CREDIT = 5;
    protected static final int NO_POPUP = 0, PAUSE = 1, QUIT = 2, PROGRESS = 3, MESSAGE = 4, SETTING = 5;

    protected ActivityController<GameActivity> controller;
    protected GameActivity activity;
    protected GL2GameSurfaceRenderer renderer;

    @Before
    public void launch() {
        // Every media source reports a 1000 ms duration and no preparation delay, so the
        // MediaPlayer data sources the game sets are accepted.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        // setup doesn't pass the window focus on, so the renderer is told directly.
        activity.onWindowFocusChanged(true);
        renderer = (GL2GameSurfaceRenderer) field(activity, "renderer");
        // No GL thread runs, so the test calls the surface callbacks itself and passes null for
        // the GL arguments. A 1920 x 1080 surface gives the scale of 2 that touch relies on.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1920, 1080);
        // The first frame builds the start menu, the second gives it the signed-in layout.
        frames(2);
    }

    /** Draws n frames, running what they post to the main looper. */
    protected void frames(int n) {
        for (int i = 0; i < n; i++) {
            // Draws on the test thread, then runs whatever the frame posted to the main looper.
            renderer.onDrawFrame(null);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Sends one touch action at a logical point. */
    protected void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // For example, logical (480, 290) is sent as device pixel (960, 580).
        MotionEvent event = MotionEvent.obtain(now, now, action, x * 2, y * 2, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Taps a logical point, then draws the frame that acts on it and one more: a screen built
     * with the signed-out layout rebuilds on its first frame, dropping the taps it holds.
     */
    protected void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(2);
    }

    protected void back() {
        activity.onBackPressed();
        frames(2);
    }

    protected Object screen(String name) {
        return field(renderer, name);
    }

    protected int screenIndex() {
        return (Integer) field(renderer, "screenIndex");
    }

    protected int popupIndex() {
        return (Integer) field(renderer, "popupIndex");
    }

    /** The field of an object, or the static field of a class. */
    protected static Object field(Object owner, String name) {
        try {
            // For a Class owner the field is static, and get ignores the owner argument.
            return declared(owner, name).get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static void setField(Object owner, String name, Object value) {
        try {
            declared(owner, name).set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Field declared(Object owner, String name) throws NoSuchFieldException {
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        // getDeclaredField sees only fields declared on that exact class, not inherited ones.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
