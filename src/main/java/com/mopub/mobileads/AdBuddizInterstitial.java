/*
 * Adapts the AdBuddiz SDK to MoPub's custom interstitial callbacks. Loading configures the SDK and
 * installs a delegate that forwards its cache, show, click, hide and failure events to the MoPub
 * listener. Showing asks the SDK to display an ad, but only when one is ready.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;

import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.purplebrain.adbuddiz.sdk.AdBuddizDelegate;
import com.purplebrain.adbuddiz.sdk.AdBuddizError;
import com.purplebrain.adbuddiz.sdk.AdBuddizLogLevel;

import java.util.Map;

public class AdBuddizInterstitial extends CustomEventInterstitial {
    // Constants
	private static final String PUBLISHER_KEY = "appId";
	private Context _context = null;
	/**
	 * Set when load success is reported, so that the delegate and the readiness check after it
	 * report onInterstitialLoaded at most once per load.
	 */
	boolean isLoaded = false;

    @Override
    protected void loadInterstitial(Context context, final CustomEventInterstitialListener listener,
            Map localExtras, Map serverExtras) {
    	_context = context;
    	isLoaded = false;
    	
    	AdBuddiz.setPublisherKey((String)serverExtras.get(PUBLISHER_KEY));
    	AdBuddiz.setLogLevel(AdBuddizLogLevel.Silent);
        // The context must be an Activity, or this cast throws ClassCastException.
        AdBuddiz.cacheAds((Activity)context);
        
        AdBuddiz.setDelegate(new AdBuddizDelegate() {
			@Override
			public void didCacheAd() {
				if(!isLoaded) {
					isLoaded = true;
					listener.onInterstitialLoaded();
				}
			}
			@Override
			public void didClick() {
				listener.onInterstitialClicked();
			}
			@Override
			public void didFailToShowAd(AdBuddizError error) {
				listener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
			}
			@Override
			public void didHideAd() {
				listener.onInterstitialDismissed();
			}
			@Override
			public void didShowAd() {
				listener.onInterstitialShown();
			}
        	
        });
        
        // Reports success at once if an ad is already cached; the isLoaded check keeps this from
        // repeating a report already made by didCacheAd.
        if(AdBuddiz.isReadyToShowAd((Activity)context)) {
			if(!isLoaded) {
				isLoaded = true;
				listener.onInterstitialLoaded();
			}
        }
    }

    @Override
    protected void onInvalidate() {
    	AdBuddiz.setDelegate(null);
    }

    @Override
    protected void showInterstitial() {
        // When no ad is ready, nothing is shown and the listener gets no callback.
        if(AdBuddiz.isReadyToShowAd((Activity)_context)) {
        	AdBuddiz.showAd((Activity)_context);
        }
    }
}
