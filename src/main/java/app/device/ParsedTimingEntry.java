/*
 * Parses one stored JSON array and passes its first element as the key and its second as the
 * milliseconds on to TimingRecord.
 */
package app.device;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A timing read back from one record that TimingTracker.saveTimings wrote, a JSON array of the
 * key and the elapsed milliseconds. A record that is not one throws JSONException.
 */
public class ParsedTimingEntry extends TimingRecord {
	public ParsedTimingEntry(String record) throws JSONException {
		this(new JSONArray(record));
	}

	private ParsedTimingEntry(JSONArray record) throws JSONException {
		super(record.getString(0), record.getLong(1));
	}
}
