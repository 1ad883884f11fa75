/*
 * AdsSettings.initialize calls this once, after its settings have loaded or failed to load.
 */
package com.selnoren.bogracer.ads;

/**
 * Called once when the ads settings have loaded.
 */
public interface AdCallback {
	void onImpressed();
}
