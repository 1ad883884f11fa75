/*
 * On the main thread, starts button preloading, then loads the next interstitial through the
 * subclass.
 */
package com.selnoren.bogracer.ads;

final class PreloadInterstitialTask implements Runnable {
	
	final AdsManager owner;

	PreloadInterstitialTask(AdsManager owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.preloadButtons();
		
		owner.loadInterstitial();
	}
}
