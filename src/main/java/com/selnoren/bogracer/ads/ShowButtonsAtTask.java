/*
 * Carries the screen fractions from showAds to the main thread and hands them to showButtons,
 * which posts ShowButtonsTask.
 */
package com.selnoren.bogracer.ads;

final class ShowButtonsAtTask implements Runnable {
	
	private final float posX;
	private final float posY;
	
	final AdsManager owner;

	ShowButtonsAtTask(AdsManager owner, float x, float y) {
		this.owner = owner;
		this.posX = x;
		this.posY = y;
	}

	@Override
	public final void run() {
		owner.showButtons(posX, posY);
	}
}
