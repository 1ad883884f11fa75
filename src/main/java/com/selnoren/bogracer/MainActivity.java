/*
 * The launcher activity forwards its create, start, stop and activity-result callbacks to the
 * static ShareLeaderboard plug-in, and onCreate hands it this activity.
 */
package com.selnoren.bogracer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.plugin.ShareLeaderboard;

/**
 * The game's launcher activity. Its lifecycle is handed on to the sign-in and leaderboard plug-in.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareLeaderboard.onCreate(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		ShareLeaderboard.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		ShareLeaderboard.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Screens that the plug-in starts for a result, such as sign-in, answer here, so their
		// results reach it only through this call.
		ShareLeaderboard.onActivityResult(requestCode, resultCode, data);
	}
}
