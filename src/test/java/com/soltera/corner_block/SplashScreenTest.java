/*
 * Checks the splash screen's timeline on a controlled clock. Views appear in five groups at one,
 * two, three, four and five steps after launch, and the game activity starts for a result at eight
 * steps. A step is 1500 ms, or 500 ms when the saved moves file holds two lines. The tests also
 * check that a result from the game finishes the splash screen, and that pressing back before the
 * hand-over means the game is never started.
 */
package com.soltera.corner_block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.ScaleAnimation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.OutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /** The views that appear together, in the order they appear. */
    private static final int[][] MOMENTS = {{R.id.splashscreen_icon_tl}, {R.id.splashscreen_icon_tr},
            {R.id.splashscreen_icon_br}, {R.id.splashscreen_icon_bl},
            {R.id.splashscreen_title, R.id.splashscreen_author}};

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by launch; idleTo measures from it, so launch must run before any idleTo.
     */
    private long start;

    /** Starts the app from its launcher intent, as a device would. */
    private ActivityController<SplashScreen> launch() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        start = SystemClock.uptimeMillis();
        return Robolectric.buildActivity(SplashScreen.class, intent).setup();
    }

    private void idleTo(long time) {
        // This advances the looper by the time left until the target. For example, with start at
        // 100 and uptime at 100, idleTo(1499) idles for 1499 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + time - SystemClock.uptimeMillis()));
    }

    private void saveMoves(String moves) throws Exception {
        // Writes to the app's private moves.txt, and each call replaces what the previous call
        // wrote.
        try (OutputStream out = context.openFileOutput("moves.txt", Context.MODE_PRIVATE)) {
            out.write(moves.getBytes());
        }
    }

    /** Checks that each group of views appears at its step, with its animation, then UI at 8 steps. */
    private void assertTimings(Activity activity, long step) {
        // With a step of 1500, group 0 must still be invisible at 1499 ms and visible by 1600 ms.
        // The title and author must show by 7600 ms, and the game must start at exactly 12000 ms.
        for (int i = 0; i < MOMENTS.length; i++) {
            idleTo(step * (i + 1) - 1);
            for (int id : MOMENTS[i]) {
                assertEquals(View.INVISIBLE, activity.findViewById(id).getVisibility());
            }
            idleTo(step * (i + 1) + 100);
            for (int id : MOMENTS[i]) {
                View view = activity.findViewById(id);
                assertEquals(View.VISIBLE, view.getVisibility());
                // The four corner icons must scale in and the text must fade in; only the first
                // animation recorded on each view is checked.
                assertTrue((i < 4 ? ScaleAnimation.class : AlphaAnimation.class).isInstance(shadowOf(view).getAnimations().get(0)));
            }
        }
        idleTo(step * 8 - 1);
        // Peeking leaves the queue untouched, so the get at exactly eight steps still sees the
        // start.
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
        idleTo(step * 8);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UI.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(0, started.requestCode);
    }

    @Test
    public void startShowsTheLogoThenStartsTheGame() {
        Activity activity = launch().get();
        assertNull(activity.getActionBar());
        assertTimings(activity, 1500);
    }

    @Test
    public void savedGameOfTwoMovesShortensTheSplash() throws Exception {
        saveMoves("move 1\nmove 2\n");
        assertTimings(launch().get(), 500);
        // The second launch resets start, so its timings are measured from that launch and not
        // from the first.
        saveMoves("move 1\n");
        assertTimings(launch().get(), 1500);
    }

    @Test
    public void resultFromTheGameFinishesTheSplash() {
        Activity activity = launch().get();
        // By 12000 ms the game has been started at the default step, and the splash screen stays
        // open while it waits for the game's result.
        idleTo(12000);
        assertFalse(activity.isFinishing());
        // Even a cancelled result makes the splash screen finish.
        shadowOf(activity).receiveResult(new Intent(activity, UI.class), Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backBeforeTheGameLeavesWithoutStartingIt() {
        ActivityController<SplashScreen> controller = launch();
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        // Idling past the default hand-over time shows that no start was still pending after the
        // screen was left.
        idleTo(12000);
        assertNull(shadowOf(controller.get()).peekNextStartedActivityForResult());
    }
}
