/*
 * Tests SoundHelper with LoadingShadowSoundPool, so the plays of each note can be counted. The
 * cases are stopping a melody, muting, and the size-bounded FixedSizeList inner class. setUp gives
 * the helper a plain activity, a play button image and eight Note views. It also marks all seven
 * sounds loaded before any test plays.
 */
package com.melvetia.sound.memory;

import static com.melvetia.sound.memory.GameTestSupport.idleFor;
import static com.melvetia.sound.memory.GameTestSupport.imageOf;
import static com.melvetia.sound.memory.GameTestSupport.loadedPool;
import static com.melvetia.sound.memory.GameTestSupport.played;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ImageView;

import com.melvetia.sound.memory.content.Note;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A play while playing is a tap that stops the melody: GameRoundFragmentTest takes that path. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoadingShadowSoundPool.class)
public class SoundHelperTest {

    /**
     * Three different notes, so counting the plays of each one shows how far a run got.
     */
    private static final int[] MELODY = {1, 2, 3};

    private SoundHelper helper;
    private ShadowSoundPool pool;
    private ImageView playImage;
    private final List<Note> notes = new ArrayList<Note>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        helper = new SoundHelper(activity);
        // Marks the pool's seven note paths loaded and keeps the shadow for counting plays.
        pool = loadedPool(helper);
        playImage = new ImageView(activity);
        for (int i = 0; i < 8; i++) {
            notes.add(new Note(new ImageView(activity)));
        }
    }

    @Test
    public void stopEndsTheRunAtItsNextStep() {
        helper.play(MELODY, playImage, notes);
        // stop comes straight after play: by then note 1 has played once. The asserts show that
        // the run ends at its next step, so note 2 never plays and the button goes back to the
        // play drawable.
        helper.stop();
        idleFor(2000);

        assertEquals(1, played(pool, 1));
        assertEquals(0, played(pool, 2));
        assertEquals(R.drawable.play, imageOf(playImage));
    }

    @Test
    public void noNotePlaysWithSoundDisabled() {
        // With sound disabled, none of the three notes reaches the pool, even after the whole
        // wait.
        helper.setSoundEnabled(false);
        helper.play(MELODY, playImage, notes);
        idleFor(2000);

        for (int note : MELODY) {
            assertEquals(0, played(pool, note));
        }
    }

    @Test
    public void fixedSizeListDropsTheOldestBeyondItsSize() {
        // FixedSizeList is an inner class, so it needs a SoundHelper instance and is created with
        // helper.new.
        SoundHelper.FixedSizeList<Integer> list = helper.new FixedSizeList<Integer>(3);
        for (int i = 1; i <= 5; i++) {
            list.add(i);
        }
        // Adding 1 to 5 to a list of size 3 drops 1 and then 2 from the front, leaving [3, 4, 5].
        // It compares equal to a plain List, so it is a List itself.
        assertEquals(Arrays.asList(3, 4, 5), list);
    }
}
