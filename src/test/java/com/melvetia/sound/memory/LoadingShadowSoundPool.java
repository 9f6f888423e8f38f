/*
 * Installed with @Config(shadows = ...), this shadow passes every file-descriptor load on to the
 * base shadow's path load. The returned sound id and later playbacks are then tracked under a key
 * that GameTestSupport can rebuild.
 */
package com.melvetia.sound.memory;

import android.media.SoundPool;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.FileDescriptor;

/**
 * Robolectric's SoundPool returns 0 for loads from an AssetFileDescriptor; this one loads them as
 * the path "fd@offset+length", so they can be marked loaded and their playbacks read.
 */
@Implements(SoundPool.class)
public class LoadingShadowSoundPool extends ShadowSoundPool {

    @Implementation
    protected int _load(FileDescriptor fd, long offset, long length, int priority) {
        // Only offset and length make up the key; the descriptor itself is not read, and the
        // priority is passed on unchanged.
        return load("fd@" + offset + "+" + length, priority);
    }
}
