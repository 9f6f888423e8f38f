/*
 * Stand-in for the ads banner size, which is not served to this build.
 */
package com.google.android.gms.ads;

public final class AdSize {

    /**
     * Height only, while the real banner size is 320 by 50 dp.
     */
    public static final AdSize BANNER = new AdSize(50);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
