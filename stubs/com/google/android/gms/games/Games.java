/*
 * Stand-in for Google Play Games services, which are not served to this build: achievements and
 * leaderboard scores are kept in the client, and the screens are plain intents that carry them.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;

public final class Games {

    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String EXTRA_ACHIEVEMENTS = "achievements";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";
    public static final String EXTRA_SCORE = "score";

    public static final class Achievements {

        /**
         * Nothing here checks sign-in, while the real call needs a connected client.
         */
        public static void unlock(GoogleApiClient client, String id) {
            client.unlockedAchievements.add(id);
        }

        public static Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent(ACTION_SHOW_ACHIEVEMENTS)
                    .putStringArrayListExtra(EXTRA_ACHIEVEMENTS, new ArrayList<String>(client.unlockedAchievements));
        }
    }

    public static final class Leaderboards {

        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            Long best = client.bestScores.get(leaderboardId);
            // A higher score always wins here, while a real leaderboard may be set to keep the
            // lowest.
            if (best == null || score > best) {
                client.bestScores.put(leaderboardId, score);
            }
        }

        public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            Intent intent = new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
            Long best = client.bestScores.get(leaderboardId);
            if (best != null) {
                intent.putExtra(EXTRA_SCORE, best.longValue());
            }
            return intent;
        }
    }
}
