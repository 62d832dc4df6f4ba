// Stand-in for Firebase Remote Config (Maven Central serves no Firebase artifact). The server's part
// is a Java properties file named by the system property remoteconfig.file; without it, or when it
// can't be read, a fetch fails.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public class FirebaseRemoteConfig {

	private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

	private long minimumFetchIntervalInSeconds = 43200;
	private Properties fetched;
	private long fetchedAtMillis;
	private Properties active = new Properties();

	public static FirebaseRemoteConfig getInstance() {
		return INSTANCE;
	}

	public void setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
		minimumFetchIntervalInSeconds = settings.minimumFetchIntervalInSeconds;
	}

	/** Fetches unless the last successful fetch is younger than the minimum interval, then activates. */
	public synchronized Task<Boolean> fetchAndActivate() {
		long now = System.currentTimeMillis();
		if (fetched == null || now - fetchedAtMillis >= minimumFetchIntervalInSeconds * 1000) {
			Properties properties = new Properties();
			try (InputStream in = new FileInputStream(System.getProperty("remoteconfig.file"))) {
				properties.load(in);
			} catch (Exception e) {
				return new Task<>(false, null);
			}
			fetched = properties;
			fetchedAtMillis = now;
		}
		boolean changed = !fetched.equals(active);
		active = fetched;
		return new Task<>(true, changed);
	}

	public boolean getBoolean(String key) {
		// Here only "true", in any case, reads as true. Firebase also takes values such as "1" or
		// "yes".
		return Boolean.parseBoolean(active.getProperty(key));
	}

	public long getLong(String key) {
		try {
			return Long.parseLong(active.getProperty(key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
