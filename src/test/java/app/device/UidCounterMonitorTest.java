/*
 * Sets byte counts through the shadow and reads the growth since the previous reading, which is
 * stored between calls.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUidTrafficStats.class)
public class UidCounterMonitorTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private UidCounterDelta readAfter(long received, long sent) {
		ShadowUidTrafficStats.setUidBytes(app.getApplicationInfo().uid, received, sent);
		return UidCounterMonitor.readCounterDelta(app);
	}

	@Test
	public void trafficSinceTheLastReading() {
		// With no earlier reading the first call gives null and sets the baseline; then 1300 −
		// 1000 = 300 and 600 − 500 = 100.
		assertNull(readAfter(1000, 500));

		UidCounterDelta delta = readAfter(1300, 600);
		assertEquals(300, delta.getFirstDelta());
		assertEquals(100, delta.getSecondDelta());
	}

	@Test
	public void aLowerReadingAfterAResetBecomesTheBaseline() {
		readAfter(1000, 500);
		// Counts below the last reading, as after a reset, give null and become the new baseline:
		// 260 − 200 = 60, 80 − 50 = 30.
		assertNull(readAfter(200, 50));

		UidCounterDelta delta = readAfter(260, 80);
		assertEquals(60, delta.getFirstDelta());
		assertEquals(30, delta.getSecondDelta());
	}
}
