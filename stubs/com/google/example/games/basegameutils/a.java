// Stand-in for the Play Games sign-in helper, under the short names the game calls. Sign-in is the
// platform's plain account chooser, started for a result; a player who signed in is remembered and
// connected again on start.
package com.google.example.games.basegameutils;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.common.api.k;

public class a {

	private static final String LOG_TAG = "GameHelper";
	public static final int RC_SIGN_IN = 9001;
	private static final String KEY_SIGNED_IN = "signedIn";

	private Activity activity;
	private boolean debug;
	private c listener;
	private k client;
	private String signInError;

	/**
	 * The clients argument is ignored; GameHelper uses it to pick which APIs to connect.
	 */
	public a(Activity activity, int clients) {
		this.activity = activity;
	}

	public void a(boolean debug) {
		this.debug = debug;
		Log.i(LOG_TAG, "debug logging " + (debug ? "on" : "off"));
	}

	public void a(c listener) {
		this.listener = listener;
	}

	public void a(Activity activity) {
		this.activity = activity;
		if (prefs().getBoolean(KEY_SIGNED_IN, false))
			connect();
	}

	public void d() {
		client = null;
		Log.i(LOG_TAG, "disconnected");
	}

	public void f() {
		Log.i(LOG_TAG, "sign-in screen");
		activity.startActivityForResult(AccountManager.newChooseAccountIntent(null, null,
				new String[] { "com.google" }, false, null, null, null, null), RC_SIGN_IN);
	}

	public void a(int requestCode, int resultCode) {
		if (requestCode != RC_SIGN_IN)
			return;
		// Any RESULT_OK from the account chooser counts as a sign-in here, with no real
		// connection, unlike GameHelper, which connects the API client.
		if (resultCode == Activity.RESULT_OK) {
			prefs().edit().putBoolean(KEY_SIGNED_IN, true).apply();
			connect();
		} else {
			signInError = "sign-in not completed, result " + resultCode;
			Log.i(LOG_TAG, signInError);
			if (listener != null)
				listener.onSignInFailed();
		}
	}

	public void e() {
		prefs().edit().putBoolean(KEY_SIGNED_IN, false).apply();
		client = null;
		Log.i(LOG_TAG, "signed out");
	}

	public boolean b() {
		return client != null;
	}

	public k a() {
		return client;
	}

	public String c() {
		return signInError;
	}

	private void connect() {
		client = new k();
		signInError = null;
		Log.i(LOG_TAG, "signed in" + (debug ? " (debug)" : ""));
		if (listener != null)
			listener.onSignInSucceeded();
	}

	private SharedPreferences prefs() {
		return activity.getSharedPreferences("play_games", Activity.MODE_PRIVATE);
	}
}
