/*
 * Calls initButtons on the owner when the registered settings callback fires onImpressed.
 */
package com.selnoren.bogracer.ads;

final class InitButtonsListener implements AdCallback {
	
	final AdsManager owner;

	InitButtonsListener(AdsManager owner) {
		this.owner = owner;
	}

	@Override
	public final void onImpressed() {
		owner.initButtons();
	}
}
