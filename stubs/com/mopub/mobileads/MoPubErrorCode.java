// Stand-in for the MoPub SDK's error codes.
package com.mopub.mobileads;

public enum MoPubErrorCode {
	/**
	 * One code only, where the MoPub SDK has many.
	 */
	NETWORK_NO_FILL
}
