// Stand-in for the Google Mobile Ads SDK's AdView (an ad service, not served by Maven Central):
// a plain view of one solid colour at its ad size, that "loads" with no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {

	private AdSize adSize;
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(255, 193, 7));
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/** Reports onAdLoaded on the main thread. */
	public void loadAd(AdRequest request) {
		// The request is ignored and the load never fails, unlike the SDK's AdView.
		new Handler(Looper.getMainLooper()).post(() -> adListener.onAdLoaded());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(Math.round(adSize.getWidth() * density), Math.round(adSize.getHeight() * density));
	}
}
