/*
 * Checks how RoundInfo turns a stored melody string into four answer variants with exactly one
 * right. It also checks how VariantAnswer alters a melody for a wrong answer according to the
 * round number.
 */
package com.melvetia.sound.memory.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoundInfoTest {

    /**
     * Ten notes, each from 1 to 7, so a wrong variant can change anything from all ten notes down
     * to one.
     */
    private static final int[] MELODY = {1, 2, 3, 4, 5, 6, 7, 1, 2, 3};

    @Test
    public void exactlyOneOfFourAnswersIsRightAndHoldsTheRoundsNotes() {
        // The bracketed string is parsed into arraySounds, and 4 is the round number.
        RoundInfo info = new RoundInfo("[1,2,3,4,5,6,7,1,2,3]", 4);

        assertEquals(4, info.answers.size());
        int right = 0;
        for (VariantAnswer answer : info.answers) {
            if (answer.rightAnswer) {
                right++;
                // The right variant holds the round's own array object, which assertSame checks,
                // not just equal notes.
                assertSame(info.arraySounds, answer.arraySounds);
            }
        }
        assertEquals(1, right);
    }

    private static int changedNotes(int round) {
        // Builds a wrong variant and counts the positions that differ from MELODY; every note must
        // still lie between 1 and 7.
        int[] wrong = new VariantAnswer(MELODY, round, false).arraySounds;
        assertEquals(MELODY.length, wrong.length);
        int changed = 0;
        for (int i = 0; i < MELODY.length; i++) {
            assertTrue(wrong[i] >= 1 && wrong[i] <= 7);
            changed += wrong[i] != MELODY[i] ? 1 : 0;
        }
        return changed;
    }

    @Test
    public void wrongAnswersChangeEveryNoteInRoundOneAndOneNoteInRoundTen() {
        // Repeated 20 times so the counts hold over many built variants, not just one. Round 1
        // changes all 10 notes and round 10 exactly 1.
        for (int attempt = 0; attempt < 20; attempt++) {
            assertEquals(10, changedNotes(1));
            assertEquals(1, changedNotes(10));
        }
    }
}
