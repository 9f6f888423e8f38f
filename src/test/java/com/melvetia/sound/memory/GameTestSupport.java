/*
 * Static helpers shared by the Robolectric tests. They reset DataSource, start MainAppActivity,
 * run the paused main looper, click views and read or mark stored rounds. They also count
 * SoundPool playbacks per note. A test calls freshDatabase in setUp before anything else touches
 * the database, and the next dataSource() call then opens a new connection. The note helpers need
 * LoadingShadowSoundPool installed, because notePath rebuilds the "fd@offset+length" key under
 * which that shadow records loads and plays.
 */
package com.melvetia.sound.memory;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.melvetia.sound.memory.content.RoundObject;
import com.melvetia.sound.memory.database.DataSource;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;

/** Drives the app as MainAppActivity joins it, on the database that the first start seeds. */
public final class GameTestSupport {

    /**
     * Asset names of notes 1 to 7 in order, so NOTE_FILES[note - 1] holds the file for a note.
     */
    public static final String[] NOTE_FILES = {SoundHelper.SOUND_1, SoundHelper.SOUND_2, SoundHelper.SOUND_3,
            SoundHelper.SOUND_4, SoundHelper.SOUND_5, SoundHelper.SOUND_6, SoundHelper.SOUND_7};

    /** DataSource keeps its connection in static fields: close it so that this test opens its own. */
    public static void freshDatabase() {
        dataSource().close();
    }

    public static MainAppActivity startMain() {
        // setup() takes the activity through create, start, resume and visible. The idle that
        // follows runs the work it posted, such as fragment transactions, so the first screen is
        // in place on return.
        MainAppActivity activity = Robolectric.buildActivity(MainAppActivity.class).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        // Runs every task due now on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        // Moves the looper clock forward and runs each task that falls due within that time; this
        // is how delayed melody steps are reached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void click(MainAppActivity activity, int id) {
        // Idles after the click so any fragment change or posted work it started has taken effect
        // before the caller checks.
        activity.findViewById(id).performClick();
        idle();
    }

    public static Fragment current(MainAppActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    public static DataSource dataSource() {
        return DataSource.getInstance(RuntimeEnvironment.getApplication());
    }

    public static RoundObject round(int level, int round) {
        // Looks a round up by level and round number; the null leaves the order unset, and get(0)
        // throws if no row matches.
        return (RoundObject) dataSource().getAllRecords("table_rounds", "level_num = ? and round_num = ?",
                new String[] {String.valueOf(level), String.valueOf(round)}, null).get(0);
    }

    public static void markDone(int level, int... rounds) {
        for (int round : rounds) {
            RoundObject object = round(level, round);
            // The state changes only on the object, so updateRecord has to write it back before a
            // later read sees it.
            object.setState(RoundObject.STATE_DONE);
            dataSource().updateRecord(object);
        }
    }

    public static int imageOf(ImageView view) {
        // The resource id the drawable was made from, so tests compare it with R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The helper's pool, with the seven notes marked loaded. */
    public static ShadowSoundPool loadedPool(SoundHelper helper) {
        // The helper's private soundPool field is read by reflection. Each of the seven note paths
        // is then reported as loaded successfully.
        ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getField(helper, "soundPool"));
        for (int note = 1; note <= 7; note++) {
            pool.notifyPathLoaded(notePath(note), true);
        }
        return pool;
    }

    public static int played(ShadowSoundPool pool, int note) {
        return pool.getPathPlaybacks(notePath(note)).size();
    }

    private static String notePath(int note) {
        Context context = RuntimeEnvironment.getApplication();
        try (AssetFileDescriptor fd = context.getAssets().openFd(NOTE_FILES[note - 1])) {
            // Builds the same key that LoadingShadowSoundPool gives a load, from the asset's own
            // offset and length; an asset at offset 100 with length 2000 gives "fd@100+2000".
            return "fd@" + fd.getStartOffset() + "+" + fd.getLength();
        } catch (IOException e) {
            // A missing asset fails the test as an AssertionError, so callers need no checked
            // exception.
            throw new AssertionError(e);
        }
    }
}
