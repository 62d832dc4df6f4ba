/*
 * Reads and writes string settings in one private preferences file, opened again on each call from
 * whatever Context is passed.
 */
package com.renvetix.converterKorEng;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings kept in the app's SharedPreferences; a key never set reads as "".
 */
public class PreferenceManager {

	private static final String PREFERENCES_NAME = "converterKorEng";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static void setString(Context context, String key, String value) {
		// apply writes to disk in the background, but getString sees the new value at once.
		getPreferences(context).edit().putString(key, value).apply();
	}

	public static String getString(Context context, String key) {
		return getPreferences(context).getString(key, "");
	}
}
