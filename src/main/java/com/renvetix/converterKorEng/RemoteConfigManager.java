/*
 * Wraps the shared Firebase Remote Config instance. initRemoteConfig sets a one-hour minimum fetch
 * interval, then fetches and activates values in the background and only logs the outcome.
 * getBoolean and getLong read whichever values are active when they are called, so reads made
 * before activation finishes see earlier or default values.
 */
package com.renvetix.converterKorEng;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class RemoteConfigManager {

	public static void initRemoteConfig(Activity activity) {
		final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

		// With 3600 seconds, a fetch made within an hour of the last successful one is served from
		// the cached values rather than from the server.
		FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600).build();
		mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

		// Passing the activity scopes the listener to it, so the callback is dropped once that
		// activity stops.
		mFirebaseRemoteConfig
			.fetchAndActivate()
			.addOnCompleteListener(
				activity,
				new OnCompleteListener<Boolean>() {

					@Override
					public void onComplete(Task<Boolean> task) {
						if (task.isSuccessful()) {
							Log.d("S2V", "Config params updated: " + task.getResult());

						} else {
							Log.d("S2V", "Fetch failed");
						}
					}
				}
			);
	}

	public static boolean getBoolean(String key) {
		return FirebaseRemoteConfig.getInstance().getBoolean(key);
	}

	public static long getLong(String key) {
		return FirebaseRemoteConfig.getInstance().getLong(key);
	}
}
