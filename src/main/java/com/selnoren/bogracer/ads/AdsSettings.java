/*
 * A singleton holding the ads settings: whether to preload, and a rate for each ad button, read
 * once from a properties resource beside the class. initialize reads the file and marks itself
 * loaded even if the read failed. It then calls every callback registered so far and drops them.
 * Callbacks added after that are kept but never called.
 */
package com.selnoren.bogracer.ads;

import android.content.res.Resources;
import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The ads settings, loaded once from ads-settings.properties beside this class. Callbacks added
 * before the load are called once when it is done.
 */
public enum AdsSettings {
	INSTANCE;

	private final String LOG_TAG = "AdsSettings";
	private final String SETTINGS_FILE = "ads-settings.properties";

	private boolean loaded = false;
	private boolean preload = false;
	private int rateButton1;
	private int rateButton2;

	private final List<AdCallback> callbacks = new ArrayList<AdCallback>();

	/**
	 * Loads the settings on the first call; later calls do nothing.
	 */
	public void initialize() {
		if (loaded) {
			return;
		}

		// getResourceAsStream gives null for a missing file, and Properties.load then throws, so
		// the defaults stay: preload false and both rates 0.
		try (InputStream in = AdsSettings.class.getResourceAsStream(SETTINGS_FILE)) {
			Properties settings = new Properties();
			settings.load(in);
			preload = Boolean.parseBoolean(settings.getProperty("preload"));
			// A missing key makes getProperty return null and trim throw; values parsed before it
			// stay set and later ones keep their defaults.
			rateButton1 = Integer.parseInt(settings.getProperty("rateButton1").trim());
			rateButton2 = Integer.parseInt(settings.getProperty("rateButton2").trim());
		} catch (Exception e) {
			Log.e(LOG_TAG, "Could not read " + SETTINGS_FILE, e);
		}
		// This is set after a failure too, so a bad file is not read again on later calls.
		loaded = true;

		for (AdCallback callback : callbacks) {
			callback.onImpressed();
		}
		callbacks.clear();
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void addCallback(AdCallback callback) {
		callbacks.add(callback);
	}

	public boolean isPreload() {
		return preload;
	}

	public int getRateButton1() {
		return rateButton1;
	}

	public int getRateButton2() {
		return rateButton2;
	}

	/**
	 * A tablet has a smallest width of 600dp or more.
	 */
	public boolean isTablet() {
		// Resources.getSystem reports the system configuration rather than the app's; a smallest
		// width of 600dp counts as a tablet, 599dp does not.
		return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
	}
}
