/*
 * Tests MainAppActivity on a freshly seeded database. It checks where the banner goes and how back
 * moves from a round through levels to the menu. It also checks that back on the menu finishes the
 * activity, showing the interstitial only while the activity is not paused. The banner check reads
 * the AdView's text, and the interstitial check reads the latest toast; both are expected to carry
 * the ad unit id strings.
 */
package com.melvetia.sound.memory;

import static com.melvetia.sound.memory.GameTestSupport.current;
import static com.melvetia.sound.memory.GameTestSupport.freshDatabase;
import static com.melvetia.sound.memory.GameTestSupport.idle;
import static com.melvetia.sound.memory.GameTestSupport.round;
import static com.melvetia.sound.memory.GameTestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.melvetia.sound.memory.fragments.GameRoundFragment;
import com.melvetia.sound.memory.fragments.LevelsFragment;
import com.melvetia.sound.memory.fragments.MenuFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainAppActivityTest {

    @Before
    public void setUp() {
        freshDatabase();
    }

    @Test
    public void bannerIsLoadedInTheAdvertisingLayout() {
        LinearLayout advertising = (LinearLayout) startMain().findViewById(R.id.advertising);

        // The banner is expected as the first child of the advertising layout.
        AdView banner = (AdView) advertising.getChildAt(0);
        assertEquals("YOUR_BANNER_AD_UNIT_ID", banner.getText().toString());
    }

    @Test
    public void backGoesFromRoundToLevelsToMenu() {
        MainAppActivity activity = startMain();
        // Opens a round straight away by its database id; the asserts below show that back then
        // returns to the levels list and not straight to the menu.
        activity.replaceToFragment(GameRoundFragment.newInstance(round(1, 1).getId()));
        idle();

        activity.onBackPressed();
        idle();
        assertTrue(current(activity) instanceof LevelsFragment);

        activity.onBackPressed();
        idle();
        assertTrue(current(activity) instanceof MenuFragment);
        // The second back reaches the menu without finishing, so only back pressed on the menu
        // leaves the activity.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backOnTheMenuShowsTheInterstitialUnlessPausedAndLeaves() {
        MainAppActivity activity = startMain();
        activity.onBackPressed();
        // On a resumed activity, back on the menu shows the interstitial, which appears here as a
        // toast, and finishes.
        assertEquals("YOUR_INTERSTITIAL_AD_UNIT_ID", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        ShadowToast.reset();
        // ShadowToast.reset clears the first toast, so a null reading afterwards means no toast
        // was shown. The second activity is paused after setup, and its back must finish it
        // without any interstitial.
        ActivityController<MainAppActivity> paused = Robolectric.buildActivity(MainAppActivity.class).setup().pause();
        idle();
        paused.get().onBackPressed();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(paused.get().isFinishing());
    }
}
