/*
 * Controls one button ad's view: when it is attached to the manager's overlay, where it goes and
 * how often a fresh ad is loaded. Subclasses implement load and hand the result to setView; show,
 * preload and setVisible decide whether the view is attached through makeLayout or removed.
 * showCount counts shows against the per-slot rate from AdsSettings, so a new load happens only
 * when the count passes the rate. All of this touches views, and the manager's tasks run it on the
 * main thread.
 */
package com.selnoren.bogracer.ads;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

public abstract class ButtonAd {
	
	final AdsManager manager;
	
	private View view;
	private boolean isVisible;
	/**
	 * Starts at 1; show loads when it exceeds the rate and resets it to 1.
	 */
	private int showCount;
	/**
	 * Slot 1 or 2; picks the rate and the vertical offset in makeLayout.
	 */
	public int number;

	public ButtonAd(AdsManager manager) {
		this.manager = manager;
		
		showCount = 1;
		isVisible = false;
	}
	
	/**
	 * Any other number falls back to a rate of 3. A rate of 0 or less stops show and preload from
	 * loading.
	 */
	private int getRate() {
		if (number == 1) {
			return AdsSettings.INSTANCE.getRateButton1();
		} else if (number == 2) {
			return AdsSettings.INSTANCE.getRateButton2();
		}
		
		return 3;
	}
	
	/**
	 * Slides the view in from size pixels to the right over 200 ms, slowing toward the end.
	 */
	protected void animateIn(float size) {
		if (view != null) {
			view.clearAnimation();

			TranslateAnimation anim = new TranslateAnimation(size, 0.0f, 0.0f, 0.0f);
			anim.setDuration(200);
			anim.setInterpolator(new DecelerateInterpolator());

			view.startAnimation(anim);
		}
	}
	
	public int getNumber() {
		return number;
	}
	
	public abstract void load();
	
	protected void makeLayout() {
		// Runs only for a view not yet attached, so repeated setVisible(true) calls do not add it
		// twice.
		if (view != null && view.getParent() == null) {
			
			int sizeDp = 50;
			if (AdsSettings.INSTANCE.isTablet()) {
				sizeDp = 100;
			}
			
			DisplayMetrics disp = new DisplayMetrics();
			manager.getWindowManager().getDefaultDisplay().getMetrics(disp);
			float scale = disp.density;
			// e.g. 50 dp at density 2.0 gives 100 px, or 200 px on a tablet.
			float size = sizeDp * scale;

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)size, (int)size);
			// Right edge at buttonX of the width, button 1 centred on buttonY, each further slot
			// 1.25 sizes lower. e.g. 1080x1920, x 0.9, y 0.5, size 100: left 872, top 910 for
			// button 1 and 1035 for button 2.
			params.leftMargin  = (int) (manager.buttonX * disp.widthPixels - size);
			params.topMargin   = (int) (manager.buttonY * disp.heightPixels - size / 2 + size * 1.25f * (number - 1));
			
			manager.rootLayout.addView(view, params);
			animateIn(size);
			
			onShow();
		}
	}
	
	protected void onShow() {
	}
	
	public void preload() {
		// Loads once showCount reaches the rate while hidden. Reset to 0 so the next show() counts 1.
		if (showCount > (getRate() - 1) && !isVisible() && getRate() > 0) {
			showCount = 0;
			load();
		}
	}
	
	/**
	 * Clearing view makes setVisible and makeLayout do nothing until setView supplies a new one.
	 */
	public void removeView() {
		if (view != null) {
			manager.rootLayout.removeView(view);
			view = null;
		}
	}
	
	public void setNumber(int number) {
		this.number = number;
	}

	/**
	 * Any earlier view is taken off the overlay first, so a slot holds at most one view.
	 */
	public void setView(View view) {
		removeView();
		
		this.view = view;
		
		manager.LogD("Set button( " + number + " ) X:" + manager.buttonX + ", Y:" + manager.buttonY + ", canShow:" + ((manager.canShowButtons) ? "YES" : "NO"));
		
		// Attaches now only if the button is not hidden, a position above 0 is set and showing is
		// allowed. Otherwise setVisible(true) attaches it later.
		if (isVisible && manager.buttonX > 0 && manager.buttonY > 0 && manager.canShowButtons) {
			makeLayout();
		}
	}
	
	public boolean isVisible() {
		return isVisible;
	}

	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
		
		if (view != null) {
			if (isVisible) {
				makeLayout();
			} else {
				if (view.getParent() != null) {
					manager.rootLayout.removeView(view);
				}
			}
		}
	}

	/**
	 * e.g. rate 3: the count goes 2, then 3 with the current view shown, then 4 reloads and resets
	 * to 1.
	 */
	public void show() {
		manager.LogD("Skip button( " + number + " ) rate: " + showCount + " of " + getRate());
		
		showCount++;
		// A view that the load below or a pending load brings is attached unless hidden meanwhile.
		isVisible = true;
		if (showCount > getRate() && getRate() > 0) {
			showCount = 1;
			load();
		} else if (view != null) {
			setVisible(true);
		}
	}
	
	public View getView() {
		return view;
	}
}
