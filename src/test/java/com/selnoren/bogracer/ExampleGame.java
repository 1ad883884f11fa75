/*
 * Plug-ins are driven by reflection and the device is read back through Robolectric shadows. play
 * keeps the state shared between lines: plug-in instances, what has already been printed, the last
 * intent started for a result, and the clock offset. report compares that state with the screen
 * and prints only differences, so it runs once before the first line to record the starting screen
 * and again after every line.
 */
package com.selnoren.bogracer;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Plays the engine's part: starts MainActivity, then runs a calls file (-Dcalls), one call a line:
 * "<plug-in class> <method> key=value;key=value" (setDebugMode takes true or false),
 * "wait <seconds>", which moves the clock on and fires the alarms that fall due, and
 * "result <code>", which answers the last screen started for a result.
 * After each line it prints what the device shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

	/**
	 * One instance per class name, reused so plug-in state carries across lines.
	 */
	private final Map<String, Object> plugins = new HashMap<>();
	/**
	 * Notifications and views already printed, compared by identity so that equal but distinct
	 * objects each print once.
	 */
	private final Set<Object> shown = Collections.newSetFromMap(new IdentityHashMap<>());
	private MainActivity activity;
	private ShadowAlarmManager alarms;
	/**
	 * The intent of the most recent screen started with a request code of 0 or more; a "result"
	 * line answers it.
	 */
	private Intent lastForResult;
	/**
	 * The toast count seen at the last report.
	 */
	private int toasts;
	/** The wall clock that the calls file has moved on, beyond the real one that alarms are set by. */
	private long waitedMs;

	@Test
	public void play() throws Exception {
		// Sends plug-in logs to stdout, so they appear between the printed lines.
		ShadowLog.stream = System.out;
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		report();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")))) {
			// The limit of 3 keeps the arguments whole, spaces included; "Cls share message=Come
			// back" gives Cls, share and "message=Come back".
			String[] words = line.trim().split("\\s+", 3);
			// A blank line trims to an empty first word, and "#" marks a comment.
			if (words[0].isEmpty() || words[0].startsWith("#"))
				continue;
			System.out.println("\n> " + line.trim());
			if (words[0].equals("wait")) {
				// Alarm due times are compared with the real clock plus waitedMs, so an alarm set
				// 60 s ahead fires on "wait 60".
				waitedMs += Long.parseLong(words[1]) * 1000;
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(words[1])));
				// Iterates over a copy because firing alarms can change the scheduled list.
				for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
					if (alarm.getTriggerAtMs() <= System.currentTimeMillis() + waitedMs) {
						System.out.println("  alarm fired: " + shadowOf(alarm.operation).getSavedIntent().getExtras());
						alarms.fireAlarm(alarm);
					}
				}
			} else if (words[0].equals("result")) {
				// The result carries no data intent.
				shadowOf(activity).receiveResult(lastForResult, Integer.parseInt(words[1]), null);
			} else {
				// A line without arguments passes an empty string, which gives an empty table.
				call(words[0], words[1], words.length > 2 ? words[2] : "");
			}
			// Runs the work the line posted before report looks at the screen.
			shadowOf(Looper.getMainLooper()).idle();
			report();
		}
	}

	/** Makes the plug-in once, by its class name with the Activity as the Context, and calls it. */
	private void call(String className, String methodName, String args) throws Exception {
		Object plugin = plugins.get(className);
		if (plugin == null) {
			// The class must have a public constructor taking a Context.
			plugin = Class.forName(className).getConstructor(Context.class).newInstance(activity);
			plugins.put(className, plugin);
		}
		Hashtable<String, String> table = new Hashtable<>();
		// Pairs without "=" are skipped, and only the first "=" splits, so "x=a=b" gives key x and
		// value "a=b".
		for (String pair : args.split(";")) {
			String[] keyValue = pair.split("=", 2);
			if (keyValue.length == 2)
				table.put(keyValue[0].trim(), keyValue[1].trim());
		}
		// The first public method with the name is taken; overloads are not told apart.
		for (Method method : plugin.getClass().getMethods()) {
			if (method.getName().equals(methodName)) {
				Class<?>[] types = method.getParameterTypes();
				Object[] values = new Object[types.length];
				for (int i = 0; i < types.length; i++)
					values[i] = (types[i] == Hashtable.class) ? table : (types[i] == int.class) ? (Object) 0 : (Object) Boolean.parseBoolean(args.trim());
				method.invoke(plugin, values);
				return;
			}
		}
		throw new NoSuchMethodException(className + "." + methodName);
	}

	/**
	 * The alarms printed at the last report, held by identity.
	 */
	private Set<Object> alarmsBefore = Collections.newSetFromMap(new IdentityHashMap<>());

	/** Prints what appeared on the device since the last report. */
	private void report() {
		ShadowActivity.IntentForResult started;
		// This drains every start since the last report; a negative request code is printed as a
		// plain start and cannot be answered.
		while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
			if (started.requestCode >= 0)
				lastForResult = started.intent;
			System.out.println("  activity started" + (started.requestCode >= 0 ? " for result " + started.requestCode : "")
					+ ": " + describe(started.intent));
		}

		Set<Object> alarmsNow = Collections.newSetFromMap(new IdentityHashMap<>());
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			alarmsNow.add(alarm);
			if (!alarmsBefore.contains(alarm))
				System.out.println("  alarm set in " + (alarm.getTriggerAtMs() - System.currentTimeMillis() - waitedMs + 500) / 1000 + " s: "
						+ shadowOf(alarm.operation).getSavedIntent().getExtras());
		}
		// An alarm in the last set but not this one has fired or been cancelled.
		for (Object alarm : alarmsBefore)
			if (!alarmsNow.contains(alarm))
				System.out.println("  alarm gone: " + shadowOf(((ShadowAlarmManager.ScheduledAlarm) alarm).operation).getSavedIntent().getExtras());
		alarmsBefore = alarmsNow;

		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		for (StatusBarNotification posted : nm.getActiveNotifications()) {
			// A reposted notification is a new object and so is printed again.
			if (shown.add(posted.getNotification()))
				System.out.println("  notification " + posted.getId() + " posted: "
						+ posted.getNotification().extras.get(android.app.Notification.EXTRA_TITLE) + ": "
						+ posted.getNotification().extras.get(android.app.Notification.EXTRA_TEXT));
		}

		// Only the latest toast's text is printed, even if several appeared since the last report.
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
		}

		List<View> visible = new ArrayList<>();
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		for (String name : windows.getViewRootNames())
			collect(windows.getRootView(name), visible);
		for (View view : visible)
			if (shown.add(view))
				System.out.println("  view shown: " + describe(view));
		// Iterates over a copy because it removes entries; a view that leaves is forgotten, so it
		// prints again if it returns, while notifications stay in the set.
		for (Object view : new ArrayList<>(shown))
			if (view instanceof View && visible.stream().noneMatch(v -> v == view)) {
				shown.remove(view);
				System.out.println("  view gone: " + describe((View) view));
			}
	}

	private void collect(View view, List<View> visible) {
		// A hidden view's whole subtree is skipped.
		if (!view.isShown())
			return;
		visible.add(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), visible);
	}

	private static String describe(View view) {
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		String text = (view instanceof TextView) ? " \"" + ((TextView) view).getText() + "\"" : "";
		return view.getClass().getSimpleName() + text + " at " + at[0] + "," + at[1] + " size " + view.getWidth() + "x" + view.getHeight();
	}

	private static String describe(Intent intent) {
		// A chooser's wrapped intent is printed nested beneath it.
		Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
		return "action " + intent.getAction() + ", data " + intent.getData() + ", component " + intent.getComponent()
				+ ", extras " + intent.getExtras() + (inner != null ? "\n    with " + describe(inner) : "");
	}
}
