/*
 * Handles game requests keyed by an "action" entry: opening the app's store page, scheduling a
 * delayed broadcast to AlarmReceiver that carries a message, and cancelling those broadcasts.
 * share dispatches on the action. Scheduling gets its PendingIntent from createNotification, which
 * cycles between request codes 0 and 1. unscheduleNotifications cancels exactly those two codes,
 * so the two methods must agree on that range. The Activity given to the constructor sits in a
 * static field shared by all instances and backs every intent, service lookup and toast.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.selnoren.bogracer.AlarmReceiver;

import java.util.Calendar;
import java.util.Hashtable;

public class Notification implements InterfaceShare {

	private static final String LOG_TAG 			= "Notification";
	private static Activity mContext 				= null;
	protected static boolean bDebug 				= false;

	/**
	 * Starts at 0, so the first scheduled notification takes slot 1.
	 */
	private static int idCounter 					= 0;								// alternates between two alarm slots

	public static final int NOTIFICATION_ID			= 525;
	
	private static final String PARAM_ACTION 		= "action";
	private static final String ACTION_SCHEDULE 	= "schedule";
	private static final String ACTION_UNSCHEDULE	= "unschedule";
	private static final String ACTION_RATE 		= "rate";
	public static final String PARAM_MESSAGE		= "message";
	public static final String PARAM_CAR_ID			= "carId";
	public static final String PARAM_SECONDS_LEFT	= "secondsLeft";
	
	private static final String APP_ID				= "com.selnoren.bogracer.googleplay";
	
	/**
	 * The context must really be an Activity; any other Context makes this cast throw
	 * ClassCastException.
	 */
	public Notification(Context context) 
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
	
	private PendingIntent createNotification(String message) 
	{
        Intent intent = new Intent(mContext, AlarmReceiver.class);
        if (message != null)
        {
        	intent.putExtra("NotificationMessage", message);
        }

        // Pre-increment, then wrap: 0 becomes 1, and 1 becomes 2, which resets to 0. Successive
        // schedules therefore use request codes 1, 0, 1, 0, and at most two alarms stay distinct.
        if (++idCounter == 2)
        	idCounter = 0;

        // With FLAG_UPDATE_CURRENT, an existing pending intent with the same request code is
        // reused and its extras are replaced. A third schedule therefore overwrites the first
        // one's message instead of adding an alarm.
        return PendingIntent.getBroadcast(mContext, idCounter, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
	
	/**
	 * Tries the store app's URI first, then the web page, and shows a toast only when neither can
	 * be opened.
	 */
	final void rate() 
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=" + APP_ID));
		if (!startActivity(intent)) {
			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + APP_ID));
			if (!startActivity(intent)) {
				Toast.makeText(mContext, "Could not open Android market.", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Example: seconds = 3600 sets the alarm one hour after the current wall-clock time, and
	 * RTC_WAKEUP wakes the device when it fires.
	 */
	private void scheduleNotification(String message, int seconds) 
	{
		// create next notification
		PendingIntent sender = createNotification(message);
		
		// Get the AlarmManager Service
        Calendar time = Calendar.getInstance();
        time.add(Calendar.SECOND, seconds);
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

        // schedule the notification
		am.set(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), sender);
		
		// cancel visible notifications if user still within game
		((NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
	
	/**
	 * Returns false instead of letting ActivityNotFoundException escape, so rate can pick its
	 * fallback.
	 */
	private boolean startActivity(Intent intent) {
		try {
			mContext.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}
	
	private void unscheduleNotifications()
	{
		// Get the AlarmManager Service
		Intent intent = new Intent(mContext, AlarmReceiver.class);
		AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

		// This intent matches createNotification's intent, since extras do not affect matching.
		// With request codes 0 and 1 it reaches both alarm slots, and FLAG_CANCEL_CURRENT also
		// invalidates any existing pending intent for that slot.
		PendingIntent sender = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		am.cancel(sender);

		sender = PendingIntent.getBroadcast(mContext, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		am.cancel(sender);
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
	}

	/**
	 * Unknown actions are ignored silently. rate is posted to the main thread because it starts
	 * activities and may show a toast.
	 */
	@Override
	public void share(final Hashtable<String, String> devInfo) {
	
		String action = devInfo.get(PARAM_ACTION);
		if (action == null)
		{
			LogD("No action associated!");
		}
		else if (ACTION_RATE.equals(action))
		{
			PluginWrapper.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					rate();
				}
			});
		}
		else if (ACTION_SCHEDULE.equals(action))
		{
			String message = devInfo.get(PARAM_MESSAGE);
			String secondsLeft = devInfo.get(PARAM_SECONDS_LEFT);
			if (message != null && secondsLeft != null)
			{
				// Non-numeric text makes Integer.valueOf throw NumberFormatException out of share.
				// Zero or negative values schedule nothing.
				int seconds = Integer.valueOf(secondsLeft);
				// Show a notification if there is more time left to play
				if (seconds > 0) 
					scheduleNotification(message, seconds);
			}
		}
		else if (ACTION_UNSCHEDULE.equals(action))
		{
			unscheduleNotifications();
		}
	}

}
