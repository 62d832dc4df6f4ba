/*
 * Robolectric tests that call WebAppInterface methods as the page would and check the effects.
 * Each test gets a fresh activity and bridge from start(). Replies to the page are javascript:
 * URLs loaded into the WebView, so pageGot idles the main looper to run posted work and then reads
 * the last loaded URL. Row counts are taken before and after, so rows already present do not
 * matter.
 */
package com.renvetix.converterKorEng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** The page's calls through the bridge that MainActivity registers on its WebView. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity activity;
	private WebView webView;
	private WebAppInterface bridge;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		webView = activity.findViewById(R.id.webView);
		// The same object MainActivity registered under the name "Android".
		bridge = (WebAppInterface) shadowOf(webView).getJavascriptInterface("Android");
	}

	private String pageGot() {
		// Runs everything posted to the main thread, such as ad load callbacks, before the URL is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(webView).getLastLoadedUrl();
	}

	private String insertPair(String kor, String eng) throws Exception {
		bridge.insert(kor, eng);
		// Assumes selectList(1) lists newest first, so entry 0 is the pair just inserted.
		return new JSONArray(bridge.selectList(1)).getJSONObject(0).getString("uid");
	}

	@Test
	public void startLoadsPageWithBridge() {
		assertEquals("file:///android_asset/index.html", pageGot());
		assertEquals(WebAppInterface.getInstance(), bridge);
	}

	@Test
	public void listsSavedPairsNewestFirstWithCount() throws Exception {
		int before = bridge.count();
		bridge.insert("김치", "kimchi");
		bridge.insert("물", "water");
		assertEquals(before + 2, bridge.count());
		JSONArray list = new JSONArray(bridge.selectList(1));
		// "물" was inserted last, so it is at index 0 and "kimchi" at index 1.
		assertEquals("물", list.getJSONObject(0).getString("kor"));
		assertEquals("kimchi", list.getJSONObject(1).getString("eng"));
	}

	@Test
	public void readsOnePairAndNullForMissingRow() throws Exception {
		String uid = insertPair("김치", "kimchi");
		assertEquals("김치", new JSONObject(bridge.selectOne(uid)).getString("kor"));
		// A uid with no row gives null rather than an empty JSON object.
		assertNull(bridge.selectOne("999999"));
	}

	@Test
	public void updatesOneRowOnly() throws Exception {
		String kimchi = insertPair("김치", "kimchi");
		String water = insertPair("물", "water");
		assertEquals(1, bridge.update("물", "cold water", water));
		assertEquals("cold water", new JSONObject(bridge.selectOne(water)).getString("eng"));
		assertEquals("kimchi", new JSONObject(bridge.selectOne(kimchi)).getString("eng"));
		// update returns the number of rows changed: 0 for a uid with no row and for the
		// non-numeric uid "x".
		assertEquals(0, bridge.update("a", "b", "999999"));
		assertEquals(0, bridge.update("a", "b", "x"));
	}

	@Test
	public void removesPair() throws Exception {
		String uid = insertPair("김치", "kimchi");
		int before = bridge.count();
		bridge.remove(uid);
		assertEquals(before - 1, bridge.count());
		assertNull(bridge.selectOne(uid));
	}

	@Test
	public void keepsPreferenceAcrossStarts() {
		bridge.setPreference("kor", "김치");
		assertEquals("김치", bridge.getPreference("kor"));
		// A second start builds a new activity and bridge, so the value must come back from
		// SharedPreferences.
		start();
		assertEquals("김치", bridge.getPreference("kor"));
	}

	@Test
	public void tellsPageAndSpeaksWithKoreanVoice() {
		// Adds a Korean voice and fires onInit SUCCESS; the bridge is then expected to call
		// MA.onInitTTS on the page.
		Start.initTtsEngine(true);
		assertEquals("javascript:MA.onInitTTS();", pageGot());
		bridge.startTTS("안녕하세요");
		assertEquals("안녕하세요", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
	}

	@Test
	public void tellsPageNothingWithoutKoreanVoice() {
		Start.initTtsEngine(false);
		// The last URL is still the start page, so no callback was loaded.
		assertEquals("file:///android_asset/index.html", pageGot());
	}

	@Test
	public void showsAndHidesBanner() {
		View banner = ((ViewGroup) activity.findViewById(R.id.adBanner)).getChildAt(0);
		bridge.showAdmobBanner();
		// 50 is the BANNER height in dp stored when the banner reported loaded.
		assertEquals("javascript:MA.onAdBannerLoaded(50);", pageGot());
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(50, bridge.getAdmobBannerHeight());
		bridge.hideAdmobBanner();
		assertEquals("javascript:MA.onAdBannerLoaded(0);", pageGot());
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void showsAndHidesVideoAd() {
		View video = activity.findViewById(R.id.adVideo);
		bridge.showAdVideo();
		assertEquals("javascript:MA.onAdVideoShow(true);", pageGot());
		assertEquals(View.VISIBLE, video.getVisibility());
		bridge.hideAdVideo();
		assertEquals("javascript:MA.onAdVideoHide();", pageGot());
		assertEquals(View.GONE, video.getVisibility());
	}

	@Test
	public void videoAdNotShownBeforeItLoads() {
		// Reloading clears loadedVideo, and the new callback waits on the main looper, so
		// showAdVideo sees the ad as not loaded.
		AdManager.loadAds(activity);
		bridge.showAdVideo();
		assertEquals("javascript:MA.onAdVideoShow(false);", pageGot());
	}

	@Test
	public void showsToast() {
		bridge.showToast("Saved");
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void givesDeviceLanguage() {
		// Changes the JVM's default locale; "ko" is the language of Locale.KOREA.
		Locale.setDefault(Locale.KOREA);
		assertEquals("ko", bridge.getDefaultLang());
	}

	@Test
	public void exitFinishesActivity() {
		bridge.exit();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void opensStoreAppElseWebPage() {
		bridge.goOtherApps();
		// With activity checks off, the market: intent is recorded as started even though nothing
		// handles it.
		assertEquals("market://developer?id=monthlyapp", shadowOf(activity).getNextStartedActivity().getDataString());
		// From here, starting an intent that no activity resolves throws, so the market: intent
		// fails and the bridge is expected to open the web address, which is registered to a fake
		// browser.
		shadowOf(activity.getApplication()).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=monthlyapp"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
		bridge.goOtherApps();
		assertEquals(web.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void remoteConfigGivesFetchedValuesElseDefaults() throws Exception {
		// The start above had no remoteconfig.file, so its fetch failed.
		assertFalse(RemoteConfigManager.getBoolean("flag"));
		// Unset keys read as false and 0: parseBoolean(null) is false and parseLong(null) throws
		// NumberFormatException, which getLong turns into 0.
		assertEquals(0, RemoteConfigManager.getLong("limit"));
		File file = File.createTempFile("remoteconfig", ".properties");
		Files.write(file.toPath(), "flag=true\nlimit=42\n".getBytes());
		// fetchAndActivate reads this property; clearing it in finally keeps the fetches of later
		// starts failing.
		System.setProperty("remoteconfig.file", file.getPath());
		try {
			// The earlier fetch failed, so nothing is cached and this fetch reads the file without
			// waiting out the 43200-second interval; it activates before returning, so the values
			// are readable at once.
			start();
		} finally {
			System.clearProperty("remoteconfig.file");
		}
		assertTrue(RemoteConfigManager.getBoolean("flag"));
		assertEquals(42, RemoteConfigManager.getLong("limit"));
	}
}
