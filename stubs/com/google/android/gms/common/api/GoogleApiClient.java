/*
 * Stand-in for the Google Play services client, which is not served to this build: it keeps in
 * memory what the Games stand-in records for the player.
 */
package com.google.android.gms.common.api;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * There is no connect step here, while the real client must connect first.
 */
public class GoogleApiClient {

    public final Set<String> unlockedAchievements = new LinkedHashSet<String>();
    public final Map<String, Long> bestScores = new HashMap<String, Long>();
}
