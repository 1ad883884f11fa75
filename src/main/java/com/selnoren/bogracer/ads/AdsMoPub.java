/*
 * An ads plug-in whose hooks AdsManager drives. initInterstitial creates the MoPub interstitial
 * with the manager's keywords, and the load and show hooks act on it. loadButton builds a MoPub
 * banner button for slot 1 or 2, registers it with the manager and starts it loading.
 */
package com.selnoren.bogracer.ads;

import android.app.Activity;
import android.content.Context;

import com.mopub.mobileads.MoPubInterstitial;

/**
 * The ads plug-in that the engine loads: ad buttons from MoPub banners and a MoPub interstitial,
 * which runs the custom event that the ad server names for its ad unit.
 */
public class AdsMoPub extends AdsManager {

	private final String INTERSTITIAL_AD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	private final String BUTTON_1_AD_UNIT_ID = "YOUR_BUTTON_1_AD_UNIT_ID";
	private final String BUTTON_2_AD_UNIT_ID = "YOUR_BUTTON_2_AD_UNIT_ID";

	private MoPubInterstitial mInterstitial;

	public AdsMoPub(Context context) {
		super(context);
	}

	@Override
	protected void initInterstitial() {
		// The cast requires mContext to be an Activity.
		mInterstitial = new MoPubInterstitial((Activity) mContext, INTERSTITIAL_AD_UNIT_ID);
		mInterstitial.setKeywords(getKeywords());
	}

	@Override
	protected void loadInterstitial() {
		mInterstitial.load();
	}

	@Override
	protected void showInterstitial() {
		// canShowInterstitial belongs to AdsManager; the tests show a type 5 call with action 0
		// keeping it from showing.
		if (canShowInterstitial && mInterstitial.isReady()) {
			mInterstitial.show();
		}
	}

	@Override
	protected void loadButton(int index) {
		// Any index other than 1 gets the second unit id.
		ButtonAd button = new ButtonAdMoPub(this, (index == 1) ? BUTTON_1_AD_UNIT_ID : BUTTON_2_AD_UNIT_ID);
		button.setNumber(index);
		setButton(index, button);
		button.load();
	}
}
