/*
 * Immutable pair set once in the constructor, readable both as public final fields and through the
 * TimingEntry getters.
 */
package app.device;

/**
 * One finished timing: its key and the milliseconds between start and stop.
 */
public class TimingRecord implements TimingEntry {
	public final String key;
	public final long elapsed;

	public TimingRecord(String key, long elapsed) {
		this.key = key;
		this.elapsed = elapsed;
	}

	public String getKey() {
		return key;
	}

	public long getElapsed() {
		return elapsed;
	}
}
