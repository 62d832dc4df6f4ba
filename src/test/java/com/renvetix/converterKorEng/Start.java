/*
 * Runs the app on a machine rather than a device. main runs run() through JUnit so Robolectric
 * supplies the Android environment. run() then does each bridge call read from standard input,
 * runs the main thread's pending work and prints what changed. show prints each observed effect
 * once by clearing or counting what it has already printed.
 */
package com.renvetix.converterKorEng;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start on this machine, where Robolectric stands in for the device: starts MainActivity, does
 * the TextToSpeech engine's part, then calls the bridge with each line of standard input,
 * "method arg arg...", and prints what a person would see.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) {
		// Going through JUnitCore lets RobolectricTestRunner set up Android before run(); calling
		// run() directly would have none of it.
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		// Exit status 0 when run() passed, 1 on any failure.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** Does the engine's part: a device's engine offers its voices, then reports onInit SUCCESS. */
	static void initTtsEngine(boolean koreanVoice) {
		if (koreanVoice) {
			ShadowTextToSpeech.addVoice(new Voice("ko-kr-x-koc-network", Locale.KOREA, Voice.QUALITY_HIGH, Voice.LATENCY_NORMAL, true, null));
		}
		// The listener is taken from the latest TextToSpeech created, the one TtsManager.init made
		// during setup.
		shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * How many toasts have been printed so far; if two appear in one step, only the latest text is
	 * printed.
	 */
	private int toasts;

	@Test
	public void run() throws Exception {
		// Robolectric's log, LogUtil.d included, goes to standard error, leaving standard output
		// to the transcript.
		ShadowLog.stream = System.err;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		WebView webView = activity.findViewById(R.id.webView);
		Object bridge = shadowOf(webView).getJavascriptInterface("Android");
		show(activity, webView);
		initTtsEngine(true);
		show(activity, webView);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			// Words split on whitespace, so arguments cannot hold spaces: "insert 김치 kimchi" gives
			// three words. An empty line gives one empty word and is reported as an error.
			String[] words = line.trim().split("\\s+");
			try {
				call(bridge, words);
			} catch (InvocationTargetException e) {
				System.out.println("error: " + e.getCause());
			} catch (Exception e) {
				System.out.println("error: " + e);
			}
			// Lets the page replies the bridge posted run before show reads them.
			shadowOf(Looper.getMainLooper()).idle();
			show(activity, webView);
		}
	}

	private static void call(Object bridge, String[] words) throws Exception {
		for (Method method : bridge.getClass().getMethods()) {
			Class<?>[] types = method.getParameterTypes();
			// Matched by name, the JavascriptInterface annotation and argument count only; among
			// overloads with the same count, the first in getMethods order is taken, and Java does
			// not fix that order.
			if (method.getName().equals(words[0]) && method.isAnnotationPresent(JavascriptInterface.class) && types.length == words.length - 1) {
				Object[] args = new Object[types.length];
				for (int i = 0; i < types.length; i++) {
					// int parameters are parsed, so "selectList 1" passes Integer 1 and a
					// non-number fails with NumberFormatException; all others get the word as a
					// String.
					args[i] = types[i] == int.class ? Integer.valueOf(words[i + 1]) : words[i + 1];
				}
				Object result = method.invoke(bridge, args);
				if (method.getReturnType() != void.class) {
					// void methods print nothing; a null result prints "returned: null".
					System.out.println("returned: " + result);
				}
				return;
			}
		}
		throw new NoSuchMethodException(words[0] + " with " + (words.length - 1) + " arguments");
	}

	private void show(MainActivity activity, WebView webView) {
		ShadowWebView shadowWebView = shadowOf(webView);
		if (shadowWebView.getLastLoadedUrl() != null) {
			System.out.println("page got: " + shadowWebView.getLastLoadedUrl());
			// ShadowWebView keeps the URL in its private field lastUrl; clearing it stops the same
			// URL from printing again.
			ReflectionHelpers.setField(shadowWebView, "lastUrl", null);
		}
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		if (tts.getLastSpokenText() != null) {
			System.out.println("spoken: " + tts.getLastSpokenText());
			tts.clearLastSpokenText();
		}
		// getNextStartedActivity takes the intent off the queue, so each start is printed once.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		if (intent != null) {
			System.out.println("started: " + intent.getAction() + " " + intent.getData());
		}
		// Once exit has been called this stays true, so "finishing" prints after every later line.
		if (activity.isFinishing()) {
			System.out.println("finishing");
		}
	}
}
