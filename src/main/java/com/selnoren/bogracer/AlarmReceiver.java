/*
 * Turns a fired reminder alarm into a status-bar notification. onReceive reads the message extra,
 * creates the notification channel on Android O and later, and posts under the id that the
 * notification plug-in also uses, so a newer reminder replaces the one still showing. Tapping the
 * notification opens MainActivity and removes it.
 */
package com.selnoren.bogracer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Receives the reminder alarms that org.cocos2dx.plugin.Notification schedules and posts the reminder
 * with their message. A tap opens the game.
 */
public class AlarmReceiver extends BroadcastReceiver {

	private static final String CHANNEL_ID = "reminders";

	@Override
	public void onReceive(Context context, Intent intent) {
		// This is null when the alarm was set without the extra, and the notification then has a
		// title but no text.
		String message = intent.getStringExtra("NotificationMessage");
		String title = context.getString(R.string.app_name);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Creating a channel whose id already exists is allowed, so this can run on every
			// alarm; from Android O a notification must name a channel to be shown.
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}

		// Request code 0 with FLAG_UPDATE_CURRENT means every reminder shares and refreshes one
		// PendingIntent.
		PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setSmallIcon(R.drawable.icon)
				.setContentTitle(title)
				.setContentText(message)
				.setContentIntent(open)
				.setAutoCancel(true);

		nm.notify(org.cocos2dx.plugin.Notification.NOTIFICATION_ID, builder.build());
	}
}
