/*
 * An ad button whose content is a MoPub banner. load creates a fresh MoPubView with the manager's
 * context and keywords and listens on it. Only a successful load hands the banner to the button
 * through setView. A failure is logged and the banner destroyed, and setView is not called.
 */
package com.selnoren.bogracer.ads;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

/**
 * An ad button that shows a MoPub banner. A loaded banner becomes the button's view.
 */
public class ButtonAdMoPub extends ButtonAd implements MoPubView.BannerAdListener {

	private final String adUnitId;

	public ButtonAdMoPub(AdsManager manager, String adUnitId) {
		super(manager);
		this.adUnitId = adUnitId;
	}

	@Override
	public void load() {
		MoPubView adView = new MoPubView(manager.mContext);
		adView.setAdUnitId(adUnitId);
		adView.setKeywords(manager.getKeywords());
		adView.setBannerAdListener(this);
		adView.loadAd();
	}

	@Override
	public void onBannerLoaded(MoPubView banner) {
		setView(banner);
	}

	@Override
	public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
		// number comes from setNumber, which AdsMoPub.loadButton calls before load.
		manager.LogD("Button( " + number + " ) failed: " + errorCode);
		banner.destroy();
	}

	@Override
	public void onBannerClicked(MoPubView banner) {
	}

	@Override
	public void onBannerExpanded(MoPubView banner) {
	}

	@Override
	public void onBannerCollapsed(MoPubView banner) {
	}
}
