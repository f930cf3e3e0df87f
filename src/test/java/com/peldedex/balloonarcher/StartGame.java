/*
 * Passes unless launching the game or drawing its first five frames throws; start() has no
 * assertions of its own.
 */
package com.peldedex.balloonarcher;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start: launches the game in Robolectric, its host, with Android's log on standard
 * output, and draws a few frames. Left out of the plain test run.
 */
public class StartGame extends GameTestBase {

    static {
        ShadowLog.stream = System.out;
    }

    @Test
    public void start() {
        frames(5);
    }
}
