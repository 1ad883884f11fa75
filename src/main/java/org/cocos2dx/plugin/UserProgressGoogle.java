/*
 * Implements the provider by delegating to mHelper, which onCreate builds from the shared
 * Activity. onStart, onStop and onActivityResult are skipped until isInitialized is set.
 * isSignedIn, and the methods that call it, use mHelper directly. Work that touches the UI or
 * mHelper is posted to the Activity's UI thread, and score and achievement submission return early
 * when isSignedIn is false.
 */
package org.cocos2dx.plugin;

import android.content.Intent;

import com.google.example.games.basegameutils.a;
import com.google.example.games.basegameutils.c;

public class UserProgressGoogle extends UserProgress {

	private boolean isInitialized = false;
	private static final int INTENT_LEADERBOARD = 4801;
	
	private static final String SHARED_PREFERENCES = "_preferences";
	private final String GIFTIZ_MISSION_COMPLETED = "giftiz_ok";

	/**
	 * Static and shared across instances. It is null until onCreate, and calling isSignedIn before
	 * then throws NullPointerException.
	 */
	static a mHelper = null;
	private static c mHelperListener = null;

	private static final String LEADERBOARD_ID = "YOUR_LEADERBOARD_ID";
	
	@Override
	public boolean isSignedIn()
	{
		return mHelper.b();
	}

	@Override
	public void login()
	{
		try {
			mContext.runOnUiThread(new Runnable()
			{
				@Override
				public void run() {
					mHelper.f();
				}
			});
		}
		catch(Exception e) {
			
		}
	}

	@Override
	public void logout()
	{
		try {
			mContext.runOnUiThread(new Runnable()
			{
				@Override
				public void run() {
					mHelper.e();
				}
			});
		}
		catch(Exception e) {
			
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int responseCode, Intent intent)
	{
		if (isInitialized)
			mHelper.a(requestCode, responseCode);
	}

	@Override
	public void onCreate()
	{
		// Built from mContext, so setContext must have been called first.
		mHelper = new a(mContext, 1);
		if (bDebug)
			mHelper.a(bDebug);
		
		mHelperListener = new c()
		{
			@Override
			public void onSignInFailed()
			{
				LogD("onSignInFailed: " + mHelper.c());

			}

			@Override
			public void onSignInSucceeded()
			{
				LogD("onSignInSucceeded");
			}
		};
		// isInitialized is set last, so lifecycle forwarding starts only after the listener is
		// registered.
		mHelper.a(mHelperListener);
		isInitialized = true;
	}

	@Override
	public void onStart()
	{
		if (isInitialized)
			mHelper.a(mContext);
	}

	@Override
	public void onStop()
	{
		if (isInitialized)
			mHelper.d();
	}

	@Override
	public void reportScore(final int score, final String leaderboardId)
	{
		// This threshold is checked before sign-in, so a score of 5 or more makes the first
		// UI-thread call even when the user is not signed in.
		if (score >= 5)					// report to Giftiz for scores of 5 and up
		{
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					com.purplebrain.giftiz.sdk.d.c(mContext);
				}
			});
		}

		if( !isSignedIn() ) {
			LogD("Submit Score: User not authorised in Google Play");
			return;
		}
		
		mContext.runOnUiThread(new Runnable()
		{
			@Override
			public void run() {
				LogD("Submit Score: " + score + " to " + LEADERBOARD_ID);
				com.google.android.gms.common.api.k gc = mHelper.a();
				// Submission is skipped when mHelper.a() returns null.
				if (gc != null)
					com.google.android.gms.games.c.i.a(gc, LEADERBOARD_ID, score);
			}
		});
	}

	@Override
	public void setDebug(boolean debug)
	{
		// Keeps the base flag. Once mHelper exists the value is forwarded to it; before onCreate,
		// onCreate applies the stored flag itself.
		super.setDebug(debug);
		if (mHelper != null)
			mHelper.a(debug);
	}

	@Override
	public void showLeaderboard(final String leaderboardId)
	{
		// When isSignedIn is false, this starts sign-in and returns without opening the
		// leaderboard, so the game must request it again.
		if( !isSignedIn() )
		{
			login();
			return;
		}
						
		try {
			mContext.runOnUiThread(new Runnable()
			{
				@Override
				public void run() {
					// The result returns with request code 4801 through onActivityResult, which
					// forwards it to mHelper.
					mContext.startActivityForResult(com.google.android.gms.games.c.i.a(mHelper.a(), LEADERBOARD_ID), INTENT_LEADERBOARD);
				}
			});
		}
		catch(Exception e) {
					
		}
	}
	
	@Override
	public void unlockAchievement(final String car)
	{
		// map car id to achievement id
		final String achievementId;
		
		// A null or non-numeric car makes Integer.valueOf throw NumberFormatException. Ids outside
		// 8 to 13 return silently; for example, "7" hits the default case. This mapping runs
		// before the sign-in check.
		switch(Integer.valueOf(car))
		{
			case 8:
				achievementId = "YOUR_ACHIEVEMENT_ID_8";
				break;
			case 9:
				achievementId = "YOUR_ACHIEVEMENT_ID_9";
				break;
			case 10:
				achievementId = "YOUR_ACHIEVEMENT_ID_10";
				break;
			case 11:
				achievementId = "YOUR_ACHIEVEMENT_ID_11";
				break;
			case 12:
				achievementId = "YOUR_ACHIEVEMENT_ID_12";
				break;
			case 13:
				achievementId = "YOUR_ACHIEVEMENT_ID_13";
				break;
			default:
				return;
		}

		if( !isSignedIn() )
		{
			LogD("Unlock Achievement failed! User not authorised in Google Play");
			return;
		}
		
		mContext.runOnUiThread(new Runnable()
		{
			@Override
			public void run() {
				LogD("Unlock Achievement: " + car + " = " + achievementId);
				com.google.android.gms.common.api.k gc = mHelper.a();
				if (gc != null)
					com.google.android.gms.games.c.g.a(gc, achievementId);
			}
		});	
	}
}
