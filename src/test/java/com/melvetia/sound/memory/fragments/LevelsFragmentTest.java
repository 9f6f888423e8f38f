/*
 * Checks the levels screen reached from the main menu, starting each test from a fresh database.
 * Some rounds are marked done first. Each row is then built through the list adapter and checked:
 * it holds two levels, an odd one on the left and an even one on the right, each drawn as Roman
 * digit images plus a done count out of ten. Tapping a level is expected to open a game round
 * fragment at that level's first round.
 */
package com.melvetia.sound.memory.fragments;

import static com.melvetia.sound.memory.GameTestSupport.click;
import static com.melvetia.sound.memory.GameTestSupport.current;
import static com.melvetia.sound.memory.GameTestSupport.freshDatabase;
import static com.melvetia.sound.memory.GameTestSupport.idle;
import static com.melvetia.sound.memory.GameTestSupport.imageOf;
import static com.melvetia.sound.memory.GameTestSupport.markDone;
import static com.melvetia.sound.memory.GameTestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvetia.sound.memory.MainAppActivity;
import com.melvetia.sound.memory.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelsFragmentTest {

    /**
     * Four image slots per side, enough for the longest numeral shown: level 8 is {V, I, I, I}.
     */
    private static final int[] LEFT_DIGITS = {R.id.lt1_num1, R.id.lt1_num2, R.id.lt1_num3, R.id.lt1_num4};
    private static final int[] RIGHT_DIGITS = {R.id.lt2_num1, R.id.lt2_num2, R.id.lt2_num3, R.id.lt2_num4};
    private static final int I = R.drawable.dig_1, V = R.drawable.dig_5, X = R.drawable.dig_10;
    /** The Roman digits of levels 1 to 10. */
    private static final int[][] ROMAN = {{I}, {I, I}, {I, I, I}, {I, V}, {V}, {V, I}, {V, I, I}, {V, I, I, I}, {I, X}, {X}};

    @Before
    public void setUp() {
        freshDatabase();
    }

    private static MainAppActivity openLevels() {
        MainAppActivity activity = startMain();
        click(activity, R.id.levels);
        return activity;
    }

    /**
     * Asks the adapter for a new view with no view to reuse, so every position can be checked
     * without scrolling. Position p holds levels 2p+1 and 2p+2.
     */
    private static View row(MainAppActivity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.list_items);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Unused slots must be GONE, not just blank. For example, level 4 is {I, V}, so slots 1 and 2
     * show those images and slots 3 and 4 are GONE.
     */
    private static void assertDigits(View row, int[] slots, int[] digits) {
        for (int i = 0; i < slots.length; i++) {
            ImageView slot = (ImageView) row.findViewById(slots[i]);
            if (i < digits.length) {
                assertEquals(View.VISIBLE, slot.getVisibility());
                assertEquals(digits[i], imageOf(slot));
            } else {
                assertEquals(View.GONE, slot.getVisibility());
            }
        }
    }

    @Test
    public void showsTenLevelsInFiveRowsWithRomanNumbersAndRoundsDone() {
        // Three rounds of level 2, so only row 0's right score reads 3/10.
        markDone(2, 1, 4, 10);
        MainAppActivity activity = openLevels();

        assertTrue(current(activity) instanceof LevelsFragment);
        assertEquals(5, ((ListView) activity.findViewById(R.id.list_items)).getAdapter().getCount());
        for (int position = 0; position < 5; position++) {
            View row = row(activity, position);
            // At position 2 the left side is level 5, ROMAN[4] = {V}, and the right side is level
            // 6, ROMAN[5] = {V, I}.
            assertDigits(row, LEFT_DIGITS, ROMAN[position * 2]);
            assertDigits(row, RIGHT_DIGITS, ROMAN[position * 2 + 1]);
            assertEquals("0/10", ((TextView) row.findViewById(R.id.score)).getText().toString());
            assertEquals(position == 0 ? "3/10" : "0/10", ((TextView) row.findViewById(R.id.score2)).getText().toString());
        }
    }

    @Test
    public void tappingALevelOpensItsFirstRound() {
        MainAppActivity activity = openLevels();

        // The right side of row 1 is level 1*2+2 = 4.
        row(activity, 1).findViewById(R.id.levelNameLt2).performClick();
        // The round fragment is only current once idle has run the pending work started by the
        // click.
        idle();

        GameRoundFragment round = (GameRoundFragment) current(activity);
        assertEquals(4, round.getRoundObject().getLevelNum());
        assertEquals(1, round.getRoundObject().getRoundNum());
    }
}
