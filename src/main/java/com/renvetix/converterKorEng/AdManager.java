/*
 * Puts two ad views into the layout's adBanner and adVideo containers, notes when each reports
 * loaded, and switches their visibility on request. The load listeners set the loaded flags and
 * the banner height that getBannerHeight later reads. The banner calls need bannerView, which only
 * loadAds sets, so loadAds must run first; the video calls find their container by id each time.
 */
package com.renvetix.converterKorEng;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * The banner along the bottom of the page and the video ad over it. The banner's shown state and
 * height live in WebAppInterface.IS_SHOW_ADMOB_BANNER and WebAppInterface.ADMOB_BANNER_HEIGHT.
 */
public class AdManager {

	private static AdView bannerView;
	/**
	 * Set only by the listeners' onAdLoaded callbacks and cleared on every loadAds, so they report
	 * the most recent load.
	 */
	private static boolean loadedBanner;
	private static boolean loadedVideo;

	public static void loadAds(Activity activity) {
		// Clearing first means a second loadAds reads as not loaded until the new views call back.
		loadedBanner = false;
		loadedVideo = false;
		bannerView = loadAd(activity, R.id.adBanner, AdSize.BANNER, new AdListener() {

			@Override
			public void onAdLoaded() {
				// The height comes from the AdSize, not the measured view, so it is in dp: 50 for
				// BANNER.
				WebAppInterface.ADMOB_BANNER_HEIGHT = AdSize.BANNER.getHeight();
				loadedBanner = true;
			}
		});
		loadAd(activity, R.id.adVideo, AdSize.MEDIUM_RECTANGLE, new AdListener() {

			@Override
			public void onAdLoaded() {
				loadedVideo = true;
			}
		});
		// The stored flag is applied at once, without waiting for the load, so a banner hidden
		// earlier stays hidden.
		bannerView.setVisibility(WebAppInterface.IS_SHOW_ADMOB_BANNER ? View.VISIBLE : View.GONE);
	}

	/**
	 * The listener is attached before loadAd so the loaded callback reaches it; the container must
	 * be a ViewGroup for the cast.
	 */
	private static AdView loadAd(Activity activity, int containerId, AdSize adSize, AdListener listener) {
		AdView adView = new AdView(activity);
		adView.setAdSize(adSize);
		adView.setAdListener(listener);
		((ViewGroup) activity.findViewById(containerId)).addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
		return adView;
	}

	public static boolean isLoadedBanner() {
		return loadedBanner;
	}

	public static void showBanner() {
		WebAppInterface.IS_SHOW_ADMOB_BANNER = true;
		bannerView.setVisibility(View.VISIBLE);
	}

	public static void hideBanner() {
		WebAppInterface.IS_SHOW_ADMOB_BANNER = false;
		bannerView.setVisibility(View.GONE);
	}

	/**
	 * The banner's height in dp while it is shown, 0 while it is hidden.
	 */
	public static int getBannerHeight() {
		// After a banner load and showBanner this gives 50; after hideBanner it gives 0 whatever
		// the stored height.
		return WebAppInterface.IS_SHOW_ADMOB_BANNER ? WebAppInterface.ADMOB_BANNER_HEIGHT : 0;
	}

	public static boolean isLoadedVideo() {
		return loadedVideo;
	}

	public static void showVideoAd(Activity activity) {
		activity.findViewById(R.id.adVideo).setVisibility(View.VISIBLE);
	}

	public static void hideVideoAd(Activity activity) {
		activity.findViewById(R.id.adVideo).setVisibility(View.GONE);
	}
}
