/*
 * Routes game requests for leaderboards, achievements, sign-in and sharing to a UserProgress
 * provider, and builds the share chooser itself. The host Activity must forward the static
 * lifecycle hooks. onCreate installs a UserProgressGoogle in a static field, and until it runs
 * share returns at once and the other hooks do nothing. The debug flag is also static: it is
 * copied to the provider at creation and on each setDebugMode call. mContext is static and is
 * overwritten by both the constructor and onCreate.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.util.Hashtable;

public class ShareLeaderboard implements InterfaceShare {

	private static final String LOG_TAG 			= "Leaderboard";
	private static Activity mContext 				= null;
	protected static boolean bDebug 				= false;
	
	private final String SHARE_LINK					= "http://link.example/game";
	
	private static final String PARAM_ACTION 		= "action";
	private static final String ACTION_SHOW			= "showleaderboard";
	private static final String ACTION_SUBMIT		= "submitscore";
	private static final String ACTION_UNLOCK_ACHIEVEMENT = "unlockachievement";
	private static final String ACTION_LOGIN 		= "login";
	private static final String ACTION_LOGOUT		= "logout";
	private static final String ACTION_SHARE 		= "share";
	
	private static final String PARAM_LEADERBOARD_ID = "leaderboardId";
	private static final String PARAM_SCORE			= "score";
	private static final String PARAM_CAR			= "car";
	private static final String PARAM_SHARE_SUBJECT	= "subject";
	private static final String PARAM_SHARE_BODY	= "body";
	private static final String PARAM_SHARE_FILE	= "file";

	/**
	 * Shared by all instances; stays null until onCreate runs.
	 */
	private static UserProgress userProgress		= null;

	public ShareLeaderboard(Context context) 
	{
		mContext = (Activity) context;
	}

	// debug output is disabled
	protected static void LogD(String msg) 
	{
	}

	protected static void LogE(String msg, Exception e) 
	{
		Log.e(LOG_TAG, msg, e);
		e.printStackTrace();
	}

	/*
	 * Lifecycle callbacks
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent intent) 
	{
		if (userProgress != null)
			userProgress.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * setContext runs before the provider's onCreate because UserProgressGoogle.onCreate builds
	 * its helper from the shared mContext.
	 */
	public static void onCreate(Activity context) 
	{
		mContext = context;
		userProgress = new UserProgressGoogle();
		userProgress.setContext(mContext);
		userProgress.setDebug(bDebug);
		userProgress.onCreate();
	}

	public static void onStart() 
	{
		if (userProgress != null)
			userProgress.onStart();
	}

	public static void onStop() 
	{
		if (userProgress != null)
			userProgress.onStop();
	}
	
	/**
	 * The subject and text are fixed values. A file path that exists is attached as a PNG stream;
	 * otherwise a plain-text share is sent.
	 */
	private void shareAction(String title, String message, String file)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		
		intent.putExtra(Intent.EXTRA_SUBJECT, "Bog Racer");
		intent.putExtra(Intent.EXTRA_TEXT, SHARE_LINK);
		
		File f = (file != null) ? new File(file) : null;
		if (f != null && f.exists())
		{
			// Passing false for ownerOnly grants read access to every user, so the receiving app
			// can open the file Uri.
			f.setReadable(true, false);			// everyone must be able to read!
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
			intent.setType("image/png");		// optional: determine mime-type from file-extension
		} else
		{
			intent.setType("text/plain");
		}

		// Wrapping the intent in createChooser makes the system show an app picker rather than
		// using a default handler.
		mContext.startActivity(Intent.createChooser(intent, "Share"));
	}
	
	@Override
	public void configDeveloperInfo(Hashtable<String, String> devInfo) {
	}

	@Override
	public String getPluginVersion() {
		return "1.0";
	}

	@Override
	public String getSDKVersion() {
		return "unknown";
	}

	@Override
	public void setDebugMode(boolean debug) {
		bDebug = debug;
		// Before onCreate there is no provider, so only the static flag changes; onCreate passes
		// it on later.
		if (userProgress != null)
			userProgress.setDebug(bDebug);
	}

	@Override
	public void share(final Hashtable<String, String> devInfo) {
	
		if (userProgress == null)
		{
			LogD("Leaderboard Plugin: No valid user progress provider specified!");
			return;
		}
		
		// leaderboardId is read once for both the show and submit actions and may be null.
		String action = devInfo.get(PARAM_ACTION);
		final String leaderboardId = devInfo.get(PARAM_LEADERBOARD_ID);
		if (action == null)
		{
			LogD("No action associated!");
		}
		else if (ACTION_SHOW.equals(action))
		{
			userProgress.showLeaderboard(leaderboardId);
		}
		else if (ACTION_SUBMIT.equals(action))
		{
			String scoreText = devInfo.get(PARAM_SCORE);
			if (scoreText != null)
			{
				// A non-numeric score makes Integer.valueOf throw NumberFormatException out of
				// share. Scores of zero or less are not reported.
				int score = Integer.valueOf(scoreText);
				if (score > 0)
					userProgress.reportScore(score, leaderboardId);
			}
		}
		else if (ACTION_UNLOCK_ACHIEVEMENT.equals(action))
		{
			String car = devInfo.get(PARAM_CAR);
			userProgress.unlockAchievement(car);
		}
		else if (ACTION_LOGIN.equals(action))
		{
			userProgress.login();
		}
		else if (ACTION_LOGOUT.equals(action))
		{
			userProgress.logout();
		}
		else if (ACTION_SHARE.equals(action))
		{
			String body = "";
			String title = "";
			String file = null;
			// Each field is read in its own try block. A missing key makes trim throw a
			// NullPointerException, which is caught, so body and title stay empty and file stays
			// null. One missing key does not affect the others.
			try {
				body = devInfo.get(PARAM_SHARE_BODY).trim();
			} catch (Exception e) {}
			try {
				title = devInfo.get(PARAM_SHARE_SUBJECT).trim();
			} catch (Exception e) {}
			try {
				file = devInfo.get(PARAM_SHARE_FILE).trim();
			} catch (Exception e) {}
			
			shareAction(title, body, file);
		}
	}
}
