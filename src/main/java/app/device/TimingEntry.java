/*
 * Read-only view of a timing: the key and its elapsed milliseconds.
 */
package app.device;

/**
 * A saved timing, as TimingTracker.loadTimings hands it back.
 */
public interface TimingEntry {
	String getKey();

	long getElapsed();
}
