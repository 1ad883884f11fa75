/*
 * Bridges the cocos2d-x ads plugin calls to two button ads and an interstitial that subclasses
 * implement. Requests arrive as string tables keyed by "type"; showAds and hideAds decode them and
 * post small Runnable tasks through PluginWrapper.runOnMainThread, where all view work happens.
 * The constructor posts creation of a full-screen RelativeLayout overlay that the buttons are
 * added to. configDeveloperInfo sets up the interstitial and starts button loading once
 * AdsSettings is loaded. Button position and the show permission flags are shared fields that
 * ButtonAd reads.
 */
package com.selnoren.bogracer.ads;

import android.content.Context;
import android.util.Log;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.util.Hashtable;

import org.cocos2dx.plugin.InterfaceAds;
import org.cocos2dx.plugin.PluginWrapper;

public abstract class AdsManager implements InterfaceAds {
	
	private final String LOG_TAG = "AdsManager";
	
	public Context mContext = null;
	private boolean bDebug = false;
	
	/**
	 * Slots 1 and 2, filled by subclasses through setButton; either may stay null, and each task
	 * checks before use.
	 */
	ButtonAd buttonAd1;
	ButtonAd buttonAd2;
	
	/**
	 * Set together with canShowButtons by a type 5 request; false until then.
	 */
	public boolean canShowInterstitial = false;
	
	/**
	 * ButtonAd.setView attaches a newly set view only while this is true.
	 */
	protected boolean canShowButtons = false;
	/**
	 * Fractions of screen width and height, e.g. 0.9 puts the button's right edge at 90% of the
	 * width; 0 until showButtons is called, which keeps setView from attaching.
	 */
	protected float buttonX;
	protected float buttonY;
	
	RelativeLayout rootLayout;
	
	private String mKeywords;
	
	/**
	 * Values of the "type" key; only 1, 3, 30 and 5 lead to any action, the phone, tablet and
	 * banner codes are never matched.
	 */
	private final String KEY_TYPE = "type";
	private final String AD_TYPE_BUTTON = "1";
	private final String AD_TYPE_BUTTON_PHONE = "11";
	private final String AD_TYPE_BUTTON_TAB = "12";
	
	private final String AD_TYPE_BANNER_BOTTOM = "2";
	private final String AD_TYPE_BANNER_BOTTOM_PHONE = "21";
	private final String AD_TYPE_BANNER_BOTTOM_TAB = "22";
	
	private final String AD_TYPE_INTERSTITIAL = "3";
	private final String AD_TYPE_INTERSTITIAL_PRELOAD  = "30";
	private final String AD_TYPE_INTERSTITIAL_PHONE = "31";
	private final String AD_TYPE_INTERSTITIAL_TAB = "32";
	
	private final String AD_TYPE_AUTOREFRESH = "4";
	private final String AD_TYPE_CANSHOW_INTERSTITIAL = "5";
	
    public AdsManager(Context context) {
        this.mContext = context;
        
        // Posted so the view is built on the UI thread; rootLayout stays null until this task has
        // run.
        PluginWrapper.runOnMainThread(new CreateRootLayoutTask(this));
    }

	/**
	 * @Description : Define a public function in order to get sdk's version name 
	 */
    public String getSDKVersion() {
    	return "1.0";
    }
    
	
	/**
	 * @Description : Define a public function in order to get plugin's version name 
	 */
    public String getPluginVersion() {
    	return "1.0";
    }
    
	public void LogD(String msg) {
		// debug logging is disabled in this build
    }
    
    /**
     * e must be non-null; the exception is both logged under LOG_TAG and printed to standard
     * error.
     */
    protected void LogE(String msg, Exception e) {
        Log.e(LOG_TAG, msg, e);
        e.printStackTrace();
    }
    
    public WindowManager getWindowManager() {
    	return (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    }

    
	public String getKeywords() {
		// With no default keywords and mKeywords "race", this returns ",race". No keywords give ",".
		return defaultKeywords() + "," + ((mKeywords != null) ? mKeywords : "");
	}

	public void setKeywords(String keywords) {
		this.mKeywords = keywords;
	}
	
	protected String defaultKeywords() {
		return "";
	}

	
	@Override
	public void configDeveloperInfo(Hashtable<String, String> appInfo) {
		// A missing keywords entry sets null, which getKeywords treats as empty; a null appInfo is
		// caught here and setup still continues.
		try {
			setKeywords(appInfo.get("keywords"));
		} catch (Exception e) {
            LogE("initAppInfo, The format of appInfo is wrong", e);
		}
		
		initInterstitial();
		
		// If settings are not loaded yet, button loading waits for the settings callback instead.
		if (AdsSettings.INSTANCE.isLoaded()) {
			initButtons();
		} else {
			AdsSettings.INSTANCE.addCallback(new InitButtonsListener(this));
		}
	}

	@Override
	public void showAds(Hashtable<String, String> appInfo, int pos) {
		// Called on every request, before the type is checked.
		AdsSettings.INSTANCE.initialize();
		
		try {
			final String type = appInfo.get(KEY_TYPE);
			if (AD_TYPE_BUTTON.equals(type)) {
				// Float.valueOf throws on a missing or non-numeric value; the catch then logs and
				// nothing is shown.
				final float x = Float.valueOf(appInfo.get("x"));
				final float y = Float.valueOf(appInfo.get("y"));
				
				
				// Two main-thread hops follow: this task calls showButtons, which stores x and y
				// and posts ShowButtonsTask.
				PluginWrapper.runOnMainThread(new ShowButtonsAtTask(this, x, y));
			}
			else if (AD_TYPE_INTERSTITIAL.equals(type)) {
				PluginWrapper.runOnMainThread(new ShowInterstitialTask(this));
			}
			else if (AD_TYPE_INTERSTITIAL_PRELOAD.equals(type)) {
				// Type 30 does nothing unless the settings enable preloading.
				if(AdsSettings.INSTANCE.isPreload()){
					PluginWrapper.runOnMainThread(new PreloadInterstitialTask(this));
				}
			}
			else if (AD_TYPE_CANSHOW_INTERSTITIAL.equals(type)) {
				final String val = appInfo.get("action");
				// Only the exact action "1" enables both; anything else, including none, disables
				// them, which stops setView from attaching newly loaded views.
				canShowButtons = canShowInterstitial = ((val != null) && val.equals("1"));
			}
		} catch (Exception e) {
	        LogE("Error when show Ads ( " + appInfo.toString() + " )", e);
		}
	}



	@Override
	public void hideAds(Hashtable<String, String> appInfo) {
		try {
			// Only type 1 acts; the interstitial and autorefresh branches are empty, and actions
			// other than hide or unhide are ignored.
			final String type = appInfo.get(KEY_TYPE);

			if (AD_TYPE_BUTTON.equals(type)) {
				final String action = appInfo.get("action");
				if (action != null && "hide".equals(action)) {
					hideButtons();
				} else if (action != null && "unhide".equals(action)) {
					unhideButtons();
				}
			} 
			else if (AD_TYPE_INTERSTITIAL.equals(type)) {
			} 
			else if (AD_TYPE_AUTOREFRESH.equals(type)) {
			}
			
		} catch (Exception e) {
			LogE("Error when hide Ads ( " + appInfo.toString() + " )", e);
		}
	}
	

	@Override
	public void setDebugMode(boolean isDebugMode) {
		bDebug = isDebugMode;
	}
	
	/**
	 * Numbers other than 1 and 2 are ignored.
	 */
	public void setButton(int number, ButtonAd buttonAd) {
		switch (number) {
		case 1:
			buttonAd1 = buttonAd;
			break;
			
		case 2:
			buttonAd2 = buttonAd;
			break;

		default:
			break;
		}
	}
	
	/**
	 * Returns null for an unset slot or any other number.
	 */
	public ButtonAd getButton(int number) {
		switch (number) {
		case 1:
			return buttonAd1;
		case 2:
			return buttonAd2;
		}
		
		return null;
	}

	/**
	 * Posts LoadButtonsTask, which calls loadButton(1) then loadButton(2).
	 */
	protected void initButtons() {
		PluginWrapper.runOnMainThread(new LoadButtonsTask(this));
	}
	
	/**
	 * Subclasses create the button for the slot here; LoadButtonsTask passes 1 and 2.
	 */
	protected abstract void loadButton(int index);
	
	protected void preloadButtons() {
		PluginWrapper.runOnMainThread(new PreloadButtonsTask(this));
	}
	
	/**
	 * Position is stored before posting so views set later through setView see it too.
	 */
	protected void showButtons(float x, float y) {
		buttonX = x;
		buttonY = y;
		
		PluginWrapper.runOnMainThread(new ShowButtonsTask(this));
	}
	
	protected void hideButtons() {
		PluginWrapper.runOnMainThread(new HideButtonsTask(this));
	}
	
	protected void unhideButtons() {
		PluginWrapper.runOnMainThread(new UnhideButtonsTask(this));
	}
	

	protected abstract void initInterstitial();
	
	protected abstract void loadInterstitial();
	
	protected abstract void showInterstitial();

	@Override
	public void queryPoints() {
		// not implemented for ads
	}

	@Override
	public void spendPoints(int points) {
		// not implemented for ads
	}
}
