/*
 * Every call opens the same private preferences file by one fixed name, so values saved through
 * one Context are read back through any other.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesProvider {
	private static final String PREFERENCES_NAME = "app.device";

	/**
	 * The library's one private preferences file, shared by SessionTracker, TimingTracker and
	 * UidCounterMonitor.
	 */
	public static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}
}
