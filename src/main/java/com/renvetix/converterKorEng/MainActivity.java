/*
 * Sets up the single screen: a WebView running the bundled index.html, with the Java bridge,
 * text-to-speech, remote config and ads started beforehand.
 */
package com.renvetix.converterKorEng;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		WebView webView = findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// The page reaches the bridge as window.Android.
		webView.addJavascriptInterface(new WebAppInterface(this, webView, new Handler()), "Android");
		// After the bridge: TtsManager.onInit calls WebAppInterface.getInstance().
		TtsManager.init(this);
		RemoteConfigManager.initRemoteConfig(this);
		// Needs setContentView done, as it finds the ad containers by id.
		AdManager.loadAds(this);
		// Loaded last, since an interface added with addJavascriptInterface reaches only pages
		// loaded after the call.
		webView.loadUrl("file:///android_asset/index.html");
	}
}
