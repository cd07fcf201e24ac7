/*
 * Launches the app's launcher activity under Robolectric and runs the main looper one task at a
 * time. After each task, it prints the elapsed time for each splash screen view that has just
 * become visible. It stops once the launched activity starts another activity, and prints which
 * one. The times are measured from the uptime clock as it stands after each task, so each time is
 * the moment that task ran.
 */
package com.soltera.corner_block;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a device would, Robolectric standing in for the device, and prints what the user
 * sees and when. The README's start command runs it; surefire's default patterns leave it out of the
 * test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        long start = SystemClock.uptimeMillis();
        // The activity class comes from the launcher intent rather than being named here, so
        // whatever activity the manifest marks as the launcher is built and taken through setup.
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        System.out.println("0 ms: " + activity.getClass().getSimpleName() + " launched");

        List<View> hidden = new ArrayList<View>();
        for (int id : new int[] {R.id.splashscreen_icon_tl, R.id.splashscreen_icon_tr,
                R.id.splashscreen_icon_br, R.id.splashscreen_icon_bl, R.id.splashscreen_title,
                R.id.splashscreen_author}) {
            hidden.add(activity.findViewById(id));
        }
        Intent started = null;
        // The loop ends only when an activity is started, which is the splash screen handing over
        // to the game.
        while (started == null) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            long time = SystemClock.uptimeMillis() - start;
            // The loop runs over a copy of the list because views are removed from it while
            // iterating; each view is therefore printed once, at the first task after which it
            // shows.
            for (View view : new ArrayList<View>(hidden)) {
                if (view.getVisibility() == View.VISIBLE) {
                    System.out.println(time + " ms: "
                            + context.getResources().getResourceEntryName(view.getId()) + " visible");
                    hidden.remove(view);
                }
            }
            // This call takes the intent off the queue, so a started activity is reported exactly
            // once.
            started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                System.out.println(time + " ms: " + started.getComponent().getShortClassName()
                        + " started");
            }
        }
    }
}
