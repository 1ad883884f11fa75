// Stand-in for Google Play games services, under the short names the game calls: i, the leaderboards,
// keeps the best score per leaderboard and gives its screen; g, the achievements, unlocks them.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.k;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class c {

	private static final String LOG_TAG = "PlayGames";

	public static final Leaderboards i = new Leaderboards();
	public static final Achievements g = new Achievements();

	public static final class Leaderboards {
		private final Map<String, Long> best = new HashMap<String, Long>();

		/**
		 * Keeps the best score only in memory, unlike Play Games, which submits every score to its
		 * servers.
		 */
		public void a(k client, String leaderboardId, long score) {
			Long old = best.get(leaderboardId);
			if (old == null || score > old)
				best.put(leaderboardId, score);
			Log.i(LOG_TAG, "submitted " + score + " to " + leaderboardId + ", best " + best.get(leaderboardId));
		}

		public Intent a(k client, String leaderboardId) {
			Intent intent = new Intent("com.google.android.gms.games.VIEW_LEADERBOARD");
			intent.putExtra("leaderboardId", leaderboardId);
			Long score = best.get(leaderboardId);
			if (score != null)
				intent.putExtra("bestScore", score.longValue());
			return intent;
		}
	}

	public static final class Achievements {
		private final Set<String> unlocked = new HashSet<String>();

		public void a(k client, String achievementId) {
			if (unlocked.add(achievementId))
				Log.i(LOG_TAG, "unlocked " + achievementId);
		}
	}
}
