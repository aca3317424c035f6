/*
 * Measures named intervals: startTiming stamps a key with the current time, and stopTiming turns
 * it into a TimingRecord holding the elapsed milliseconds. saveTimings appends the finished
 * records to one delimited string in shared preferences. loadTimings reads that string back and
 * parses each piece into a ParsedTimingEntry. The pending map and the finished list each have
 * their own lock, so start, stop and save can be called from different threads.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimingTracker {
	private static short[] encodedTable = {
			5643, 5641, 5662, 5635, 5660, 5635, 5662, 5635,
			5647, 5657, 4221, 3527, 3525, 3538, 3535, 3536,
			3535, 3538, 3535, 3523, 3541, 7345, 6958, 6999,
			6992, 6918, 6999, 7001, 6992, 6929, 6952, 7998,
			7722, 7720, 7743, 7714, 7741, 7714, 7743, 7714,
			7726, 7736, 5703, 5701, 5714, 5711, 5712, 5711,
			5714, 5711, 5699, 5717, 8051, 8047, 8038, 8034,
			8048, 8038, 7971, 8032, 8034, 8047, 8047, 7971,
			7972, 8044, 8045, 8019, 8034, 8036, 8038, 8016,
			8055, 8034, 8049, 8055, 7979, 7974, 8048, 7978,
			7972, 7971, 8033, 8038, 8037, 8044, 8049, 8038,
			7971, 8044, 8045, 8019, 8034, 8036, 8038, 8006,
			8045, 8039, 1588, 1558, 1563, 1562, 1557, 1552,
			1562, 1554, 1592, 1566, 1564, 1559, 1549, 9243,
			9241, 9230, 9235, 9228, 9235, 9230, 9235, 9247,
			9225
	};
	private static String timingsKeyText = decodeString(111, 121, 9338);
	/**
	 * Start time per key; starting the same key again replaces its earlier start.
	 */
	private final Map<String, Long> pendingStarts = new HashMap<String, Long>();
	/**
	 * Finished intervals waiting for saveTimings, which empties the list.
	 */
	private final ArrayList<TimingRecord> completedTimings = new ArrayList<TimingRecord>();

	public void startTiming(String key) {
		// Null or empty keys are ignored.
		if (!TextUtils.isEmpty(key)) {
			synchronized (pendingStarts) {
				pendingStarts.put(key, System.currentTimeMillis());
			}
		}
	}

	public void stopTiming(String key) {
		if (!TextUtils.isEmpty(key)) {
			Long start;
			synchronized (pendingStarts) {
				start = pendingStarts.remove(key);
			}
			// A stop without a matching start is logged and dropped, and nothing is recorded.
			if (start == null) {
				String errorMsg = String.format(decodeString(52, 98, 7939), key);
				LogHelper.error(decodeString(98, 111, 1657), errorMsg);
				return;
			}
			long elapsed = System.currentTimeMillis() - start;
			synchronized (completedTimings) {
				completedTimings.add(new TimingRecord(key, elapsed));
			}
		}
	}

	// Stops the timing that was started most recently.
	public void stopLatestTiming() {
		// Only start times above 0 qualify; with an empty map latestKey stays null and nothing is
		// stopped.
		long latestStart = 0;
		String latestKey = null;
		synchronized (pendingStarts) {
			for (Map.Entry<String, Long> entry : pendingStarts.entrySet()) {
				// The comparison is strictly greater, so of two equal start times the one met
				// first in the map's iteration order wins.
				if (entry.getValue() > latestStart) {
					latestStart = entry.getValue();
					latestKey = entry.getKey();
				}
			}
		}
		if (latestKey != null) {
			stopTiming(latestKey);
		}
	}

	public void saveTimings(Context context) {
		SharedPreferences settings = PreferencesProvider.getPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		// With no finished records the stored string is left as it was, though commit still runs.
		if (completedTimings.size() > 0) {
			String savedTimings = settings.getString(
					decodeString(11, 21, 3494), "");
			StringBuilder result = new StringBuilder();
			// Existing data is followed by a one-character separator before the new records.
			if (!TextUtils.isEmpty(savedTimings)) {
				result.append(savedTimings);
				result.append(decodeString(21, 22, 7306));
			}
			synchronized (completedTimings) {
				for (TimingRecord timing : completedTimings) {
					result.append(String.format(decodeString(22, 31, 7029),
							timing.key, timing.elapsed));
					// Each record is followed by a one-character terminator, and the deleteCharAt
					// below removes the last one. Two records give rec1 t rec2 t, which is trimmed
					// to rec1 t rec2.
					result.append(decodeString(31, 32, 7941));
				}
				// The list is cleared inside the lock, so any record added after this point waits
				// for the next save.
				completedTimings.clear();
			}
			result.deleteCharAt(result.length() - 1);
			editor.remove(decodeString(32, 42, 7755));
			editor.putString(decodeString(42, 52, 5670), result.toString());
		}
		editor.commit();
	}

	public static List<TimingEntry> loadTimings(SharedPreferences settings) {
		String saved = settings.getString(decodeString(0, 10, 5738), "");
		// A missing or empty stored string yields null rather than an empty list.
		if ("".equals(saved)) {
			return null;
		}
		List<TimingEntry> result = new ArrayList<TimingEntry>();
		try {
			// split takes a regular expression and drops trailing empty pieces; any other empty
			// pieces are skipped below.
			String[] entries = saved.split(decodeString(10, 11, 4166));
			for (String entry : entries) {
				if (!TextUtils.isEmpty(entry)) {
					result.add(new ParsedTimingEntry(entry));
				}
			}
		} catch (Exception ex) {
			// A parse failure ends the loop but keeps the entries parsed before it.
			ex.printStackTrace();
		}
		// An empty result list is also reported as null.
		if (result.size() > 0) {
			return result;
		}
		return null;
	}

	// Decodes a string kept XOR-masked in the table.
	private static String decodeString(int start, int end, int key) {
		// Copies end - start table entries from start onward, each XORed with key.
		char[] chars = new char[end - start];
		for (int i = 0; i < end - start; i++) {
			chars[i] = (char) (encodedTable[start + i] ^ key);
		}
		return new String(chars);
	}
}
