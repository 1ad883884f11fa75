/*
 * Robolectric tests of two interstitial custom events, AdBuddizInterstitial and
 * InterstitialMopub300x250. Each is driven both through a MoPubInterstitial, for the ad unit id
 * that leads to it, and directly with a Recorder listener. The through-the-interstitial tests
 * assert on what reported reads back from MoPubInterstitial's log tag; the direct tests assert on
 * the Recorder's list. The main looper is idled after each load, show and close because the events
 * report on posted work.
 */
package com.mopub.mobileads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;

import com.selnoren.bogracer.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CustomEventsTest {

	private Activity activity;

	@Before
	public void setUp() {
		// setup takes the activity through create, start and resume, so MainActivity's plug-in
		// hooks have already run.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static void idleFor(int millis) {
		// Runs the main-looper tasks due within millis of fake time; 0 runs only what is already
		// due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** What MoPubInterstitial was told by its custom event, in order. */
	private static List<String> reported() {
		List<String> events = new ArrayList<>();
		// Only messages with the "interstitial " prefix count, and the prefix is cut, so
		// "interstitial loaded" becomes "loaded".
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MoPubInterstitial"))
			if (item.msg.startsWith("interstitial "))
				events.add(item.msg.substring("interstitial ".length()));
		return events;
	}

	/**
	 * Writes each callback as a word in call order; a failure carries its error code, as in
	 * "failed NETWORK_NO_FILL".
	 */
	static class Recorder implements CustomEventInterstitial.CustomEventInterstitialListener {
		final List<String> events = new ArrayList<>();
		public void onInterstitialLoaded() { events.add("loaded"); }
		public void onInterstitialFailed(MoPubErrorCode errorCode) { events.add("failed " + errorCode); }
		public void onInterstitialShown() { events.add("shown"); }
		public void onInterstitialClicked() { events.add("clicked"); }
		public void onInterstitialDismissed() { events.add("dismissed"); }
	}

	@Test
	public void adBuddizLoadsOnceAShowsAndRelaysClickAndHide() {
		MoPubInterstitial interstitial = new MoPubInterstitial(activity, "YOUR_INTERSTITIAL_AD_UNIT_ID");
		interstitial.load();
		idleFor(0);
		// a second load finds the ad cached and reports it at once; the later didCacheAd is not reported again
		interstitial.load();
		idleFor(0);
		assertEquals(Arrays.asList("loaded", "loaded"), reported());
		assertTrue(interstitial.isReady());

		interstitial.show();
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
		idleFor(0);
		assertFalse(ad.isShowing());
		assertEquals(Arrays.asList("loaded", "loaded", "shown", "clicked", "dismissed"), reported());
		// Once dismissed, the interstitial must be loaded again before it is ready.
		assertFalse(interstitial.isReady());
	}

	@Test
	public void adBuddizStopsRelayingOnceInvalidatedAndRelaysFailure() {
		Map<String, String> extras = new HashMap<>();
		// With appId present the load succeeds; the second case passes no extras at all and fails
		// with NETWORK_NO_FILL.
		extras.put("appId", "KEY");
		Recorder invalidated = new Recorder();
		AdBuddizInterstitial event = new AdBuddizInterstitial();
		event.loadInterstitial(activity, invalidated, new HashMap<String, Object>(), extras);
		idleFor(0);
		// After onInvalidate the listener hears nothing more, so the show still opens the dialog
		// but no "shown" is recorded.
		event.onInvalidate();
		event.showInterstitial();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(Collections.singletonList("loaded"), invalidated.events);

		Recorder noKey = new Recorder();
		new AdBuddizInterstitial().loadInterstitial(activity, noKey, new HashMap<String, Object>(), new HashMap<String, String>());
		idleFor(0);
		assertEquals(Collections.singletonList("failed NETWORK_NO_FILL"), noKey.events);
	}

	@Test
	public void card300x250SlidesInAndOutAndReportsDismissed() {
		MoPubInterstitial interstitial = new MoPubInterstitial(activity, "YOUR_300X250_AD_UNIT_ID");
		interstitial.load();
		idleFor(0);
		assertTrue(interstitial.isReady());

		interstitial.show();
		// 600 ms of fake time covers the card's slide-in before the assertions.
		idleFor(600);
		assertEquals(Arrays.asList("loaded", "shown"), reported());
		View panel = panel();
		assertNotNull(panel);
		List<View> views = new ArrayList<>();
		collect(panel, views);
		ImageView close = null;
		MoPubView banner = null;
		for (View view : views) {
			if (view instanceof ImageView)
				close = (ImageView) view;
			if (view instanceof MoPubView)
				banner = (MoPubView) view;
		}
		// The close button is the ImageView in the panel and must have an image set.
		assertNotNull(close.getDrawable());
		assertTrue(banner.isShown());

		close.performClick();
		idleFor(600);
		assertEquals(Arrays.asList("loaded", "shown", "dismissed"), reported());
		assertNull(panel());
		// Closing removes the panel window and detaches the banner.
		assertFalse(banner.isAttachedToWindow());
	}

	@Test
	public void failed300x250BannerIsRelayed() {
		Recorder recorder = new Recorder();
		InterstitialMopub300x250 event = new InterstitialMopub300x250();
		event.loadInterstitial(activity, recorder, new HashMap<String, Object>(), new HashMap<String, String>());
		idleFor(0);
		assertEquals(Collections.singletonList("failed NETWORK_NO_FILL"), recorder.events);
		// A failed banner leaves the moPubView field null.
		assertNull(event.moPubView);

		// the card is shown empty and can still be closed
		event.showInterstitial();
		idleFor(600);
		event.close();
		idleFor(600);
		assertEquals(Arrays.asList("failed NETWORK_NO_FILL", "shown", "dismissed"), recorder.events);
		assertNull(panel());
	}

	/**
	 * Returns the root of the first window whose name starts with "Panel:", or null when none; a
	 * null is how the tests see the card gone.
	 */
	private static View panel() {
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		for (String name : windows.getViewRootNames())
			if (name.startsWith("Panel:"))
				return windows.getRootView(name);
		return null;
	}

	/**
	 * Collects the view and all its descendants depth-first, hidden ones included.
	 */
	private static void collect(View view, List<View> views) {
		views.add(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), views);
	}
}
