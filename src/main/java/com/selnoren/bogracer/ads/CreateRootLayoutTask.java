/*
 * Builds the full-screen RelativeLayout overlay that button ads are added to and lays it over the
 * activity's content; mContext must be an Activity for the cast.
 */
package com.selnoren.bogracer.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

final class CreateRootLayoutTask implements Runnable {
	
	final AdsManager owner;

	CreateRootLayoutTask(AdsManager owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.rootLayout = new RelativeLayout(owner.mContext);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		((Activity) owner.mContext).addContentView(owner.rootLayout, params);
	}
}
