/*
 * Shows a MoPub banner inside a floating, animated panel so that it can serve as a MoPub custom
 * interstitial. Loading creates the banner and a listener object that forwards the banner's load,
 * failure and click events to the interstitial listener. Showing builds a view tree around the
 * banner, attaches it to the window manager as a full-screen panel and slides it up from the
 * bottom. The close button slides it back down, and the end of that animation removes the panel,
 * destroys the banner and reports dismissal. All of these steps share mContext, the view fields
 * and moPubView, so loadInterstitial must run before showInterstitial.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class InterstitialMopub300x250 extends CustomEventInterstitial {

	private final String AD_UNIT_ID = "adUnitID";
	private final String LOG_TAG = "MoPub";
	/**
	 * The activity passed to loadInterstitial; every display, asset and window-manager lookup goes
	 * through it, so it is null until a load has run.
	 */
	private Activity mContext;
	CustomEventInterstitialListener mInterstitialListener;
	private ImageView adCloseButtonView;
	private View adFrameView;
	private RelativeLayout adFrameLayout;
	RelativeLayout adContainerLayout;
	private View adOverlay;
	private RelativeLayout adLayout;
	/**
	 * Set by loadInterstitial and reset to null when the banner fails. That makes createAdLayout
	 * leave the white frame empty, and the close and invalidate paths skip destroy.
	 */
	MoPubView moPubView = null;
	private static boolean bDebug = false;

	public InterstitialMopub300x250() {
		mContext = null;
	}

	private void createAdLayout() {

		DisplayMetrics dm = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Sizes are in dp scaled by screen density; at density 2.0 the frame is 640x540 px and,
		// with the 116 px footer, the container is 640x656 px.
		float adWidth = 320 * dm.density;
		float adHeight = 270 * dm.density;
		float adFooterHeight = 58 * dm.density;

		// create floating ad UI
		adCloseButtonView = new ImageView(mContext);
		Bitmap bitmap_close = getBitmapFromAsset("ad-close.png");
		// Tagging the bitmap as xhigh density (320 dpi) makes the ImageView scale it against the
		// screen density, so on a density 2.0 screen it is drawn at its pixel size.
		bitmap_close.setDensity(DisplayMetrics.DENSITY_XHIGH);
		adCloseButtonView.setImageBitmap(bitmap_close);
		adCloseButtonView.setAdjustViewBounds(true);
		RelativeLayout.LayoutParams adCloseViewLayout = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// The close button is pinned to the top right; the frame is centred in the container,
		// which is 58 dp taller, so at density 2.0 it leaves a 58 px band above the frame for the
		// button.
		adCloseViewLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		adContainerLayout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams adContainerLayoutLayout = new RelativeLayout.LayoutParams(
				(int) adWidth, (int) (adHeight + adFooterHeight));
		adContainerLayoutLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		adContainerLayoutLayout.addRule(RelativeLayout.CENTER_VERTICAL);

		adFrameLayout = new RelativeLayout(mContext);
		adFrameLayout.setBackgroundColor(Color.WHITE);
		RelativeLayout.LayoutParams adFrameViewLayout = new RelativeLayout.LayoutParams(
				(int) adWidth, (int) adHeight);
		adFrameViewLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		adFrameViewLayout.addRule(RelativeLayout.CENTER_VERTICAL);

		adOverlay = new View(mContext);
		adOverlay.setBackgroundColor(getRandomColor());
		RelativeLayout.LayoutParams adOverlayLayout = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);

		adLayout = new RelativeLayout(mContext);
		// The overlay is added first so that it lies beneath the container and tints the whole
		// screen behind the ad.
		adLayout.addView(adOverlay, adOverlayLayout);
		adLayout.addView(adContainerLayout, adContainerLayoutLayout);

		adContainerLayout.addView(adCloseButtonView, adCloseViewLayout);
		adContainerLayout.addView(adFrameLayout, adFrameViewLayout);

		RelativeLayout.LayoutParams moPubViewLayout = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		moPubViewLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		moPubViewLayout.addRule(RelativeLayout.CENTER_VERTICAL);
		if (moPubView != null)
			adFrameLayout.addView(moPubView, moPubViewLayout);

		// set click events
		adCloseButtonView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				close();
			}
		});
	}

	/**
	 * Runs when the slide-out ends. The layout is removed from the window before the banner, if
	 * any, is destroyed and the views are cleared. Dismissal is reported last.
	 */
	final void didCloseFinished() {
		removeLayoutFromWindow();
		if (moPubView != null)
			moPubView.destroy();
		adFrameLayout.removeAllViews();
		adContainerLayout.removeAllViews();
		adLayout.removeAllViews();
		mInterstitialListener.onInterstitialDismissed();
	}

	final void didOpenFinished() {
		mInterstitialListener.onInterstitialShown();

	}

	private Bitmap getBitmapFromAsset(String strName) {
		AssetManager assetManager = mContext.getAssets();

		// If the asset cannot be opened, the exception is only printed and the null stream is
		// still handed to the decoder.
		InputStream istr = null;
		try {
			istr = assetManager.open(strName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Bitmap bitmap = BitmapFactory.decodeStream(istr);
		try {
			if (istr != null)
				istr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	private int getRandomColor() {
		int r = 0, g = 0, b = 0;
		// Math.random() is in [0, 1), so the product truncates to 0..8 and each case picks one of
		// nine fixed colours with equal chance.
		switch ((int) (Math.random() * 9)) {
		case 0:
			r = 136;
			g = 199;
			b = 108;
			break;
		case 1:
			r = 223;
			g = 203;
			b = 93;
			break;
		case 2:
			r = 48;
			g = 168;
			b = 161;
			break;
		case 3:
			r = 39;
			g = 95;
			b = 58;
			break;
		case 4:
			r = 164;
			g = 67;
			b = 68;
			break;
		case 5:
			r = 89;
			g = 68;
			b = 30;
			break;
		case 6:
			r = 149;
			g = 248;
			b = 239;
			break;
		case 7:
			r = 71;
			g = 69;
			b = 152;
			break;
		case 8:
			r = 132;
			g = 78;
			b = 138;
			break;
		}
		return Color.rgb(r, g, b);
	}

	protected void LogD(String msg) {
		// debug logging is not emitted
		if (bDebug) {
		}
	}

	protected void addLayoutToWindow() {
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// This creates a full-screen panel window over the activity. FLAG_NOT_FOCUSABLE keeps key
		// input with the window beneath, and the translucent format lets the activity show through
		// the overlay's partial alpha.
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
		params.width = WindowManager.LayoutParams.FILL_PARENT;
		params.height = WindowManager.LayoutParams.FILL_PARENT;
		params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		params.format = PixelFormat.TRANSLUCENT;
		wm.addView(adLayout, params);
	}

	public void animateIn() {

		// animate the adContainerLayout from the bottom to the centre
		final DisplayMetrics dm = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
		final float adContainerHeight = 328 * dm.density;
		// Offset from the centre to just below the screen: half the screen height (integer
		// division) plus half the 328 dp container, e.g. 960 + 328 = 1288 px on a 1920 px tall
		// screen at density 2.0.
		final float translate = dm.heightPixels / 2
				+ adContainerHeight / 2;

		Animation animation = new TranslateAnimation(0, 0, translate, 0);
		animation.setDuration(500);
		animation.setInterpolator(new DecelerateInterpolator());
		// Hidden until the animation starts, so the container is not drawn at its resting centre
		// before the slide begins.
		adContainerLayout.setVisibility(View.GONE);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				adContainerLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// onInterstitialShown is reported only when the slide-in completes, not when the
				// window is added.
				didOpenFinished();
			}
		});
		adContainerLayout.bringToFront();
		adContainerLayout.startAnimation(animation);

		// animate the adOverlay from transparent to solid
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 0.9f);
		alphaAnimation.setDuration(500);
		// Fill-after holds the overlay at 0.9 alpha once the fade ends; without it the view would
		// return to its own fully opaque colour.
		alphaAnimation.setFillAfter(true);
		alphaAnimation.setInterpolator(new LinearInterpolator());
		adOverlay.startAnimation(alphaAnimation);

	}

	public void animateOut() {

		// animate the adContainerLayout from the centre to the bottom
		final DisplayMetrics dm = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
		final float adContainerHeight = 328 * dm.density;
		final float translate = dm.heightPixels / 2
				+ adContainerHeight / 2;

		Animation animation = new TranslateAnimation(0, 0, 0, translate);
		animation.setDuration(500);
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Teardown waits for the slide-out to end, so the window stays attached while the
				// panel is still moving.
				didCloseFinished();
			}
		});
		adContainerLayout.startAnimation(animation);

		// animate the adOverlay from solid to transparent
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.9f, 0.0f);
		// Keeps the overlay transparent after the fade until didCloseFinished removes the window.
		alphaAnimation.setFillAfter(true);
		alphaAnimation.setDuration(500);
		alphaAnimation.setInterpolator(new LinearInterpolator());
		adOverlay.startAnimation(alphaAnimation);
	}

	/**
	 * Called by the close button; dismissal is reported only after the out animation finishes.
	 */
	public void close() {
		animateOut();
	}

	@Override
	protected void loadInterstitial(Context context,
			CustomEventInterstitial.CustomEventInterstitialListener interstitialListener,
			Map extras, Map urlData) {
		mContext = (Activity) context;
		mInterstitialListener = interstitialListener;
		Log.i(LOG_TAG, "300x250Interstitial load. AppId: "
				+ urlData.get(AD_UNIT_ID));
		            
        // The banner starts loading here; the interstitial counts as loaded only when the listener
        // relays onBannerLoaded.
        moPubView = new MoPubView(context);
        moPubView.setAdUnitId((String) urlData.get(AD_UNIT_ID));
        moPubView.setBannerAdListener(new Mopub300x250Listener(this));
		moPubView.loadAd();

	}

	@Override
	protected void onInvalidate() {
		if (moPubView != null)
			moPubView.destroy();
	}

	protected void removeLayoutFromWindow() {
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		wm.removeView(adLayout);
	}

	@Override
	protected void showInterstitial() {
		// Order matters: the views must exist before the window is added, and the window must hold
		// them before the animation runs.
		createAdLayout();
		addLayoutToWindow();
		animateIn();
	}

	/**
	 * A static nested listener that holds its interstitial explicitly and reaches that
	 * interstitial's package-private listener and banner fields.
	 */
	static class Mopub300x250Listener implements MoPubView.BannerAdListener {
		final InterstitialMopub300x250 interstitial;

		Mopub300x250Listener(InterstitialMopub300x250 interstitial) {
			this.interstitial = interstitial;
		}

		@Override
		public void onBannerClicked(MoPubView view) {
			interstitial.LogD("300x250 onBannerClicked invoked");
			interstitial.mInterstitialListener.onInterstitialClicked();
		}

		@Override
		public void onBannerCollapsed(MoPubView view) {
			interstitial.LogD("300x250 onBannerCollapsed invoked");
		}

		@Override
		public void onBannerExpanded(MoPubView view) {
			interstitial.LogD("300x250 onBannerExpanded invoked");
		}

		@Override
		public void onBannerFailed(MoPubView view, MoPubErrorCode errorCode) {
			interstitial.LogD("300x250 onBannerFailed invoked");
			interstitial.mInterstitialListener.onInterstitialFailed(errorCode);
			interstitial.moPubView.destroy();
			interstitial.moPubView = null;
		}

		@Override
		public void onBannerLoaded(MoPubView view) {
			interstitial.LogD("300x250 onBannerLoaded invoked");
			interstitial.mInterstitialListener.onInterstitialLoaded();
		}

	}
}
