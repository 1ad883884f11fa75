// Stand-in for the Giftiz SDK, a reward service, under the short name the game calls: c(Activity)
// records one completed mission.
package com.purplebrain.giftiz.sdk;

import android.app.Activity;
import android.util.Log;

public class d {

	private static int missionsCompleted;

	public static void c(Activity activity) {
		// Kept only in memory, not reported as Giftiz does.
		missionsCompleted++;
		Log.i("Giftiz", "mission complete (" + missionsCompleted + " so far)");
	}
}
