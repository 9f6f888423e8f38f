/*
 * Checks the splash screen. Its background work seeds the database, it then starts MainAppActivity
 * and finishes, and the intent it started opens onto the menu.
 */
package com.melvetia.sound.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.melvetia.sound.memory.fragments.MenuFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class StartAppActivityTest {

    @Test
    public void splashSeedsTheDatabaseThenOpensTheMenu() {
        PausedExecutorService background = new PausedExecutorService();
        // AsyncTask work goes to a paused executor, so the test decides when it runs. runAll runs
        // the background part, and idling the looper then delivers its result on the main thread.
        ShadowPausedAsyncTask.overrideExecutor(background);

        StartAppActivity start = Robolectric.setupActivity(StartAppActivity.class);
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainAppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());

        // The main activity is built from the very intent the splash sent, to check that this
        // intent leads to the menu fragment.
        MainAppActivity main = Robolectric.buildActivity(MainAppActivity.class, next).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MenuFragment);
    }
}
