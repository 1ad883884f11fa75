/*
 * Base provider whose leaderboard, achievement, sign-in and lifecycle methods all do nothing, with
 * isSignedIn returning false, so ShareLeaderboard can call any of them safely. Subclasses override
 * what they support.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class UserProgress {

	private static final String LOG_TAG 			= "UserProgress";
	/**
	 * Static, so setContext on any instance changes the Activity seen by every provider.
	 */
	protected static Activity mContext 				= null;
	protected boolean bDebug 						= false;
	
	// debug output is disabled
	protected void LogD(String msg) 
	{
	}

	protected void LogE(String msg, Exception e) 
	{
		Log.e(LOG_TAG, msg, e);
		e.printStackTrace();
	}

	public void setContext(Activity activity)
	{
		mContext = activity;
	}
	
	public boolean isSignedIn()
	{
		return false;
	}
	
	public void login()
	{
		
	}
	
	public void logout()
	{
		
	}

	public void setDebug(boolean debug) 
	{
		bDebug = debug;
	}

	public void showLeaderboard(String leaderboardId)
	{
		
	}

	public void unlockAchievement(String car) 
	{
		
	}

	public void onActivityResult(int requestCode, int responseCode, Intent intent)
	{
		
	}

	public void onCreate()
	{
		
	}

	public void onStart() 
	{
		
	}

	public void onStop() 
	{
		
	}

	public void reportScore(int score, String leaderboardId)
	{
		
	}
}
