// Stand-in for the AdBuddiz SDK's errors.
package com.purplebrain.adbuddiz.sdk;

public enum AdBuddizError {
	/**
	 * One error only, where the AdBuddiz SDK has several.
	 */
	MISSING_PUBLISHER_KEY
}
