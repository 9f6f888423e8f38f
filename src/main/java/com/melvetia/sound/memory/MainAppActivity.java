/*
 * Hosts the app's screens as fragments swapped into one container, shows a banner ad, prepares an
 * interstitial ad, and owns the SoundHelper that screens reach through getSoundHelper. onCreate
 * builds everything in order: layout, font, sound, registration in DataStorage, ads, and then the
 * first menu screen. Fragments are replaced without a back stack, so onBackPressed walks the
 * screens by hand: game round to levels, levels to menu, and menu out of the activity.
 */
package com.melvetia.sound.memory;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.melvetia.sound.memory.fragments.GameRoundFragment;
import com.melvetia.sound.memory.fragments.LevelsFragment;
import com.melvetia.sound.memory.fragments.MenuFragment;

public class MainAppActivity extends BaseActivity implements View.OnClickListener {

    private static final String BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";
    private static final String PAGE_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    private SoundHelper soundHelper;
    public Typeface type;

    private InterstitialAd interstitial;
    private AdView adView;
    private LinearLayout advertisingLt;
    private FrameLayout fragmentContainer;

    /**
     * Set while the activity is paused, so an interstitial is not shown over a screen that is not
     * in front.
     */
    private boolean isPaused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_layout);
        type = Typeface.createFromAsset(getAssets(), "segoeprb.ttf");

        soundHelper = new SoundHelper(this);

        DataStorage.getInstance().setCurrentActivity(this);
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(PAGE_ID);

        advertisingLt = (LinearLayout) findViewById(R.id.advertising);
        adView = new AdView(this);
        adView.setAdUnitId(BANNER_ID);

        adView.setAdSize(AdSize.BANNER);
        advertisingLt.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
        replaceToFragment(new MenuFragment());

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
        loadInterstitial();
    }

    /**
     * Requests a new interstitial only when none is loaded, so an ad that is already ready is not
     * replaced.
     */
    private void loadInterstitial(){
        if (!interstitial.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);
        }
    }

    /**
     * The ad is shown only when one is loaded and the activity is not paused; otherwise the call
     * does nothing and a loaded ad stays ready.
     */
    public void showInterstitial(){
        if (interstitial.isLoaded()) {
            displayInterstitial();
        }
    }

    @Override
    protected void onPause() {
        isPaused = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        isPaused = false;
        super.onResume();
    }

    private void displayInterstitial(){
        if (interstitial.isLoaded() && !isPaused) {
            interstitial.show();
        }
    }

    public void replaceToFragment(Fragment fragment) {

        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The transaction is not added to the back stack, so the default back would close the
        // activity; onBackPressed handles moving between screens instead.
        ft.replace(R.id.fragment_container, fragment);
        ft.commit();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackPressed() {

        // Back acts only for the three known screens; with any other fragment in the container,
        // back does nothing.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (currentFragment instanceof MenuFragment) {
            // From the menu the ad is offered first, then the default back finishes the activity,
            // since no fragment is on the back stack.
            showInterstitial();
            super.onBackPressed();
        }

        else if (currentFragment instanceof LevelsFragment) {
            replaceToFragment(new MenuFragment());
        }

        else if (currentFragment instanceof GameRoundFragment) {
            LevelsFragment levelsFragment = LevelsFragment.newInstance();
            replaceToFragment(levelsFragment);
        }
    }

    public SoundHelper getSoundHelper() {
        return soundHelper;
    }

}
