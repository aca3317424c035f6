/*
 * Keeps per-install usage counters (launches, events, the last session length and the last start
 * time) in memory and mirrors them to the shared preferences from PreferencesProvider. The
 * constructor loads the stored values. Callers then mark a session start, record the launch, count
 * events, mark the end, and call saveState to write everything back in one commit. Preference key
 * names are built at run time by decodeString from the table. The static loadCounts reads three of
 * the counters into a SessionCounts without creating a tracker.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionTracker {
	/**
	 * Character data for the preference keys; each key is a slice of this table that decodeString
	 * unmasks with its own key.
	 */
	private static short[] encodedTable = {
			4638, 4633, 4625, 4628, 4637, 4636, 4647, 4618,
			4637, 4617, 4621, 4637, 4619, 4620, 4619, 4696,
			795, 790, 772, 771, 808, 773, 786, 774,
			770, 786, 772, 771, 808, 772, 775, 786,
			793, 771, 808, 794, 772, 1015, 1009, 999,
			999, 993, 1015, 1015, 994, 1009, 1000, 987,
			1014, 993, 1013, 1009, 993, 1015, 1008, 2094,
			2088, 2110, 2110, 2104, 2094, 2094, 2107, 2088,
			2097, 2050, 2095, 2104, 2092, 2088, 2104, 2094,
			2089, 133, 130, 138, 143, 134, 135, 188,
			145, 134, 146, 150, 134, 144, 151, 144,
			195, 6879, 6866, 6848, 6855, 6892, 6849, 6870,
			6850, 6854, 6870, 6848, 6855, 6892, 6848, 6851,
			6870, 6877, 6855, 6892, 6878, 6848, 9774, 9763,
			9777, 9782, 9757, 9776, 9767, 9779, 9783, 9767,
			9777, 9782, 9757, 9782, 9771, 9775, 9767, 9982,
			9976, 9966, 9966, 9960, 9982, 9982, 9963, 9976,
			9953, 9938, 9983, 9960, 9980, 9976, 9960, 9982,
			9977, 4326, 4321, 4329, 4332, 4325, 4324, 4319,
			4338, 4325, 4337, 4341, 4325, 4339, 4340, 4339,
			4256, 169, 164, 182, 177, 154, 183, 160,
			180, 176, 160, 182, 177, 154, 182, 181,
			160, 171, 177, 154, 168, 182, 9536, 9549,
			9567, 9560, 9587, 9566, 9545, 9565, 9561, 9545,
			9567, 9560, 9587, 9560, 9541, 9537, 9545, 1910,
			1913, 1890, 1891, 1892, 1871, 1905, 1907, 1892,
			1913, 1894, 1905, 1892, 1909, 1871, 1892, 1913,
			1917, 1909, 6613, 6618, 6593, 6592, 6599, 6636,
			6610, 6608, 6599, 6618, 6597, 6610, 6599, 6614,
			6636, 6599, 6618, 6622, 6614, 6731, 6733, 6747,
			6747, 6749, 6731, 6731, 6750, 6733, 6740, 6759,
			6730, 6749, 6729, 6733, 6749, 6731, 6732, 1629,
			1626, 1618, 1623, 1630, 1631, 1636, 1609, 1630,
			1610, 1614, 1630, 1608, 1615, 1608, 1563, 9538,
			9551, 9565, 9562, 9585, 9564, 9547, 9567, 9563,
			9547, 9565, 9562, 9585, 9565, 9566, 9547, 9536,
			9562, 9585, 9539, 9565, 8032, 8045, 8063, 8056,
			8019, 8062, 8041, 8061, 8057, 8041, 8063, 8056,
			8019, 8056, 8037, 8033, 8041, 9390, 9377, 9402,
			9403, 9404, 9367, 9385, 9387, 9404, 9377, 9406,
			9385, 9404, 9389, 9367, 9404, 9377, 9381, 9389
	};

	public int sessionCount;
	public int eventCount;
	private int sessionDuration;
	public long lastStartTime;

	/**
	 * Upper bound in milliseconds for the reported session length: 3,600,000 ms is one hour.
	 */
	private final int maxSessionMillis = 3600000;
	/**
	 * Set by markSessionStart and stays 0 until then.
	 */
	private long sessionStartMillis = 0;
	/**
	 * Cached first-seen time; 0 means it has not yet been found in preferences.
	 */
	private long firstSeenMillis = 0;
	private Context appContext;
	private static String sessionCountKeyText = decodeString(237, 255, 6712);
	private static String eventCountKeyText = decodeString(255, 271, 1595);
	private static String sessionDurationKeyText = decodeString(271, 292, 9518);
	private static String lastStartTimeKeyText = decodeString(292, 309, 7948);
	private static String savedTimeKeyText = decodeString(309, 328, 9416);

	public SessionTracker(Context context) {
		loadState(context);
	}

	private void loadState(Context context) {
		// Keeps the application context so saveState and the other writers use one that lives as
		// long as the process.
		appContext = context.getApplicationContext();
		SharedPreferences settings = PreferencesProvider.getPreferences(context);
		// Each counter falls back to 0 when its key is absent, so a fresh install starts with
		// everything zeroed and isFirstRun returns true.
		sessionCount = settings.getInt(decodeString(55, 73, 2141), 0);
		eventCount = settings.getInt(decodeString(73, 89, 227), 0);
		sessionDuration = settings.getInt(decodeString(89, 110, 6835), 0);
		lastStartTime = settings.getLong(decodeString(110, 127, 9794), 0);
	}

	public int getSessionDuration() {
		// Clamps only the returned value, e.g. a stored 5,000,000 ms is reported as 3,600,000,
		// while the field keeps the raw value.
		return sessionDuration > maxSessionMillis ? maxSessionMillis : sessionDuration;
	}

	public boolean isFirstRun() {
		// lastStartTime stays 0 until recordLaunch copies in a start time.
		return lastStartTime == 0;
	}

	public void recordLaunch() {
		sessionCount++;
		// Copies the time set by markSessionStart, so that call must come first; otherwise
		// lastStartTime is set to 0.
		lastStartTime = sessionStartMillis;
	}

	public void incrementEventCount() {
		eventCount++;
	}

	public void markSessionStart() {
		sessionStartMillis = System.currentTimeMillis();
	}

	public void markSessionEnd() {
		// Elapsed time since markSessionStart, narrowed to int, which holds spans under about 24.8
		// days.
		sessionDuration = (int) (System.currentTimeMillis() - sessionStartMillis);
	}

	public void saveState() {
		// Uses the context captured in loadState; all four values go into one editor and are
		// written together by commit.
		SharedPreferences.Editor editor = PreferencesProvider.getPreferences(appContext).edit();
		editor.putInt(decodeString(127, 145, 9869), sessionCount);
		editor.putInt(decodeString(145, 161, 4224), eventCount);
		editor.putInt(decodeString(161, 182, 197), sessionDuration);
		editor.putLong(decodeString(182, 199, 9516), lastStartTime);
		editor.commit();
	}

	public void saveCurrentTime() {
		SharedPreferences.Editor editor = PreferencesProvider.getPreferences(appContext).edit();
		// Stores the wall-clock time under its own key, apart from saveState.
		editor.putLong(decodeString(199, 218, 1808), System.currentTimeMillis());
		editor.commit();
	}

	public boolean isFirstSeenMissing() {
		// Reads preferences only while the cache is 0, so once a nonzero value has been found,
		// later calls skip the lookup.
		if (firstSeenMillis == 0) {
			firstSeenMillis = PreferencesProvider.getPreferences(appContext).getLong(decodeString(218, 237, 6579), 0);
		}
		return firstSeenMillis == 0;
	}

	public long getFirstSeenTime() {
		// Falls back to the current time when nothing is stored, so callers always get a usable
		// timestamp.
		return isFirstSeenMissing() ? System.currentTimeMillis() : firstSeenMillis;
	}

	public static SessionCounts loadCounts(Context context) {
		SharedPreferences settings = PreferencesProvider.getPreferences(context);
		SessionCounts counts = new SessionCounts();
		// Reads straight from preferences, so it sees only what an earlier saveState committed,
		// not unsaved counts held by a live tracker.
		counts.setEventCount(settings.getInt(decodeString(0, 16, 4728), 0));
		counts.setSessionDuration(settings.getInt(decodeString(16, 37, 887), 0));
		counts.setSessionCount(settings.getInt(decodeString(37, 55, 900), 0));
		return counts;
	}

	// Decodes a string kept XOR-masked in the table.
	private static String decodeString(int start, int end, int key) {
		// end is exclusive, so the result has end - start characters: start 4 and end 8 give four
		// characters from entries 4 to 7. Each character is its entry XORed with key and cut to 16
		// bits.
		char[] chars = new char[end - start];
		for (int i = 0; i < end - start; i++) {
			chars[i] = (char) (encodedTable[start + i] ^ key);
		}
		return new String(chars);
	}
}
