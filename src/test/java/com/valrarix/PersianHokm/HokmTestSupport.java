package com.valrarix.PersianHokm;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.Random;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Shared steps of the tests: start the game as the launcher does, let time pass, drag a card. */
final class HokmTestSupport {
    private HokmTestSupport() {}

    private static GameActivity current;

    /**
     * Starts GameActivity, after ending the animation chains of the one before, which would
     * otherwise go on moving the shared card views. Robolectric's media player needs the music's
     * length; a long one keeps its looping from flooding the main looper.
     */
    static GameActivity startGame() {
        if (current != null) current.finished = true;
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(36000000, 0));
        return current = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /** Starts a new match with a fixed shuffle, as the main menu's "new game" does. */
    static void newMatch(GameActivity game, long seed) {
        game.random = new Random(seed);
        game.startNewGame();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void touch(View v, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Picks a card up, drags it to (x, y) on the screen and lets it go. */
    static void drag(View card, float x, float y) {
        touch(card, MotionEvent.ACTION_DOWN, 5, 5);
        touch(card, MotionEvent.ACTION_MOVE, x, y);
        touch(card, MotionEvent.ACTION_UP, x, y);
    }
}
