/*
 * Runs SessionTracker's save and reload cycle on Robolectric, where preferences start empty in
 * each test: one tracker records a session and saves, and a second tracker on the same app plays
 * the restarted process.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionTrackerTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * One session with one launch and two events, with a 20 ms sleep so the saved duration is at
	 * least 20.
	 */
	private SessionTracker savedSession() throws InterruptedException {
		SessionTracker tracker = new SessionTracker(app);
		tracker.markSessionStart();
		tracker.recordLaunch();
		tracker.incrementEventCount();
		tracker.incrementEventCount();
		Thread.sleep(20);
		tracker.markSessionEnd();
		tracker.saveState();
		return tracker;
	}

	@Test
	public void sessionStatisticsSurviveARestart() throws Exception {
		SessionTracker saved = savedSession();
		SessionTracker loaded = new SessionTracker(app);

		assertEquals(1, loaded.sessionCount);
		assertEquals(2, loaded.eventCount);
		// The start time read back must equal the saved one exactly.
		assertEquals(saved.lastStartTime, loaded.lastStartTime);
		assertTrue(loaded.getSessionDuration() >= 20);
		assertFalse(loaded.isFirstRun());
	}

	@Test
	public void countsLoadWithoutAnInstance() throws Exception {
		SessionTracker saved = savedSession();
		SessionCounts counts = SessionTracker.loadCounts(app);

		assertEquals(1, counts.getSessionCount());
		assertEquals(2, counts.getEventCount());
		assertEquals(saved.getSessionDuration(), counts.getSessionDuration());
	}

	@Test
	public void firstSeenTime() {
		SessionTracker tracker = new SessionTracker(app);
		assertTrue(tracker.isFirstSeenMissing());

		long before = System.currentTimeMillis();
		tracker.saveCurrentTime();
		SessionTracker loaded = new SessionTracker(app);

		assertFalse(loaded.isFirstSeenMissing());
		assertTrue(loaded.getFirstSeenTime() >= before);
		assertTrue(loaded.getFirstSeenTime() <= System.currentTimeMillis());
	}

	@Test
	public void sessionDurationIsClampedToOneHour() {
		final SharedPreferences settings = mock(SharedPreferences.class);
		// Every int read from this mock is 5400000, an hour and a half in ms, including the saved
		// duration, which comes back capped at 3600000.
		when(settings.getInt(anyString(), anyInt())).thenReturn(5400000);
		SessionTracker tracker = new SessionTracker(new ContextWrapper(app) {
			@Override
			public SharedPreferences getSharedPreferences(String name, int mode) {
				return settings;
			}
		});

		assertEquals(3600000, tracker.getSessionDuration());
	}

	@Test
	public void onlyALaunchAfterSessionStartEndsTheFirstRun() {
		SessionTracker tracker = new SessionTracker(app);
		assertTrue(tracker.isFirstRun());

		// A launch before markSessionStart leaves the first-run flag set; only a launch after it
		// clears the flag.
		tracker.recordLaunch();
		assertTrue(tracker.isFirstRun());

		tracker.markSessionStart();
		tracker.recordLaunch();
		assertFalse(tracker.isFirstRun());
	}
}
