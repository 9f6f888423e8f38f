/*
 * Keeps up to ten bitmaps in memory by string key, behind one shared instance, and writes bitmaps
 * as JPEG files under the app's private files directory. The memory cache pairs a map for lookup
 * with a list that records key order for eviction; in this class both are read and changed only
 * while holding the sync lock. Writing to disk is separate and touches neither structure.
 */
package com.melvetia.sound.memory;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BitmapStorage {

    public static final int MAX_SIZE = 10;

    private static BitmapStorage bitmapStorage = new BitmapStorage();

    private HashMap<String, Bitmap> hashMap = new HashMap<String, Bitmap>();

    /**
     * Keys in the order first saved; it holds the same keys as hashMap, so both sizes stay equal
     * and never exceed MAX_SIZE.
     */
    private List<String> keys = new ArrayList<String>();

    public static final String PATH_FOR_SAVE_IMAGES = "/Fizruk/Likes/";

    private BitmapStorage() {
    }

    public static synchronized BitmapStorage getInstance() {
        return bitmapStorage;
    }

    /**
     * Lock guarding hashMap and keys; since it is public, outside code can hold it to group
     * several calls.
     */
    public Object sync = new Object();

    public Bitmap getBitmap(String key) {
        synchronized (sync) {
            return hashMap.get(key);
        }
    }

    /**
     * Evicts in insertion order. With ten entries held, adding an eleventh drops the key at
     * keys[0], the oldest one added. Saving a key already held replaces its bitmap in place.
     */
    public void saveBitmapMemory(String key, Bitmap value) {
        synchronized (sync) {
            // Checking first lets a replaced key skip eviction and keeps it from being listed
            // twice in keys.
            boolean held = hashMap.containsKey(key);
            if (hashMap.size() == MAX_SIZE && !held) {
                Log.d("remove", keys.get(0));
                hashMap.remove(keys.get(0));
                keys.remove(0);
            }
            hashMap.put(key, value);
            if (!held) {
                keys.add(key);
            }
        }
    }

    public void saveBitmapLocale(String fileName, Bitmap value, Context context) {
        FileOutputStream fos = null;
        try {
            String pathToFile = getFullPathForSaveLikesImages(context);

            File myDir = new File(pathToFile);
            myDir.mkdirs();
            File file = new File(myDir, fileName);
            if (file.exists()) {
                file.delete();
            }
            else {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            value.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            Log.d("saveBitmapLocale", "Finish");

        }

        catch (Exception e) {
            // Failures are printed and not thrown, so the caller cannot tell whether the file was
            // written.
            e.printStackTrace();
        }
        finally {
            try {
                fos.close();
            }
            catch (Throwable ignore) {
            }
        }

    }

    public static String getFullPathForSaveLikesImages(Context context) {
        return context.getFilesDir().getAbsolutePath()
                + PATH_FOR_SAVE_IMAGES;
    }
}
