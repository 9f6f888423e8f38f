/*
 * Plays seven short piano samples from assets through one SoundPool, and plays a sequence of them
 * as a timed melody, starting a random visual note at each step. A sample can be played only after
 * its asynchronous load reports success, which the listener records in a flag for that sample.
 * Stream ids of played sounds go into a list capped at forty, so pause, resume and stop can act on
 * recent sounds. A melody runs as a chain of delayed steps; each play or stop bumps a counter, and
 * a step whose captured counter no longer matches ends the chain.
 */
package com.melvetia.sound.memory;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.melvetia.sound.memory.content.Note;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class SoundHelper {

    /**
     * Sample ids from load stay -1 until assigned, or when the asset failed to open; each paired
     * flag turns true only when that sample's load completes with status 0.
     */
    private int sound1 = -1;
    private boolean sound1Loaded = false;
     private int sound2 = -1;
    private boolean sound2Loaded = false;
     private int sound3 = -1;
    private boolean sound3Loaded = false;
     private int sound4 = -1;
    private boolean sound4Loaded = false;
     private int sound5 = -1;
    private boolean sound5Loaded = false;
     private int sound6 = -1;
    private boolean sound6Loaded = false;
    private int sound7 = -1;
    private boolean sound7Loaded = false;

    /**
     * When false, sound1 to sound7 play nothing; streams already playing are stopped only by
     * soundResume.
     */
    private boolean soundEnabled = true;

    //music notes
    public static final String SOUND_1 = "piano_1_short.mp3";
    public static final String SOUND_2 = "piano_2_short.mp3";
    public static final String SOUND_3 = "piano_3_short.mp3";
    public static final String SOUND_4 = "piano_4_short.mp3";
    public static final String SOUND_5 = "piano_5_short.mp3";
    public static final String SOUND_6 = "piano_6_short.mp3";
    public static final String SOUND_7 = "piano_7_short.mp3";

    private Handler handler;

    private SoundPool soundPool;
    private AssetManager assetManager;

    /**
     * Stream ids returned by play, with the oldest dropped past forty, matching the pool's limit
     * of forty streams.
     */
    private FixedSizeList<Integer> listForPausingElements;

    public SoundHelper(Activity activity) {

        // Lets the hardware volume keys change the music stream while this activity is in front.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        handler = new Handler();
        listForPausingElements = new FixedSizeList<Integer>(40);
        assetManager = activity.getAssets();

        soundPool = new SoundPool(40, AudioManager.STREAM_MUSIC, 0);

        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // A load ends with status 0 on success; a failed load, or a sampleId that matches
                // none of the seven, leaves every flag unchanged.
                if (status == 0 && sampleId == sound1) {
                    sound1Loaded = true;
                }
                else if (status == 0 && sampleId == sound2) {
                    sound2Loaded = true;
                }
                else if (status == 0 && sampleId == sound3) {
                    sound3Loaded = true;
                }
                else if (status == 0 && sampleId == sound4) {
                    sound4Loaded = true;
                }
                else if (status == 0 && sampleId == sound5) {
                    sound5Loaded = true;
                }
                else if (status == 0 && sampleId == sound6) {
                    sound6Loaded = true;
                }
                else if (status == 0 && sampleId == sound7) {
                    sound7Loaded = true;
                }
            }
        });

        // Each sample is loaded in its own try, so one missing asset does not stop the rest. The
        // pool keeps its own copy of the descriptor, so each one is closed once loaded.
        AssetFileDescriptor descriptor;
        try {
            descriptor = assetManager.openFd(SOUND_1);
            sound1 = soundPool.load(descriptor, 1);
            descriptor.close();

        } catch (IOException e) {
            Log.i("soundPool load", e.getMessage());
        }

        try {
            descriptor = assetManager.openFd(SOUND_2);
            sound2 = soundPool.load(descriptor, 1);
            descriptor.close();
        } catch (IOException e) {
            Log.i("soundPool load", e.getMessage());
        }

        try {
            descriptor = assetManager.openFd(SOUND_3);
            sound3 = soundPool.load(descriptor, 1);
            descriptor.close();
        } catch (IOException e) {
            Log.i("soundPool load", e.getMessage());
        }

        try {
            descriptor = assetManager.openFd(SOUND_4);
            sound4 = soundPool.load(descriptor, 1);
            descriptor.close();
        } catch (IOException e) {
            Log.i("soundPool load", e.getMessage());
        }

        try {
            descriptor = assetManager.openFd(SOUND_5);
            sound5 = soundPool.load(descriptor, 1);
            descriptor.close();
        } catch (IOException e) {
            Log.i("soundPool load", e.getMessage());
        }

        try {
            descriptor = assetManager.openFd(SOUND_6);
            sound6 = soundPool.load(descriptor, 1);
            descriptor.close();
        } catch (IOException e) {
            Log.i("soundPool load", e.getMessage());
        }

        try {
            descriptor = assetManager.openFd(SOUND_7);
            sound7 = soundPool.load(descriptor, 1);
            descriptor.close();
        } catch (IOException e) {
            Log.i("soundPool load", e.getMessage());
        }
    }

    public void setSoundEnabled(boolean enabled) {
        this.soundEnabled = enabled;
    }

    public void sound1() {
        if (soundEnabled && sound1Loaded && sound1 != -1) {
            // Full volume on both channels, priority 0, no loop and normal rate; the returned
            // stream id is kept for pause and resume.
            final int id = soundPool.play(sound1, 1, 1, 0, 0, 1);
            listForPausingElements.add(id);
        }
    }

    public void sound2() {
        if (soundEnabled && sound2Loaded && sound2 != -1) {
            final int id = soundPool.play(sound2, 1, 1, 0, 0, 1);
            listForPausingElements.add(id);
        }
    }

    public void sound3() {
        if (soundEnabled && sound3Loaded && sound3 != -1) {
            final int id = soundPool.play(sound3, 1, 1, 0, 0, 1);
            listForPausingElements.add(id);
        }
    }

    public void sound4() {
        if (soundEnabled && sound4Loaded && sound4 != -1) {
            final int id = soundPool.play(sound4, 1, 1, 0, 0, 1);
            listForPausingElements.add(id);
        }
    }

    public void sound5() {
        if (soundEnabled && sound5Loaded && sound5 != -1) {
            final int id = soundPool.play(sound5, 1, 1, 0, 0, 1);
            listForPausingElements.add(id);
        }
    }

    public void sound6() {
        if (soundEnabled && sound6Loaded && sound6 != -1) {
            final int id = soundPool.play(sound6, 1, 1, 0, 0, 1);
            listForPausingElements.add(id);
        }
    }

    public void sound7() {
        if (soundEnabled && sound7Loaded && sound7 != -1) {
            final int id = soundPool.play(sound7, 1, 1, 0, 0, 1);
            listForPausingElements.add(id);
        }
    }

    /**
     * Pauses only streams whose ids are still in the list, so a sound played more than forty plays
     * ago is not reached.
     */
    public void soundPause() {
        if (soundPool != null) {
            for (final Integer id : listForPausingElements) {
                soundPool.pause(id);
            }
        }
    }

    /**
     * With sound enabled, the tracked streams resume; with it disabled, they are stopped and
     * forgotten, so a later resume has nothing to restart.
     */
    public void soundResume() {
        if (soundEnabled) {
            if (soundPool != null) {
                for (final Integer id : listForPausingElements) {
                    soundPool.resume(id);
                }
            }
        }
        else {

            if (soundPool != null) {
                for (final Integer id : listForPausingElements) {
                    soundPool.stop(id);
                }
            }

            listForPausingElements.clear();
        }
    }

    /**
     * Pauses the tracked streams, then autoPause pauses every active stream in the pool, including
     * ones no longer tracked.
     */
    public void preRelease() {
        if (soundPool != null) {
            soundPause();
            soundPool.autoPause();
        }
    }

    public void release() {
        if (soundPool != null) {
            soundPool.release();
        }
    }

    /**
     * playing is true while a melody chain runs; playIndex is the token a running chain must still
     * match to keep going.
     */
    boolean playing = false;
    int playIndex = 0;
    public Random random = new Random();

    /**
     * Bumping the token makes the pending step of a running chain end it and restore the play
     * icon; with nothing playing, nothing changes.
     */
    public void stop() {
        if (playing) {
            playIndex++;
        }
    }

    /**
     * A call while a melody plays only stops it, so pressing again acts as a toggle; otherwise the
     * token is bumped and a new chain starts at step 0 with 500 ms between notes.
     */
    public void play(final int[] arraySounds, final ImageView playImg, final List<Note> notes) {

        if (playing) {
            playIndex++;
        }
        else {
            playIndex++;
            playArrayWithInterval(arraySounds, 0, 500, playIndex, playImg, notes);

        }

    }

    private void playArrayWithInterval(final int[] arraySounds, final int position, final long delay,
            final int playIndex, final ImageView playImg, final List<Note> notes) {
        // Trace for {3, 1, 5}: at 0 ms the icon turns to pause and sample 3 plays, at 500 ms
        // sample 1 plays, at 1000 ms sample 5 plays, and at 1500 ms position 3 reaches the length,
        // so playing clears and the icon returns to play.
        if (position >= arraySounds.length) {
            playing = false;
            playImg.setImageResource(R.drawable.play);
        }
        else if (this.playIndex == playIndex) {
            if (position == 0) {
                playImg.setImageResource(R.drawable.pause);
            }
            playing = true;
            playSoundByIndex(arraySounds[position]);
            // Indexes run from 0 to 7, so notes needs at least eight entries; drawing repeats
            // until it lands on a note whose isShowing() is false.
            int randomNoteIndex = random.nextInt(8);
            while (notes.get(randomNoteIndex).isShowing()) {
                randomNoteIndex = random.nextInt(8);
            }
            notes.get(randomNoteIndex).start();

            // Each step schedules the next one instead of looping, so the handler's thread stays
            // free between notes and a stop takes effect at the next step.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playArrayWithInterval(arraySounds, position + 1, delay, playIndex, playImg, notes);

                }
            }, delay);
        }
        else {
            playing = false;
            playImg.setImageResource(R.drawable.play);

        }

    }

    /**
     * Values 1 to 7 pick samples 1 to 7; any other value plays nothing, though that step still
     * counts toward the timing.
     */
    private void playSoundByIndex(int soundIndex) {
        if (soundIndex == 1) {
            sound1();
        }
        else if (soundIndex == 2) {
            sound2();
        }
        else if (soundIndex == 3) {
            sound3();
        }
        else if (soundIndex == 4) {
            sound4();
        }
        else if (soundIndex == 5) {
            sound5();
        }
        else if (soundIndex == 6) {
            sound6();
        }
        else if (soundIndex == 7) {
            sound7();
        }
    }

    /**
     * A linked list that drops its head before adding once it holds maxSize elements; with 40 ids
     * held, adding a 41st removes the oldest.
     */
    public class FixedSizeList<E> extends LinkedList<E> {

        private static final long serialVersionUID = 3650272143304404069L;
        private int maxSize = 0;

        public FixedSizeList(int maxSize) {
            super();
            this.maxSize = maxSize;
        }

        @Override
        public boolean add(E object) {
            if (size() == maxSize) {
                remove(getFirst());
            }
            return super.add(object);
        }
    }
}
