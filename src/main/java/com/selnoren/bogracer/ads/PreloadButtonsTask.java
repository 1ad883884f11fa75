/*
 * On the main thread, runs preload on each set button, so hidden buttons past their rate fetch
 * fresh ads.
 */
package com.selnoren.bogracer.ads;

final class PreloadButtonsTask implements Runnable {
	
	final AdsManager owner;

	PreloadButtonsTask(AdsManager owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.buttonAd1 != null) {
			owner.buttonAd1.preload();
		}
		if (owner.buttonAd2 != null) {
			owner.buttonAd2.preload();
		}
	}
}
