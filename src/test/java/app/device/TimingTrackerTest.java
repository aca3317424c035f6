/*
 * Checks TimingTracker's start, stop, save and load cycle against the app's preferences, which
 * Robolectric empties before each test. loadedKeys joins the loaded keys with spaces, or gives
 * null when nothing was saved.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimingTrackerTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final TimingTracker tracker = new TimingTracker();

	private void time(String key) {
		tracker.startTiming(key);
		tracker.stopTiming(key);
	}

	private String loadedKeys() {
		List<TimingEntry> entries = TimingTracker.loadTimings(PreferencesProvider.getPreferences(app));
		// loadTimings gives null, not an empty list, when no timing was saved.
		if (entries == null) {
			return null;
		}
		StringBuilder keys = new StringBuilder();
		for (TimingEntry entry : entries) {
			keys.append(entry.getKey()).append(' ');
		}
		return keys.toString().trim();
	}

	@Test
	public void timingsSurviveARestart() throws Exception {
		tracker.startTiming("home");
		Thread.sleep(20);
		tracker.stopTiming("home");
		tracker.saveTimings(app);

		List<TimingEntry> entries = TimingTracker.loadTimings(PreferencesProvider.getPreferences(app));
		assertEquals(1, entries.size());
		assertEquals("home", entries.get(0).getKey());
		assertTrue(entries.get(0).getElapsed() >= 20);
	}

	@Test
	public void stopWithoutStartRecordsNothing() {
		tracker.stopTiming("never-started");
		tracker.saveTimings(app);

		assertNull(loadedKeys());
	}

	@Test
	public void stopLatestTimingStopsTheLatestStart() throws Exception {
		tracker.startTiming("first");
		Thread.sleep(5);
		tracker.startTiming("latest");
		// Only "latest" is stopped; "first" stays open and so is never saved.
		tracker.stopLatestTiming();
		tracker.saveTimings(app);

		assertEquals("latest", loadedKeys());
	}

	@Test
	public void aSecondSaveAppends() {
		time("home");
		tracker.saveTimings(app);
		time("detail");
		tracker.saveTimings(app);

		assertEquals("home detail", loadedKeys());
	}

	@Test
	public void anUnreadableRecordEndsTheReading() {
		time("home");
		// The quote in this key makes its stored record unreadable; reading stops there, so
		// "detail" after it is lost too.
		time("bro\"ken");
		time("detail");
		tracker.saveTimings(app);

		assertEquals("home", loadedKeys());
	}
}
