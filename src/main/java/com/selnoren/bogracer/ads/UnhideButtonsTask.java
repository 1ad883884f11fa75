/*
 * On the main thread, marks each set button visible, reattaching any loaded view at the stored
 * position.
 */
package com.selnoren.bogracer.ads;

final class UnhideButtonsTask implements Runnable {
	
	final AdsManager owner;

	UnhideButtonsTask(AdsManager owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.buttonAd1 != null) {
			owner.buttonAd1.setVisible(true);
		}
		if (owner.buttonAd2 != null) {
			owner.buttonAd2.setVisible(true);
		}
	}
}
