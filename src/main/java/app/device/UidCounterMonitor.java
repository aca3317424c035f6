/*
 * Tracks growth of two per-uid counters for this app. readUidCounters calls two static methods,
 * found by reflection, with the app's uid. readCounterDelta stores each positive reading in shared
 * preferences and reports the change from the reading saved before it, so each call uses the
 * previous call's values as its baseline.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;

import java.lang.reflect.Method;

public class UidCounterMonitor {
	private static short[] encodedTable = {
			4804, 4814, 4820, 4818, 6113, 6116, 6112, 6118,
			1338, 1304, 1301, 1300, 1307, 1310, 1300, 1308,
			1334, 1296, 1298, 1305, 1283, 8389, 8402, 8413,
			8342, 8410, 8403, 8389, 8389, 8342, 8386, 8414,
			8407, 8408, 8342, 8324, 8344, 8324, 8342, 8414,
			8407, 8389, 8342, 8401, 8403, 8386, 8342, 8408,
			8409, 8342, 8386, 8388, 8407, 8400, 8400, 8415,
			8405, 6601, 6598, 6604, 6618, 6599, 6593, 6604,
			6534, 6598, 6605, 6620, 6534, 6652, 6618, 6601,
			6606, 6606, 6593, 6603, 6651, 6620, 6601, 6620,
			6619, 8759, 8757, 8740, 8709, 8761, 8756, 8706,
			8744, 8722, 8745, 8740, 8757, 8739, 7760, 7762,
			7747, 7778, 7774, 7763, 7779, 7759, 7797, 7758,
			7747, 7762, 7748, 9802, 9807, 9803, 9805, 6140,
			6134, 6124, 6122
	};
	private static String firstKeyText = decodeString(107, 111, 9791);
	private static String secondKeyText = decodeString(111, 115, 6040);

	/**
	 * Returns how much both per-uid counters grew since the last stored
	 * values, or null when there is no positive change.
	 */
	public static UidCounterDelta readCounterDelta(Context context) {
		final String firstCounterKey = decodeString(0, 4, 4768);
		final String secondCounterKey = decodeString(4, 8, 6036);
		
		try {
			UidCounterDelta counterDelta = new UidCounterDelta();
			long[] counters = readUidCounters(context);
			// If either counter is 0 or below, the pair is neither stored nor compared.
			if ((counters[0] > 0) && (counters[1] > 0)) {
				SharedPreferences settings = PreferencesProvider.getPreferences(context);
				// -1 marks a value that was never stored.
				long lastSecondCounter = settings.getLong(
						secondCounterKey, -1);
				long lastFirstCounter = settings.getLong(
						firstCounterKey, -1);
				// The new reading is committed before the comparison, so it becomes the baseline
				// even when no delta is returned.
				settings.edit()
						.putLong(secondCounterKey, counters[1])
						.putLong(firstCounterKey, counters[0])
						.commit();
				if ((lastSecondCounter > 0) && (lastFirstCounter > 0)) {
					// Example: stored 1000 and 500, read 1600 and 800, giving deltas of 600 and
					// 300.
					counters[0] -= lastFirstCounter;
					counters[1] -= lastSecondCounter;
					// If either counter went down, for instance after a reset, the result is null.
					if ((counters[0] > 0) && (counters[1] > 0)) {
						counterDelta.setFirstDelta((int) counters[0]);
						counterDelta.setSecondDelta((int) counters[1]);
						return counterDelta;
					}
				}
			}
			return null;
		} catch (Exception ex) {
			// Any failure, including a failed reflective lookup or a null array from
			// readUidCounters, is logged and yields null.
			LogHelper.error(decodeString(8, 21, 1399),
					decodeString(21, 57, 8374));
			return null;
		}
	}

	/**
	 * Reads two per-uid counters through reflection.
	 */
	private static long[] readUidCounters(Context ctx) throws Exception {
		Class<?> clazz = Class.forName(decodeString(57, 81, 6568));
		// Both methods are looked up with a single int parameter, which matches the uid passed
		// below.
		Method firstCounterMethod = clazz.getMethod(decodeString(81, 94, 8784), int.class);
		Method secondCounterMethod = clazz.getMethod(decodeString(94, 107, 7735), int.class);
		int uid = ctx.getApplicationInfo().uid;
		if (uid == Process.INVALID_UID) {
			return null;
		} else {
			Object[] arg = { uid };
			// invoke gets a null target, so both methods must be static; each result is unboxed
			// from Long.
			return new long[] { (Long) firstCounterMethod.invoke(null, arg),
					(Long) secondCounterMethod.invoke(null, arg) };
		}
	}

	// Decodes a string kept XOR-masked in the table.
	private static String decodeString(int start, int end, int key) {
		char[] chars = new char[end - start];
		for (int i = 0; i < end - start; i++) {
			chars[i] = (char) (encodedTable[start + i] ^ key);
		}
		return new String(chars);
	}
}
