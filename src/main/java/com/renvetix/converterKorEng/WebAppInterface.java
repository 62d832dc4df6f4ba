/*
 * Bridges JavaScript running in a WebView to native features. The page can call the methods marked
 * @JavascriptInterface, and results return either as return values or by loading javascript: URLs
 * that call MA callbacks on the page. Bridge calls arrive off the UI thread, so any work that
 * touches the WebView or ad views is posted through the handler. The constructor opens the
 * database and stores itself as the static instance that TtsManager uses to report readiness, so
 * an instance must exist before TTS initialization completes.
 */
package com.renvetix.converterKorEng;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebAppInterface {

	/**
	 * Holds the most recently constructed instance, and is null until the constructor runs.
	 */
	private static WebAppInterface instance;
	private WebView mWebView;
	private Activity activity;
	private Handler handler;

	WebAppInterface(Activity activity, WebView mWebView, Handler handler) {
		this.activity = activity;
		this.mWebView = mWebView;
		this.handler = handler;

		// Opened here so the database bridge methods below can call SqlLitePlugin directly.
		SqlLitePlugin.openDatabase(activity);
		instance = this;
		Log.d("WebAppInterface", "Init");
	}

	public static WebAppInterface getInstance() {
		return instance;
	}

	@JavascriptInterface
	public void showSoftKeyboard() {
		// The WebView is touched only on the UI thread, hence the post.
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (mWebView.requestFocus()) {
					InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(mWebView, InputMethodManager.SHOW_IMPLICIT);
				}
			}
		});
	}

	/**
	 * Does nothing while no banner is loaded. Otherwise it shows the banner on the UI thread and
	 * then reports the banner height to the page.
	 */
	@JavascriptInterface
	public void showAdmobBanner() {
		try {
			if (AdManager.isLoadedBanner()) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						AdManager.showBanner();
						mWebView.loadUrl("javascript:MA.onAdBannerLoaded(" + AdManager.getBannerHeight() + ");");
					}
				});
			}
		} catch (Exception e) {
			Log.e("showAdmobBanner", "error", e);
		}
	}

	/**
	 * After hiding, the height is reported through the same onAdBannerLoaded callback that showing
	 * uses.
	 */
	@JavascriptInterface
	public void hideAdmobBanner() {
		try {
			if (AdManager.isLoadedBanner()) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						AdManager.hideBanner();
						mWebView.loadUrl("javascript:MA.onAdBannerLoaded(" + AdManager.getBannerHeight() + ");");
					}
				});
			}
		} catch (Exception e) {
			Log.e("hideAdmobBanner", "error", e);
		}
	}

	/**
	 * The page always gets an answer through MA.onAdVideoShow: true when a loaded video was shown,
	 * false otherwise.
	 */
	@JavascriptInterface
	public void showAdVideo() {
		try {
			if (AdManager.isLoadedVideo()) {
				Log.d("WebAppInterface", "showAdVideo:true");
				handler.post(new Runnable() {

					@Override
					public void run() {
						AdManager.showVideoAd(activity);
						mWebView.loadUrl("javascript:MA.onAdVideoShow(true);");
					}
				});
			} else {
				Log.d("WebAppInterface", "showAdVideo:false");
				handler.post(new Runnable() {

					@Override
					public void run() {
						mWebView.loadUrl("javascript:MA.onAdVideoShow(false);");
					}
				});
			}
		} catch (Exception e) {
			Log.e("datepicker", "error", e);
		}
	}

	/**
	 * MA.onAdVideoHide is sent in both branches, so the page is told whether or not a video was
	 * loaded.
	 */
	@JavascriptInterface
	public void hideAdVideo() {
		try {
			if (AdManager.isLoadedVideo()) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						AdManager.hideVideoAd(activity);
						mWebView.loadUrl("javascript:MA.onAdVideoHide();");
					}
				});
			} else {
				handler.post(new Runnable() {

					@Override
					public void run() {
						mWebView.loadUrl("javascript:MA.onAdVideoHide();");
					}
				});
			}
		} catch (Exception e) {
			Log.e("datepicker", "error", e);
		}
	}

	@JavascriptInterface
	public int getAdmobBannerHeight() {
		return AdManager.getBannerHeight();
	}

	@JavascriptInterface
	public void showToast(String toast) {
		Toast.makeText(activity, toast, Toast.LENGTH_LONG).show();
	}

	/**
	 * Returns the language code of the default locale, for example en or ko.
	 */
	@JavascriptInterface
	public String getDefaultLang() {
		return Locale.getDefault().getLanguage();
	}

	@JavascriptInterface
	public void exit() {
		activity.finish();
	}

	//DB
	@JavascriptInterface
	public String selectList(int page) throws JSONException {
		// web page를 받음
		List<Map<String, Object>> resultList = SqlLitePlugin.selectList(page);
		Log.d("WebAppInterface", "selectList:page:" + page);
		// JSONArray turns each row map into an object, giving a string such as
		// [{"uid":2,"kor":"…","eng":"…"}].
		return new JSONArray(resultList).toString();
	}

	@JavascriptInterface
	public int count() {
		return SqlLitePlugin.count();
	}

	@JavascriptInterface
	public void insert(String kor, String eng) {
		Log.d("WebAppInterface", "insert");
		try {
			SqlLitePlugin.insert(kor, eng);
		} catch (Exception e) {
			Log.e("insert", "error", e);
		}
	}

	/**
	 * rowId arrives from JavaScript as a string. A non-numeric value or a database error is logged
	 * and returns 0, the same result as when no row matches.
	 */
	@JavascriptInterface
	public int update(String kor, String eng, String rowId) {
		Log.d("WebAppInterface", "update");
		try {
			return SqlLitePlugin.update(kor, eng, Integer.parseInt(rowId));
		} catch (Exception e) {
			Log.e("update", "error", e);
			return 0;
		}
	}

	/**
	 * A rowId that does not parse as an integer is logged and the call is ignored.
	 */
	@JavascriptInterface
	public void remove(String rowId) {
		Log.d("TODO", "WebAppInterface:remove:" + rowId);
		try {
			SqlLitePlugin.remove(Integer.parseInt(rowId));
		} catch (Exception e) {
			Log.e("remove", "error", e);
		}
	}

	/**
	 * Returns the row as a JSON object string. If anything in the lookup throws, it logs the error
	 * and returns null, which the page receives as null.
	 */
	@JavascriptInterface
	public String selectOne(String rowId) {
		Log.d("TODO", "WebAppInterface:selectOne:" + rowId);
		try {
			Map<String, Object> map = SqlLitePlugin.selectOne(Integer.parseInt(rowId));
			return new JSONObject(map).toString();
		} catch (Exception e) {
			Log.e("TODO", "WebAppInterface:selectOne:error", e);
		}
		return null;
	}

	// PREFERENCES
	// 웹에서 설정값을 저장
	@JavascriptInterface
	public void setPreference(String key, String value) {
		Log.d("WebAppInterface", "setPreference:" + key + ":" + value);
		PreferenceManager.setString(activity, key, value);
	}

	// 설정값을 가져옴(웹 -> Local)
	@JavascriptInterface
	public String getPreference(String key) {
		String value = PreferenceManager.getString(activity, key);
		Log.d("WebAppInterface", "getPreference:" + key + ":" + value);
		return value;
	}

	/**
	 * Posts to the UI thread so native code on any thread can run script in the page.
	 */
	public void execJavascript(final String script) {
		Log.d("WebAppInterface", "execJavascript:" + script);
		try {
			handler.post(new Runnable() {

				@Override
				public void run() {
					mWebView.loadUrl("javascript:" + script);
				}
			});
		} catch (Exception e) {
			Log.e("WebAppInterface", "execJavascript:" + script, e);
		}
	}

	// TTS
	public void onInitTTS() {
		Log.d("WebAppInterface", "onInitTTS");
		execJavascript("MA.onInitTTS();");
	}

	@JavascriptInterface
	public void startTTS(String msg) {
		Log.d("WebAppInterface", "startTTS:" + msg);
		// Below Lollipop the request is ignored, because startSpeak uses the four-argument speak
		// call added in API 21.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			TtsManager.startSpeak(msg);
		}
	}

	@JavascriptInterface
	public void goOtherApps() {
		LogUtil.d("WebAppInterface", "goOtherApps");
		if (activity != null) {
			try {
				// Tries the store app's URI first. If no activity can handle it, the catch opens
				// the equivalent web page instead.
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=monthlyapp")));
			} catch (ActivityNotFoundException anfe) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=monthlyapp")));
			}
		}
	}

	public static boolean IS_SHOW_ADMOB_BANNER = true;
	public static int ADMOB_BANNER_HEIGHT = 0;
}
