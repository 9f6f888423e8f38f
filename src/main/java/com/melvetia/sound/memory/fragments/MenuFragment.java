/*
 * Drives the main menu screen: one click handler serves the sign-in, sign-out, achievements,
 * leaderboard, levels and share buttons, and the visibility of the two sign-in buttons follows the
 * game-services sign-in state. Asking for achievements or the leaderboard while signed out starts
 * sign-in and records the requested screen in a pending flag. onSignInSucceeded, which is public
 * and also run from onResume when already signed in, clears that flag and opens the screen. The
 * overall completion percentage from Utils drives both the achievement unlocks and the submitted
 * leaderboard score.
 */
package com.melvetia.sound.memory.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.games.Games;
import com.melvetia.sound.memory.MainAppActivity;
import com.melvetia.sound.memory.R;
import com.melvetia.sound.memory.utils.Utils;

public class MenuFragment extends MyFragment implements View.OnClickListener {

    private static final int REQUEST_LEADERBOARD = 1;
    private static final int REQUEST_ACHIEVEMENTS = 2;

    private View btnSignIn;
    private View btnSignOut;
    /**
     * Pending-request flags, set by signInIfNeed and consumed by onSignInSucceeded; because that
     * method uses else-if, only the achievements request is honoured if both are set.
     */
    private boolean openAchievementsOnSigned = false;
    private boolean openLeaderBoardOnSigned = false;

    public static MenuFragment newInstance() {
        MenuFragment fragment = new MenuFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, null);
        btnSignIn = view.findViewById(R.id.sign_in_button);
        btnSignIn.setOnClickListener(this);
        btnSignOut = view.findViewById(R.id.sign_out_button);
        btnSignOut.setOnClickListener(this);
        TextView tvInfo = (TextView) view.findViewById(R.id.info);
        tvInfo.setText(Utils.getInfoAboutSuccess(mActivity));
        view.findViewById(R.id.show_achievements).setOnClickListener(this);
        view.findViewById(R.id.show_leader_board).setOnClickListener(this);
        view.findViewById(R.id.levels).setOnClickListener(this);
        view.findViewById(R.id.share).setOnClickListener(this);
        // Tries to submit the score as soon as the view exists; submitMaxScore does nothing unless
        // the user is signed in and the percentage is above zero.
        submitMaxScore();
        return view;
    }

    public static final String ACHIEVEMENT_ID_LEVEL_10 = "YOUR_ACHIEVEMENT_ID_LEVEL_10";
    public static final String ACHIEVEMENT_ID_LEVEL_20 = "YOUR_ACHIEVEMENT_ID_LEVEL_20";
    public static final String ACHIEVEMENT_ID_LEVEL_30 = "YOUR_ACHIEVEMENT_ID_LEVEL_30";
    public static final String ACHIEVEMENT_ID_LEVEL_40 = "YOUR_ACHIEVEMENT_ID_LEVEL_40";
    public static final String ACHIEVEMENT_ID_LEVEL_50 = "YOUR_ACHIEVEMENT_ID_LEVEL_50";
    public static final String ACHIEVEMENT_ID_LEVEL_60 = "YOUR_ACHIEVEMENT_ID_LEVEL_60";
    public static final String ACHIEVEMENT_ID_LEVEL_70 = "YOUR_ACHIEVEMENT_ID_LEVEL_70";
    public static final String ACHIEVEMENT_ID_LEVEL_80 = "YOUR_ACHIEVEMENT_ID_LEVEL_80";
    public static final String ACHIEVEMENT_ID_LEVEL_90 = "YOUR_ACHIEVEMENT_ID_LEVEL_90";
    public static final String ACHIEVEMENT_ID_LEVEL_100 = "YOUR_ACHIEVEMENT_ID_LEVEL_100";
    public static final String LEADERBOARD_ID = "YOUR_LEADERBOARD_ID";

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sign_in_button) {
            // start the asynchronous sign in flow
            ((MainAppActivity) getActivity()).getGameHelper().beginUserInitiatedSignIn();
            // Clearing the flags here means a plain sign-in from this button opens no screen when
            // it succeeds, even if an earlier request was still pending.
            openAchievementsOnSigned = false;
            openLeaderBoardOnSigned = false;
        } else if (v.getId() == R.id.sign_out_button) {
            // sign out.
            openAchievementsOnSigned = false;
            // Flags are cleared before signing out so a later sign-in does not open a screen asked
            // for in the old session.
            openLeaderBoardOnSigned = false;
            ((MainAppActivity) getActivity()).getGameHelper().signOut();
            // show sign-in button, hide the sign-out button
            btnSignIn.setVisibility(View.VISIBLE);
            btnSignOut.setVisibility(View.GONE);
        } else if (R.id.show_achievements == v.getId()) {
            // signInIfNeed returns true only when already signed in; otherwise the screen is
            // opened later from onSignInSucceeded once the asynchronous sign-in completes.
            if (signInIfNeed(v.getId())) {
                openAchievements();
            }
        } else if (R.id.show_leader_board == v.getId()) {
            if (signInIfNeed(v.getId())) {
                openLeaderBoard();
            }
        } else if (R.id.levels == v.getId()) {
            // Replaces the menu without adding it to the back stack.
            replaceToFragment(new LevelsFragment(), false);
        } else if (R.id.share == v.getId()) {
            Utils.share(mActivity);
        }
    }

    /**
     * The pending flags are left set here, so a later successful sign-in still opens the screen
     * the user originally asked for.
     */
    public void onSignInFailed() {
        btnSignIn.setVisibility(View.VISIBLE);
        btnSignOut.setVisibility(View.GONE);
    }

    public void onSignInSucceeded() {
        btnSignIn.setVisibility(View.GONE);
        btnSignOut.setVisibility(View.VISIBLE);
        submitMaxScore();
        // Each flag is cleared before its screen opens, so a repeated success callback, such as
        // the one from onResume, does not open the same screen again.
        if (openAchievementsOnSigned) {
            openAchievementsOnSigned = false;
            openAchievements();
        } else if (openLeaderBoardOnSigned) {
            openLeaderBoardOnSigned = false;
            openLeaderBoard();
        }
    }

    /**
     * Returns the current sign-in state; when signed out it records which screen the clicked view
     * asked for, starts sign-in and returns false, leaving the opening to onSignInSucceeded.
     */
    private boolean signInIfNeed(int clickedViewId) {
        boolean signedIn;
        if (!((MainAppActivity) getActivity()).getGameHelper().isSignedIn()) {
            //we do not signed in
            if (R.id.show_achievements == clickedViewId) {
                openAchievementsOnSigned = true;
            } else if (R.id.show_leader_board == clickedViewId) {
                openLeaderBoardOnSigned = true;
            }
            // start the asynchronous sign in flow
            ((MainAppActivity) getActivity()).getGameHelper().beginUserInitiatedSignIn();
            signedIn = false;
        } else {
            signedIn = true;
        }
        return signedIn;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reruns the success path on every resume, which refreshes the buttons, resubmits the
        // score and consumes any pending request.
        if (((MainAppActivity) getActivity()).getGameHelper().isSignedIn()) {
            onSignInSucceeded();
        }
    }

    private void openAchievements() {
        // Each threshold check is independent, so every achievement at or below the percentage is
        // unlocked on each opening. For example, 47.5 unlocks the 10, 20, 30 and 40 levels but not
        // 50.
        double generalPercent = Utils.getGeneralPercent(mActivity);
        if (generalPercent >= 10) {
            Games.Achievements.unlock(((MainAppActivity) getActivity()).getApiClient(), ACHIEVEMENT_ID_LEVEL_10);
        }
        if (generalPercent >= 20) {
            Games.Achievements.unlock(((MainAppActivity) getActivity()).getApiClient(), ACHIEVEMENT_ID_LEVEL_20);
        }
        if (generalPercent >= 30) {
            Games.Achievements.unlock(((MainAppActivity) getActivity()).getApiClient(), ACHIEVEMENT_ID_LEVEL_30);
        }
        if (generalPercent >= 40) {
            Games.Achievements.unlock(((MainAppActivity) getActivity()).getApiClient(), ACHIEVEMENT_ID_LEVEL_40);
        }
        if (generalPercent >= 50) {
            Games.Achievements.unlock(((MainAppActivity) getActivity()).getApiClient(), ACHIEVEMENT_ID_LEVEL_50);
        }
        if (generalPercent >= 60) {
            Games.Achievements.unlock(((MainAppActivity) getActivity()).getApiClient(), ACHIEVEMENT_ID_LEVEL_60);
        }
        if (generalPercent >= 70) {
            Games.Achievements.unlock(((MainAppActivity) getActivity()).getApiClient(), ACHIEVEMENT_ID_LEVEL_70);
        }
        if (generalPercent >= 80) {
            Games.Achievements.unlock(((MainAppActivity) getActivity()).getApiClient(), ACHIEVEMENT_ID_LEVEL_80);
        }
        if (generalPercent >= 90) {
            Games.Achievements.unlock(((MainAppActivity) getActivity()).getApiClient(), ACHIEVEMENT_ID_LEVEL_90);
        }
        if (generalPercent >= 100) {
            Games.Achievements.unlock(((MainAppActivity) getActivity()).getApiClient(), ACHIEVEMENT_ID_LEVEL_100);
        }
        startActivityForResult(Games.Achievements.getAchievementsIntent(((MainAppActivity) getActivity()).getApiClient()),
                REQUEST_ACHIEVEMENTS);
    }

    private void openLeaderBoard() {
        // Resubmits first so the leaderboard reflects the latest percentage before it is shown.
        submitMaxScore();
        startActivityForResult(Games.Leaderboards.getLeaderboardIntent(((MainAppActivity) getActivity()).getApiClient(), LEADERBOARD_ID),
                REQUEST_LEADERBOARD);
    }

    public void submitMaxScore() {
        double generalPercent = Utils.getGeneralPercent(mActivity);
        // Worked example: 47.539 percent becomes 4753.9, and the long cast truncates it to 4753; a
        // percentage of 0 is never submitted.
        if (mActivity.getGameHelper().isSignedIn() && generalPercent > 0) {
            // the score keeps the percentage with two decimal places
            Games.Leaderboards.submitScore(((MainAppActivity) getActivity()).getApiClient(),
                    LEADERBOARD_ID, (long) (generalPercent * 100));
        }
    }
}
