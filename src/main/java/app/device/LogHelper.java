/*
 * Each method passes its tag, message and optional throwable unchanged to Log.e, Log.w or Log.i,
 * so callers pick the level by method name and Android's logging does the rest.
 */
package app.device;

import android.util.Log;

/**
 * The library's logging, through android.util.Log.
 */
public class LogHelper {
	public static void error(String tag, String message) {
		Log.e(tag, message);
	}

	public static void error(String tag, String message, Throwable tr) {
		Log.e(tag, message, tr);
	}

	public static void warn(String tag, String message) {
		Log.w(tag, message);
	}

	public static void warn(String tag, String message, Throwable tr) {
		Log.w(tag, message, tr);
	}

	public static void info(String tag, String message) {
		Log.i(tag, message);
	}

	public static void info(String tag, String message, Throwable tr) {
		Log.i(tag, message, tr);
	}
}
