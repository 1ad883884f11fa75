/*
 * On the main thread, detaches each set button from the overlay; their views stay loaded for later
 * unhiding.
 */
package com.selnoren.bogracer.ads;

final class HideButtonsTask implements Runnable {
	
	final AdsManager owner;

	HideButtonsTask(AdsManager owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.buttonAd1 != null) {
			owner.buttonAd1.setVisible(false);
		}
		if (owner.buttonAd2 != null) {
			owner.buttonAd2.setVisible(false);
		}
	}
}
