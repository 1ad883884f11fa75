// Stand-in for the MoPub SDK's interstitial and its mediation: the ad server's answer for an ad unit is
// read from adserver.properties beside this file, and the custom event it names is created and run.
package com.mopub.mobileads;

import android.app.Activity;
import android.util.Log;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class MoPubInterstitial {

	private static final String LOG_TAG = "MoPubInterstitial";

	private final Activity activity;
	private final String adUnitId;
	private String keywords;
	private CustomEventInterstitial customEvent;
	private boolean ready;

	public MoPubInterstitial(Activity activity, String adUnitId) {
		this.activity = activity;
		this.adUnitId = adUnitId;
	}

	/**
	 * Only logged by load, not sent to an ad server as MoPub does.
	 */
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public void load() {
		if (customEvent != null)
			customEvent.onInvalidate();
		customEvent = null;
		ready = false;

		try (InputStream in = MoPubInterstitial.class.getResourceAsStream("adserver.properties")) {
			Properties table = new Properties();
			table.load(in);
			String answer = table.getProperty(adUnitId);
			if (answer == null) {
				Log.i(LOG_TAG, "no ad for ad unit " + adUnitId);
				return;
			}
			// The answer is a class name then key=value tokens; for example "a.B x=1 y" gives
			// class a.B and extras {x=1, y=}.
			String[] parts = answer.trim().split("\\s+");
			Map<String, String> serverExtras = new HashMap<String, String>();
			for (int i = 1; i < parts.length; i++) {
				String[] pair = parts[i].split("=", 2);
				serverExtras.put(pair[0], pair.length > 1 ? pair[1] : "");
			}
			Log.i(LOG_TAG, "ad unit " + adUnitId + " (keywords " + keywords + "): " + parts[0] + " " + serverExtras);
			customEvent = (CustomEventInterstitial) Class.forName(parts[0]).newInstance();
			customEvent.loadInterstitial(activity, new Listener(), new HashMap<String, Object>(), serverExtras);
		} catch (Exception e) {
			Log.e(LOG_TAG, "custom event for ad unit " + adUnitId + " failed", e);
		}
	}

	public boolean isReady() {
		return ready;
	}

	public void show() {
		if (ready)
			customEvent.showInterstitial();
	}

	private class Listener implements CustomEventInterstitial.CustomEventInterstitialListener {
		@Override
		public void onInterstitialLoaded() {
			Log.i(LOG_TAG, "interstitial loaded");
			ready = true;
		}

		@Override
		public void onInterstitialFailed(MoPubErrorCode errorCode) {
			Log.i(LOG_TAG, "interstitial failed: " + errorCode);
			ready = false;
		}

		@Override
		public void onInterstitialShown() {
			Log.i(LOG_TAG, "interstitial shown");
		}

		@Override
		public void onInterstitialClicked() {
			Log.i(LOG_TAG, "interstitial clicked");
		}

		@Override
		public void onInterstitialDismissed() {
			Log.i(LOG_TAG, "interstitial dismissed");
			ready = false;
		}
	}
}
