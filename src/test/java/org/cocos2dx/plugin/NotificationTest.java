/*
 * Robolectric tests of the Notification plug-in's share actions. schedule sets an RTC_WAKEUP alarm
 * carrying the message, and firing it reaches AlarmReceiver, which posts under NOTIFICATION_ID.
 * unschedule cancels the alarms. rate opens the store, falls back to a web page, and shows a toast
 * when neither opens. share builds the key/value table the engine would pass and idles the looper.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import com.selnoren.bogracer.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Hashtable;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

	private MainActivity activity;
	private Notification plugin;
	private ShadowAlarmManager alarms;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		plugin = new Notification(activity);
		alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
	}

	private void share(String... pairs) {
		Hashtable<String, String> table = new Hashtable<>();
		for (int i = 0; i < pairs.length; i += 2)
			table.put(pairs[i], pairs[i + 1]);
		plugin.share(table);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void scheduledAlarmPostsNotification525ThatOpensTheGame() {
		// now is read before scheduling, and the 2000 ms tolerance covers the time in between; 60
		// s gives now + 60000.
		long now = System.currentTimeMillis();
		share("action", "schedule", "message", "Come back!", "secondsLeft", "60");
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(now + 60000, alarm.getTriggerAtMs(), 2000);

		// fireAlarm sends the alarm's broadcast, and idling runs AlarmReceiver.
		alarms.fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		android.app.Notification posted = shadowOf(nm).getNotification(Notification.NOTIFICATION_ID);
		assertEquals("Come back!", posted.extras.getString(android.app.Notification.EXTRA_TEXT));
		// The title comes from the app_name string resource.
		assertEquals("Bog Racer", posted.extras.getString(android.app.Notification.EXTRA_TITLE));
		assertTrue((posted.flags & android.app.Notification.FLAG_AUTO_CANCEL) != 0);
		// The content intent targets MainActivity, so a tap opens the game.
		assertEquals(new ComponentName(activity, MainActivity.class), shadowOf(posted.contentIntent).getSavedIntent().getComponent());
	}

	@Test
	public void atMostTwoAlarmsAndUnscheduleCancelsBoth() {
		// A secondsLeft of 0 schedules nothing.
		share("action", "schedule", "message", "none", "secondsLeft", "0");
		assertEquals(0, alarms.getScheduledAlarms().size());
		// Schedules at 60, 120 and 180 s; only two alarms remain.
		for (int i = 1; i <= 3; i++)
			share("action", "schedule", "message", "m" + i, "secondsLeft", "" + 60 * i);
		assertEquals(2, alarms.getScheduledAlarms().size());

		share("action", "unschedule");
		assertEquals(0, alarms.getScheduledAlarms().size());
	}

	@Test
	public void rateOpensTheStoreThenTheWebPageElseToasts() {
		share("action", "rate");
		assertEquals(Uri.parse("market://details?id=com.selnoren.bogracer.googleplay"), shadowOf(activity).getNextStartedActivity().getData());

		// From here, starting an activity that nothing resolves fails, so with no store and no
		// browser the plug-in falls through to the toast.
		shadowOf(activity.getApplication()).checkActivities(true);
		share("action", "rate");
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("Could not open Android market.", ShadowToast.getTextOfLatestToast());

		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("https");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);
		share("action", "rate");
		assertEquals("https", shadowOf(activity).getNextStartedActivity().getData().getScheme());
	}
}
