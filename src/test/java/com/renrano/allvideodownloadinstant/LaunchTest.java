/*
 * Drives the launch path with Robolectric. The splash screen starts the intro only after three
 * seconds of main-looper time, the intro's Start button opens the main screen, and the main
 * screen's grid gets filled. Each activity is built from the intent the one before it started, and
 * each starting activity must be finishing.
 */
package com.renrano.allvideodownloadinstant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.renrano.allvideodownloadinstant.Activity.IntroActivity;
import com.renrano.allvideodownloadinstant.Activity.MainActivity;
import com.renrano.allvideodownloadinstant.Activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** J1: the app from its launcher, SplashActivity, through IntroActivity to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashOpensIntroAfterThreeSecondsAndStartOpensMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moving the paused main looper on by 2.9 s runs no delayed start yet. The next 100 ms
        // crosses 3 s, and the start fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent intro = shadowOf(splash).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building from the captured intent launches the intro the way the splash asked for it.
        IntroActivity introActivity = Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
        introActivity.findViewById(R.id.btn_start).performClick();
        Intent main = shadowOf(introActivity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(introActivity.isFinishing());

        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Ten sites are expected in the home grid.
        assertEquals(10, ((androidx.recyclerview.widget.RecyclerView) mainActivity.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
    }
}
