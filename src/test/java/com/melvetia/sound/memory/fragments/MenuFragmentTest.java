package com.melvetia.sound.memory.fragments;

import static com.melvetia.sound.memory.GameTestSupport.click;
import static com.melvetia.sound.memory.GameTestSupport.freshDatabase;
import static com.melvetia.sound.memory.GameTestSupport.markDone;
import static com.melvetia.sound.memory.GameTestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.games.Games;
import com.melvetia.sound.memory.MainAppActivity;
import com.melvetia.sound.memory.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MenuFragmentTest {

    @Before
    public void setUp() {
        // A fresh database for each test keeps the round counts exact.
        freshDatabase();
    }

    /** 45 of the 100 rounds done: levels 1 to 4 and half of level 5. */
    private static void markFortyFiveDone() {
        for (int level = 1; level <= 4; level++) {
            markDone(level, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
        }
        markDone(5, 1, 2, 3, 4, 5);
    }

    @Test
    public void infoShowsRoundsDoneAndPercent() {
        // Three of the 100 rounds gives 3/100 = 3.0%, shown with one decimal.
        markDone(2, 1, 2, 3);

        TextView info = (TextView) startMain().findViewById(R.id.info);

        assertEquals("3 of 100 rounds done (3.0%)", info.getText().toString());
    }

    @Test
    public void shareStartsAChooserForTheShareText() {
        MainAppActivity activity = startMain();
        click(activity, R.id.share);

        // The send intent arrives wrapped in a chooser, under its EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(activity.getString(R.string.share_text), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void signInAndOutSwapTheButtons() {
        MainAppActivity activity = startMain();
        View signIn = activity.findViewById(R.id.sign_in_button);
        View signOut = activity.findViewById(R.id.sign_out_button);

        click(activity, R.id.sign_in_button);
        assertTrue(activity.getGameHelper().isSignedIn());
        assertEquals(View.GONE, signIn.getVisibility());
        assertEquals(View.VISIBLE, signOut.getVisibility());

        click(activity, R.id.sign_out_button);
        assertFalse(activity.getGameHelper().isSignedIn());
        assertEquals(View.VISIBLE, signIn.getVisibility());
        assertEquals(View.GONE, signOut.getVisibility());
    }

    @Test
    public void achievementsSignInFirstThenUnlockUpToTheProgress() {
        markFortyFiveDone();
        MainAppActivity activity = startMain();

        click(activity, R.id.show_achievements);

        // Signed in by the achievements click itself, since nothing signed in before it.
        assertTrue(activity.getGameHelper().isSignedIn());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Games.ACTION_SHOW_ACHIEVEMENTS, intent.getAction());
        // At 45% only the 10, 20, 30 and 40 achievements are expected, and the list is compared in
        // unlock order.
        assertEquals(Arrays.asList(MenuFragment.ACHIEVEMENT_ID_LEVEL_10, MenuFragment.ACHIEVEMENT_ID_LEVEL_20,
                MenuFragment.ACHIEVEMENT_ID_LEVEL_30, MenuFragment.ACHIEVEMENT_ID_LEVEL_40),
                intent.getStringArrayListExtra(Games.EXTRA_ACHIEVEMENTS));
    }

    @Test
    public void leaderboardSubmitsThePercentTimesHundred() {
        markFortyFiveDone();
        MainAppActivity activity = startMain();

        click(activity, R.id.show_leader_board);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Games.ACTION_SHOW_LEADERBOARD, intent.getAction());
        assertEquals(MenuFragment.LEADERBOARD_ID, intent.getStringExtra(Games.EXTRA_LEADERBOARD_ID));
        assertEquals(4500L, intent.getLongExtra(Games.EXTRA_SCORE, 0));
    }

    @Test
    public void noRoundDoneSubmitsNoScore() {
        MainAppActivity activity = startMain();
        click(activity, R.id.sign_in_button);

        click(activity, R.id.show_leader_board);

        // With no round done the client holds no score at all, not even 0, yet the leaderboard
        // screen still opens.
        assertNull(activity.getApiClient().bestScores.get(MenuFragment.LEADERBOARD_ID));
        assertEquals(Games.ACTION_SHOW_LEADERBOARD, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
