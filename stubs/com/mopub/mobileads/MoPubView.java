// Stand-in for the MoPub SDK's banner view: with an ad unit ID it shows a plain placeholder creative.
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MoPubView extends FrameLayout {

	private static final String LOG_TAG = "MoPubView";

	private String adUnitId;
	private String keywords;
	private BannerAdListener listener;

	public MoPubView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/**
	 * Only logged by loadAd, not sent to an ad server as MoPub does.
	 */
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public void setBannerAdListener(BannerAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		removeAllViews();
		if (adUnitId == null || adUnitId.isEmpty()) {
			Log.i(LOG_TAG, "no ad unit ID: banner failed");
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (listener != null)
						listener.onBannerFailed(MoPubView.this, MoPubErrorCode.NETWORK_NO_FILL);
				}
			});
			return;
		}

		TextView creative = new TextView(getContext());
		creative.setText("Ad");
		creative.setGravity(Gravity.CENTER);
		creative.setTextColor(Color.BLACK);
		creative.setBackgroundColor(Color.rgb(255, 193, 7));
		creative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(LOG_TAG, "banner clicked: " + adUnitId);
				if (listener != null)
					listener.onBannerClicked(MoPubView.this);
			}
		});
		addView(creative, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		Log.i(LOG_TAG, "banner loaded: " + adUnitId + ", keywords " + keywords);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onBannerLoaded(MoPubView.this);
			}
		});
	}

	public void destroy() {
		removeAllViews();
		listener = null;
	}

	public interface BannerAdListener {
		void onBannerLoaded(MoPubView banner);

		void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

		void onBannerClicked(MoPubView banner);

		/**
		 * Expanded and collapsed are never called by this stub.
		 */
		void onBannerExpanded(MoPubView banner);

		void onBannerCollapsed(MoPubView banner);
	}
}
