/*
 * Robolectric tests of AdsMoPub through the calls the engine makes: configDeveloperInfo sets
 * keywords, showAds takes a type and options, and hideAds hides or unhides. A type 5 call with
 * action 1 allows interstitials, type 1 places the two buttons at x and y, type 30 preloads the
 * interstitial, and type 3 shows it. Each show idles the main looper so posted layout work is
 * finished before the assertions.
 */
package com.selnoren.bogracer.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.mopub.mobileads.MoPubView;
import com.selnoren.bogracer.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Hashtable;

@RunWith(RobolectricTestRunner.class)
public class AdsMoPubTest {

	private AdsMoPub ads;

	@Before
	public void setUp() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ads = new AdsMoPub(activity);
		// Keywords are set before any ad is made, so every ad made later carries them.
		ads.configDeveloperInfo(info("keywords", "race"));
	}

	private static Hashtable<String, String> info(String... pairs) {
		Hashtable<String, String> table = new Hashtable<>();
		for (int i = 0; i < pairs.length; i += 2)
			table.put(pairs[i], pairs[i + 1]);
		return table;
	}

	private void showAds(String... pairs) {
		ads.showAds(info(pairs), 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void buttonsShowAtThePlaceAndHideAndUnhide() {
		showAds("type", "5", "action", "1");
		showAds("type", "1", "x", "0.9", "y", "0.5");

		// 320x470 px at density 1: 50 px buttons, right edge at x, the first centred on y
		assertEquals(2, ads.rootLayout.getChildCount());
		// Width 320 at x 0.9 gives a right edge of 288, and minus 50 a left of 238; y 0.5 of 470
		// is 235, and minus 25 a top of 210; the second button sits 62 px lower, at 272.
		assertPlace(ads.getButton(1).getView(), 238, 210, 50);
		assertPlace(ads.getButton(2).getView(), 238, 272, 50);
		assertTrue(ads.getButton(1).getView() instanceof MoPubView);

		ads.hideAds(info("type", "1", "action", "hide"));
		shadowOf(Looper.getMainLooper()).idle();
		// Hiding removes both buttons from rootLayout, and unhiding puts them back.
		assertEquals(0, ads.rootLayout.getChildCount());
		ads.hideAds(info("type", "1", "action", "unhide"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ads.rootLayout.getChildCount());

		// the second show reaches the rate, so an interstitial preload while hidden reloads the buttons
		showAds("type", "1", "x", "0.9", "y", "0.5");
		View first = ads.getButton(1).getView();
		ads.hideAds(info("type", "1", "action", "hide"));
		showAds("type", "30");
		// The preload replaced the button's view, but it stays out of the layout until unhide.
		assertNotSame(first, ads.getButton(1).getView());
		assertEquals(0, ads.rootLayout.getChildCount());
		ads.hideAds(info("type", "1", "action", "unhide"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ads.rootLayout.getChildCount());
	}

	@Test
	@Config(qualifiers = "sw600dp-w600dp-h960dp")
	public void tabletButtonsAreTwiceAsLarge() {
		showAds("type", "5", "action", "1");
		showAds("type", "1", "x", "0.5", "y", "0.5");
		// On 600x960 at x 0.5 the right edge is 300, and minus 100 the left is 200; y 0.5 of 960
		// is 480, and minus 50 the top is 430.
		assertPlace(ads.getButton(1).getView(), 200, 430, 100);
	}

	@Test
	public void everyThirdShowLoadsAFreshAd() {
		showAds("type", "5", "action", "1");
		showAds("type", "1", "x", "0.9", "y", "0.5");
		View first = ads.getButton(1).getView();
		showAds("type", "1", "x", "0.9", "y", "0.5");
		// The second show keeps the same ad, and the third replaces it.
		assertSame(first, ads.getButton(1).getView());
		showAds("type", "1", "x", "0.9", "y", "0.5");
		assertNotSame(first, ads.getButton(1).getView());
		assertEquals(2, ads.rootLayout.getChildCount());
	}

	@Test
	public void interstitialShowsOnlyWhenAllowed() {
		showAds("type", "5", "action", "0");
		showAds("type", "30");
		showAds("type", "3");
		// With action 0, neither the preload nor the show opens a dialog.
		assertNull(ShadowDialog.getLatestDialog());

		showAds("type", "5", "action", "1");
		showAds("type", "3");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	private static void assertPlace(View view, int left, int top, int size) {
		// Place is read from the RelativeLayout margins; only the width is checked for size.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		assertEquals(left, params.leftMargin);
		assertEquals(top, params.topMargin);
		assertEquals(size, params.width);
	}
}
