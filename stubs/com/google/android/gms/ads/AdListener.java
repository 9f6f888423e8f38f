/*
 * Stand-in for the ads listener, which is not served to this build.
 */
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }
}
