/*
 * Declares two ad provider constants, icon and giftiz, as plain names.
 */
package com.selnoren.bogracer.ads;

public enum AdProvider {
	icon,
	giftiz	
}
