/*
 * Holds one static TextToSpeech engine whose init callback is a single shared listener instance.
 * init must run first, because startSpeak does nothing while the engine is null. When
 * initialization succeeds, the listener looks for the installed voice with a given name, selects
 * it and notifies the web layer through WebAppInterface.onInitTTS. Failures are logged with short
 * codes and send no notification.
 */
package com.renvetix.converterKorEng;

import android.app.Activity;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.util.Log;

import java.util.Set;

public class TtsManager implements TextToSpeech.OnInitListener {

	private static TextToSpeech tts;
	private static TtsManager listner = new TtsManager();

	public static void init(Activity context) {
		tts = new TextToSpeech(context, listner, "com.google.android.tts");
	}

	public static void startSpeak(String msg) {
		if (tts != null) {
			if (tts.isSpeaking()) {
				tts.stop();
			}
			// QUEUE_FLUSH drops any queued speech, and the message text is also used as the
			// utterance id.
			tts.speak(msg, TextToSpeech.QUEUE_FLUSH, new Bundle(), msg);
		}

	}

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			if (tts.isSpeaking()) {
				tts.stop();
			}
			Set<Voice> voiceSet = tts.getVoices();
			if (voiceSet != null) {
				for (Voice voice : voiceSet) {
					if ("ko-kr-x-koc-network".equals(voice.getName())) {
						int result = tts.setVoice(voice);
						if (result == TextToSpeech.ERROR) {
							Log.e("TtsManager", "E001");
						} else {
							Log.d("TtsManager", "성공");
							WebAppInterface.getInstance().onInitTTS();
							// Returns after the first voice that is set successfully.
							return;
						}
					}
				}
			} else {
				Log.e("TtsManager", "E003");
			}
		} else {
			Log.e("TtsManager", "E002");
		}
	}

}
