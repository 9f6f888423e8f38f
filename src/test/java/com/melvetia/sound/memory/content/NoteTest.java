/*
 * Checks that a Note fades its image from nearly opaque to fully transparent over
 * Note.TIME_SHOWING, and that isShowing stays true until the fade ends. Because Note reads the
 * wall clock, the test sleeps for real and takes a little over TIME_SHOWING to run.
 */
package com.melvetia.sound.memory.content;

import static com.melvetia.sound.memory.GameTestSupport.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoteTest {

    /** Note reads the wall clock, which Robolectric's looper clock does not move: sleep, then run its 40 ms step. */
    private static void waitFor(long millis) throws InterruptedException {
        Thread.sleep(millis);
        idleFor(40);
    }

    @Test
    public void fadesFromOpaqueToTransparentOverTheShowingTime() throws InterruptedException {
        ImageView image = new ImageView(RuntimeEnvironment.getApplication());
        Note note = new Note(image);

        note.start();
        // Just after start the alpha is above 250 of 255, which allows for the little time that
        // has already passed.
        assertTrue(image.getImageAlpha() > 250);
        assertTrue(note.isShowing());

        waitFor(Note.TIME_SHOWING / 2);
        // Half way through, alpha is at most 128, about half of 255, but not yet 0.
        assertTrue(image.getImageAlpha() > 0 && image.getImageAlpha() <= 128);
        assertTrue(note.isShowing());

        // The extra 100 ms past the full showing time makes sure the fade has ended: alpha 0 and
        // isShowing false.
        waitFor(Note.TIME_SHOWING / 2 + 100);
        assertEquals(0, image.getImageAlpha());
        assertFalse(note.isShowing());
    }
}
