/*
 * Plain mutable holder of three ints, all zero until set, with no checks on what is stored.
 */
package app.device;

/**
 * The saved counts that SessionTracker.loadCounts hands back.
 */
public class SessionCounts {
	private int sessionCount;
	private int eventCount;
	/**
	 * In milliseconds, the same value as SessionTracker.getSessionDuration, as SessionTrackerTest
	 * compares them.
	 */
	private int sessionDuration;

	public int getSessionCount() {
		return sessionCount;
	}

	public void setSessionCount(int sessionCount) {
		this.sessionCount = sessionCount;
	}

	public int getEventCount() {
		return eventCount;
	}

	public void setEventCount(int eventCount) {
		this.eventCount = eventCount;
	}

	public int getSessionDuration() {
		return sessionDuration;
	}

	public void setSessionDuration(int sessionDuration) {
		this.sessionDuration = sessionDuration;
	}
}
