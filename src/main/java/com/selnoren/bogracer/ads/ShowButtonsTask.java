/*
 * Counts a show on each set button, which either reloads its ad once the rate is passed or
 * reattaches its view.
 */
package com.selnoren.bogracer.ads;

final class ShowButtonsTask implements Runnable {
	
	final AdsManager owner;

	ShowButtonsTask(AdsManager owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.buttonAd1 != null) {
			owner.buttonAd1.show();
		}
		if (owner.buttonAd2 != null) {
			owner.buttonAd2.show();
		}
	}
}
