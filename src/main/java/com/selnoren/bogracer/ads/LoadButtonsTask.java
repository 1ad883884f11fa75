/*
 * On the main thread, has the subclass load button slot 1, then slot 2.
 */
package com.selnoren.bogracer.ads;

final class LoadButtonsTask implements Runnable {
	
	final AdsManager owner;

	LoadButtonsTask(AdsManager owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.loadButton(1);
		owner.loadButton(2);
	}
}
