// Stand-in for the AdBuddiz SDK, an ad service: it caches one ad and shows it as a plain full-screen
// placeholder (a Dialog), telling the delegate on the main looper.
package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class AdBuddiz {

	private static final String LOG_TAG = "AdBuddiz";

	private static String publisherKey;
	private static AdBuddizDelegate delegate;
	private static boolean cached;

	public static void setPublisherKey(String key) {
		publisherKey = key;
	}

	/**
	 * The level is only logged, unlike AdBuddiz, which uses it to set how much it logs.
	 */
	public static void setLogLevel(AdBuddizLogLevel level) {
		Log.i(LOG_TAG, "log level " + level);
	}

	public static void setDelegate(AdBuddizDelegate d) {
		delegate = d;
	}

	public static void cacheAds(Activity activity) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (publisherKey == null || publisherKey.isEmpty()) {
					Log.i(LOG_TAG, "no publisher key: no ad");
					if (delegate != null)
						delegate.didFailToShowAd(AdBuddizError.MISSING_PUBLISHER_KEY);
					return;
				}
				cached = true;
				Log.i(LOG_TAG, "ad cached for " + publisherKey);
				if (delegate != null)
					delegate.didCacheAd();
			}
		});
	}

	public static boolean isReadyToShowAd(Activity activity) {
		return cached;
	}

	public static void showAd(Activity activity) {
		if (!cached)
			return;
		cached = false;

		final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		TextView ad = new TextView(activity);
		ad.setText("Ad");
		ad.setGravity(Gravity.CENTER);
		ad.setTextColor(Color.WHITE);
		ad.setBackgroundColor(Color.rgb(25, 118, 210));
		ad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(LOG_TAG, "ad clicked");
				if (delegate != null)
					delegate.didClick();
				dialog.dismiss();
			}
		});
		dialog.setContentView(ad);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				Log.i(LOG_TAG, "ad hidden");
				if (delegate != null)
					delegate.didHideAd();
			}
		});
		dialog.show();
		Log.i(LOG_TAG, "ad shown");
		if (delegate != null)
			delegate.didShowAd();
	}
}
