/*
 * Keeps a GameHelper that onCreate builds and registers itself as that helper's listener. Sign-in
 * success or failure goes to the fragment now in R.id.fragment_container, but only when it is a
 * MenuFragment. Subclasses reach the helper and its GoogleApiClient through the two getters, which
 * work only after onCreate has run.
 */
package com.melvetia.sound.memory;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.example.games.basegameutils.GameHelper;
import com.melvetia.sound.memory.fragments.MenuFragment;

/**
 * Owns the Google Play Games sign-in helper and hands its results on to the menu.
 */
public class BaseActivity extends FragmentActivity implements GameHelper.GameHelperListener {

    /**
     * Null until onCreate, so both getters need onCreate to have run first.
     */
    private GameHelper gameHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before the subclass adds any fragment, since MenuFragment asks isSignedIn() in
        // onCreateView.
        gameHelper = new GameHelper(this);
        super.onCreate(savedInstanceState);
    }

    public GameHelper getGameHelper() {
        return gameHelper;
    }

    public GoogleApiClient getApiClient() {
        return gameHelper.getApiClient();
    }

    @Override
    public void onSignInSucceeded() {
        // The fragment shown right now; when none is shown or it is not the menu, instanceof is
        // false and the result is dropped without being kept for later.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment instanceof MenuFragment) {
            ((MenuFragment) fragment).onSignInSucceeded();
        }
    }

    @Override
    public void onSignInFailed() {
        // Same lookup as for success: a failure reaches only a MenuFragment that is currently
        // shown.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment instanceof MenuFragment) {
            ((MenuFragment) fragment).onSignInFailed();
        }
    }
}
