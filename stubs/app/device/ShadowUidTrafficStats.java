/*
 * Unlike TrafficStats, whose counts grow with real traffic, these change only through setUidBytes.
 */
package app.device;

import android.net.TrafficStats;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the device's per-app traffic counters, which Robolectric's own shadow answers with
 * -1 (unsupported) for every uid: a shadow of TrafficStats whose received and sent byte counters
 * per uid the tests and the example set. A uid that was never set answers -1 too.
 */
@Implements(TrafficStats.class)
public class ShadowUidTrafficStats {
	private static final Map<Integer, long[]> countersByUid = new HashMap<Integer, long[]>();

	public static void setUidBytes(int uid, long received, long sent) {
		countersByUid.put(uid, new long[] { received, sent });
	}

	@Implementation
	protected static long getUidRxBytes(int uid) {
		long[] counters = countersByUid.get(uid);
		return counters == null ? -1 : counters[0];
	}

	@Implementation
	protected static long getUidTxBytes(int uid) {
		long[] counters = countersByUid.get(uid);
		return counters == null ? -1 : counters[1];
	}
}
