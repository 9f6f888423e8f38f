/*
 * Checks BitmapStorage in two ways. The in-memory cache holds at most MAX_SIZE entries and pushes
 * out the earliest saved key first. saveBitmapLocale writes a JPEG file into the likes folder.
 * Each test uses its own key prefix on the instance that getInstance returns.
 */
package com.melvetia.sound.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BitmapStorageTest {

    private static Bitmap bitmap() {
        return Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void theEleventhBitmapEvictsTheFirstSaved() {
        BitmapStorage storage = BitmapStorage.getInstance();
        Bitmap first = bitmap();
        storage.saveBitmapMemory("evict0", first);
        // With evict0 already in, i runs from 1 to MAX_SIZE-1, so the cache holds exactly MAX_SIZE
        // entries and nothing has been evicted yet.
        for (int i = 1; i < BitmapStorage.MAX_SIZE; i++) {
            storage.saveBitmapMemory("evict" + i, bitmap());
        }
        assertSame(first, storage.getBitmap("evict0"));

        // One entry past the limit pushes out evict0, the oldest, while evict1 stays and still
        // reports its width of 4.
        storage.saveBitmapMemory("evict" + BitmapStorage.MAX_SIZE, bitmap());
        assertNull(storage.getBitmap("evict0"));
        assertEquals(4, storage.getBitmap("evict1").getWidth());
    }

    @Test
    public void savingAHeldKeyAgainStillLeavesRoomForTenOnly() {
        BitmapStorage storage = BitmapStorage.getInstance();
        storage.saveBitmapMemory("again", bitmap());
        // The same key is saved twice. After that, MAX_SIZE+1 new keys, after0 through
        // afterMAX_SIZE, overflow the cache, so after0 is gone and after1 is still held.
        storage.saveBitmapMemory("again", bitmap());
        for (int i = 0; i <= BitmapStorage.MAX_SIZE; i++) {
            storage.saveBitmapMemory("after" + i, bitmap());
        }
        assertNull(storage.getBitmap("after0"));
        assertEquals(4, storage.getBitmap("after1").getWidth());
    }

    @Test
    public void savesAJpegUnderTheLikesFolder() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        BitmapStorage.getInstance().saveBitmapLocale("like.jpg", bitmap(), context);

        // The file is read back from the likes folder. Its first two bytes, 0xFF 0xD8, are the
        // JPEG start-of-image marker, which shows the bitmap was written as JPEG.
        byte[] saved = Files.readAllBytes(new File(BitmapStorage.getFullPathForSaveLikesImages(context), "like.jpg").toPath());
        assertEquals((byte) 0xFF, saved[0]);
        assertEquals((byte) 0xD8, saved[1]);
    }
}
