/*
 * Two mutable ints with plain accessors; UidCounterMonitorTest expects received growth in first
 * and sent in second, e.g. 300 and 100 after 1000/500 rise to 1300/600.
 */
package app.device;

/**
 * How much the two per-uid counters grew, as UidCounterMonitor.readCounterDelta hands it back.
 */
public class UidCounterDelta {
	private int firstDelta;
	private int secondDelta;

	public int getFirstDelta() {
		return firstDelta;
	}

	public void setFirstDelta(int firstDelta) {
		this.firstDelta = firstDelta;
	}

	public int getSecondDelta() {
		return secondDelta;
	}

	public void setSecondDelta(int secondDelta) {
		this.secondDelta = secondDelta;
	}
}
