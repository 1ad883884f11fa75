/*
 * Runs the subclass's showInterstitial on the main thread when showAds receives type 3.
 */
package com.selnoren.bogracer.ads;

final class ShowInterstitialTask implements Runnable {
	
	final AdsManager owner;

	ShowInterstitialTask(AdsManager owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.showInterstitial();
	}
}
