/*
 * Drives a round through MainAppActivity. It plays the melody and each answer variant, chooses a
 * variant, and answers right or wrong. It then follows the dialog's buttons to the next round, the
 * next level, sharing or the menu. setUp seeds a fresh database, starts the activity and marks its
 * SoundHelper's seven sounds loaded, and LoadingShadowSoundPool lets plays be counted per note.
 * The private roundInfo is read by reflection to learn the melody and which variant is right
 * wherever it sits.
 */
package com.melvetia.sound.memory.fragments;

import static com.melvetia.sound.memory.GameTestSupport.click;
import static com.melvetia.sound.memory.GameTestSupport.current;
import static com.melvetia.sound.memory.GameTestSupport.freshDatabase;
import static com.melvetia.sound.memory.GameTestSupport.idle;
import static com.melvetia.sound.memory.GameTestSupport.idleFor;
import static com.melvetia.sound.memory.GameTestSupport.imageOf;
import static com.melvetia.sound.memory.GameTestSupport.loadedPool;
import static com.melvetia.sound.memory.GameTestSupport.played;
import static com.melvetia.sound.memory.GameTestSupport.round;
import static com.melvetia.sound.memory.GameTestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;

import com.melvetia.sound.memory.LoadingShadowSoundPool;
import com.melvetia.sound.memory.MainAppActivity;
import com.melvetia.sound.memory.R;
import com.melvetia.sound.memory.content.RoundInfo;
import com.melvetia.sound.memory.content.RoundObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoadingShadowSoundPool.class)
public class GameRoundFragmentTest {

    /**
     * Play buttons of the four variants, in the same order as roundInfo.answers, so PLAYS[i] plays
     * answers.get(i).
     */
    private static final int[] PLAYS = {R.id.play1, R.id.play2, R.id.play3, R.id.play4};
    /**
     * Selectors of the four variants, in the same order as roundInfo.answers.
     */
    private static final int[] VARIANTS = {R.id.variant1, R.id.variant2, R.id.variant3, R.id.variant4};

    private MainAppActivity activity;
    private ShadowSoundPool pool;

    @Before
    public void setUp() {
        freshDatabase();
        activity = startMain();
        pool = loadedPool(activity.getSoundHelper());
    }

    private GameRoundFragment open(int level, int round) {
        // The round is opened by the database id of a seeded round, and idling lets the
        // transaction finish before current() reads the container.
        activity.replaceToFragment(GameRoundFragment.newInstance(round(level, round).getId()));
        idle();
        return (GameRoundFragment) current(activity);
    }

    private static RoundInfo roundInfo(GameRoundFragment fragment) {
        return ReflectionHelpers.getField(fragment, "roundInfo");
    }

    private ImageView image(int id) {
        return (ImageView) activity.findViewById(id);
    }

    private void assertPlayedOnce(int[] melody) {
        // For each note from 1 to 7, counts how often it appears in melody and expects exactly
        // that many plays. For [3, 1, 3], note 3 must have played twice, note 1 once and every
        // other note not at all.
        for (int note = 1; note <= 7; note++) {
            int times = 0;
            for (int played : melody) {
                times += played == note ? 1 : 0;
            }
            assertEquals(times, played(pool, note));
        }
    }

    /** Picks the right variant, or a wrong one, and answers. */
    private Dialog answer(GameRoundFragment fragment, boolean right) {
        int variant = 0;
        // Picks the first variant whose rightAnswer matches right. With exactly one right answer
        // among four, as RoundInfoTest shows, both searches end inside the list.
        while (roundInfo(fragment).answers.get(variant).rightAnswer != right) {
            variant++;
        }
        click(activity, VARIANTS[variant]);
        // Selecting and then pressing done shows the result dialog, which the next line takes as
        // the latest dialog.
        click(activity, R.id.done);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void playPlaysTheMelodyHalfASecondApartAndATapStopsIt() {
        // Level 2 melodies have 4 notes, following the level + 2 rule of the seed.
        int[] melody = roundInfo(open(2, 1)).arraySounds;
        ImageView play = image(R.id.play);

        click(activity, R.id.play);
        // At each step the button shows pause and notes 0 to step have played once each; 500 ms
        // later the next note sounds. After the last step the button shows play again.
        for (int step = 0; step < melody.length; step++) {
            assertEquals(R.drawable.pause, imageOf(play));
            assertPlayedOnce(Arrays.copyOf(melody, step + 1));
            idleFor(500);
        }
        assertEquals(R.drawable.play, imageOf(play));

        // clearPlayed resets the counts. A second click while the melody plays stops it, so even
        // 5000 ms later only its first note has sounded.
        pool.clearPlayed();
        click(activity, R.id.play);
        click(activity, R.id.play);
        idleFor(5000);
        assertPlayedOnce(new int[] {melody[0]});
        assertEquals(R.drawable.play, imageOf(play));
    }

    @Test
    public void eachVariantPlaysItsAnswerAndBlocksTheMelody() {
        RoundInfo info = roundInfo(open(3, 5));

        for (int i = 0; i < 4; i++) {
            pool.clearPlayed();
            click(activity, PLAYS[i]);
            // 5000 ms gives a variant of this level's 5 notes, played 500 ms apart, ample time to
            // finish.
            idleFor(5000);
            assertPlayedOnce(info.answers.get(i).arraySounds);
        }
        // Once the variants have been played, the main play button shows the blocked drawable and
        // has no click listener left.
        assertEquals(R.drawable.blocked, imageOf(image(R.id.play)));
        assertFalse(image(R.id.play).hasOnClickListeners());
    }

    @Test
    public void aSelectorIsChosenAloneAndClearedByASecondTap() {
        open(1, 1);

        // Choosing variant3 after variant2 clears variant2, so only one selector ever holds
        // TAG_SELECTED, and done is enabled while one is chosen.
        click(activity, R.id.variant2);
        click(activity, R.id.variant3);
        assertEquals(R.drawable.done_simple, imageOf(image(R.id.variant2)));
        assertNull(image(R.id.variant2).getTag());
        assertEquals(R.drawable.done_selected, imageOf(image(R.id.variant3)));
        assertEquals(GameRoundFragment.TAG_SELECTED, image(R.id.variant3).getTag());
        assertEquals(R.drawable.ok_enabled, imageOf(image(R.id.done)));

        // Tapping the chosen selector again clears it, and with nothing chosen done turns
        // disabled.
        click(activity, R.id.variant3);
        assertNull(image(R.id.variant3).getTag());
        assertEquals(R.drawable.done_simple, imageOf(image(R.id.variant3)));
        assertEquals(R.drawable.ok_disabled, imageOf(image(R.id.done)));
    }

    @Test
    public void aRightAnswerIsStoredAndNextOpensTheNextRound() {
        // A right answer is stored as completed right away, before any dialog button is pressed.
        Dialog dialog = answer(open(1, 1), true);
        assertTrue(round(1, 1).isCompleted());

        // Next closes the dialog and opens round 2 of the same level.
        dialog.findViewById(R.id.next).performClick();
        idle();
        assertFalse(dialog.isShowing());
        RoundObject next = ((GameRoundFragment) current(activity)).getRoundObject();
        assertEquals(1, next.getLevelNum());
        assertEquals(2, next.getRoundNum());

        // A wrong answer leaves its round not completed.
        answer((GameRoundFragment) current(activity), false);
        assertFalse(round(1, 2).isCompleted());
    }

    @Test
    public void theLastRoundOfALevelLeadsToTheNextLevel() {
        // Round 10 is the last round of level 3, so Next moves on to level 4, round 1.
        Dialog dialog = answer(open(3, 10), true);

        dialog.findViewById(R.id.next).performClick();
        idle();
        RoundObject next = ((GameRoundFragment) current(activity)).getRoundObject();
        assertEquals(4, next.getLevelNum());
        assertEquals(1, next.getRoundNum());
    }

    @Test
    public void theLastRoundOfTheGameSharesAndLeadsBackToTheMenu() {
        // Level 10, round 10 is the last round of the game, and even a wrong answer there shows
        // the end dialog with Share and To menu.
        Dialog dialog = answer(open(10, 10), false);
        assertFalse(round(10, 10).isCompleted());

        // Share closes the dialog and starts a chooser whose wrapped intent is ACTION_SEND.
        dialog.findViewById(R.id.share_with_friends).performClick();
        assertFalse(dialog.isShowing());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // done is pressed again on the same round to bring the end dialog back; its To menu button
        // returns to MenuFragment.
        click(activity, R.id.done);
        ShadowDialog.getLatestDialog().findViewById(R.id.to_menu).performClick();
        idle();
        assertTrue(current(activity) instanceof MenuFragment);
    }
}
