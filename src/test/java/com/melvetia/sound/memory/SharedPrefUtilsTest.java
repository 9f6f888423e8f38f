/*
 * Saves one value of each supported type through SharedPrefUtils and reads it back on the same
 * context. It also checks what a key that was never saved returns: null for a string, 0 for long
 * and int, and false for boolean. The long and int getters return boxed values, which is why the
 * asserts compare with Long.valueOf and Integer.valueOf.
 */
package com.melvetia.sound.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefUtilsTest {

    @Test
    public void eachTypeReadsBackAndMissingKeysReadAsEmpty() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPrefUtils.savePreferenceString("string", "melody", context);
        // 1L << 40 is 1099511627776, far beyond int range, so the value reads back equal only if
        // it was stored as a long.
        SharedPrefUtils.savePreferenceLong("long", 1L << 40, context);
        SharedPrefUtils.savePreferenceInt("int", 42, context);
        SharedPrefUtils.savePreferenceBoolean("boolean", true, context);

        assertEquals("melody", SharedPrefUtils.getPreferenceString("string", context));
        assertEquals(Long.valueOf(1L << 40), SharedPrefUtils.getPreferenceLong("long", context));
        assertEquals(Integer.valueOf(42), SharedPrefUtils.getPreferenceInt("int", context));
        assertTrue(SharedPrefUtils.getPreferenceBoolean("boolean", context));

        assertNull(SharedPrefUtils.getPreferenceString("missing", context));
        assertEquals(Long.valueOf(0), SharedPrefUtils.getPreferenceLong("missing", context));
        assertEquals(Integer.valueOf(0), SharedPrefUtils.getPreferenceInt("missing", context));
        assertFalse(SharedPrefUtils.getPreferenceBoolean("missing", context));
    }
}
