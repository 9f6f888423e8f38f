/*
 * Stand-in for the ads banner, which is not served to this build: a loaded ad shows its unit id as
 * plain text in the banner's place.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.TextView;

public class AdView extends TextView {

    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        // Taken as pixels here, while the real ad sizes are in dp.
        setMinHeight(adSize.height);
    }

    public void loadAd(AdRequest adRequest) {
        setText(adUnitId);
    }
}
