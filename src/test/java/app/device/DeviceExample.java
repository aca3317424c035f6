/*
 * Builds one simulated phone in Robolectric, calls the jobs of DeviceInfo, SessionTracker,
 * TimingTracker and UidCounterMonitor in turn, and prints each result under a numbered label
 * instead of asserting. All setup comes before the first print: package info, the other installed
 * package, telephony, wifi, connectivity and storage. The tracker sections then save to the
 * library's preferences and read back from them, so their call order matters: start before launch,
 * end before save, save before reading back.
 */
package app.device;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Plays an app on a Robolectric device and prints what each job of the library returns. Run it
 * with: mvn -q test -Dtest=DeviceExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi", shadows = ShadowUidTrafficStats.class)
public class DeviceExample {
	/**
	 * Arrays print element by element; any other result prints through string concatenation, so
	 * null prints as "null".
	 */
	private static void print(String job, Object result) {
		System.out.println(job + ": " + (result instanceof Object[] ? Arrays.toString((Object[]) result) : result));
	}

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The app, version 2.1, holding every platform permission, beside a maps app.
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		info.versionName = "2.1";
		info.versionCode = 21;
		List<String> permissions = new ArrayList<String>();
		// Every static field of Manifest.permission is a permission name string, so this gathers
		// all platform permissions.
		for (Field field : Manifest.permission.class.getFields()) {
			if (Modifier.isStatic(field.getModifiers())) {
				permissions.add((String) field.get(null));
			}
		}
		info.requestedPermissions = permissions.toArray(new String[0]);
		// Each requested permission needs a matching flag slot; filling every slot with GRANTED
		// makes the permission-checking jobs see them all as granted.
		info.requestedPermissionsFlags = new int[permissions.size()];
		Arrays.fill(info.requestedPermissionsFlags, PackageInfo.REQUESTED_PERMISSION_GRANTED);
		PackageInfo maps = new PackageInfo();
		maps.packageName = "com.example.maps";
		shadowOf(app.getPackageManager()).installPackage(maps);
		// The device: a phone with a carrier and an id, on wifi, with its storage mounted.
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setDeviceId("356938035643809");
		shadowOf(telephony).setNetworkOperatorName("Example Mobile");
		WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
		shadowOf(wifiInfo).setMacAddress("02:00:00:12:34:56");
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
		// The connected wifi info is set both as the wifi-type entry and as the active network, so
		// both kinds of lookup find it.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(connectivity).setActiveNetworkInfo(wifi);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		print("1 app identity", new Object[] { DeviceInfo.getPackageName(app), DeviceInfo.getVersionCode(app),
				DeviceInfo.getVersionName(app), DeviceInfo.getAppName(app), DeviceInfo.getAppLabel(app), DeviceInfo.isDebuggable(app) });
		print("2 maps installed", DeviceInfo.isPackageInstalled("com.example.maps", app));
		print("3 holds the camera permission", DeviceInfo.hasPermission(app, Manifest.permission.CAMERA));
		print("4 locale, orientation, time zone", new Object[] { DeviceInfo.isChineseLocale(app), DeviceInfo.isPortrait(app),
				Arrays.toString(DeviceInfo.getCountryAndLanguage(app)), DeviceInfo.getTimeZoneOffset(app) });
		print("5 device id, hash, MAC", new Object[] { DeviceInfo.getDeviceId(app), DeviceInfo.getDeviceIdHash(app), DeviceInfo.getMacAddress2(app) });
		print("6 carrier", new Object[] { DeviceInfo.getNetworkOperatorName2(app), DeviceInfo.getOperatorNameOrDefault(app) });
		// getScreenSize returns an int[], which the outer Arrays.toString would show only by type
		// and identity, so it is turned into text here first.
		print("7 screen", new Object[] { Arrays.toString(DeviceInfo.getScreenSize(app)), DeviceInfo.getResolutionString(app),
				DeviceInfo.getScreenResolution(app) });
		print("8 network", new Object[] { Arrays.toString(DeviceInfo.getNetworkType(app)), DeviceInfo.isWifiNetwork(app),
				DeviceInfo.isNetworkConnected(app) });
		print("9 external storage mounted", DeviceInfo.isExternalStorageMounted());
		print("10 CPU info", DeviceInfo.readFirstFileLine());
		// The mock answers any call with "GL string " and its first argument, so each glGetString
		// returns text carrying the constant it was asked for.
		print("11 GL", DeviceInfo.getGlInfo(org.mockito.Mockito.mock(GL10.class, invocation -> "GL string " + invocation.getArgument(0))));
		print("12 meta-data", new Object[] { DeviceInfo.getMetaDataString(app), DeviceInfo.getMetaDataValue(app) });
		Date now = new Date();
		// The second date is 90.5 s later, which getSecondsBetween reports as 90.
		print("13 dates", new Object[] { DeviceInfo.formatDate(now), DeviceInfo.getCurrentDate(),
				DeviceInfo.parseDate(DeviceInfo.formatDate(now)), DeviceInfo.getSecondsBetween(now, new Date(now.getTime() + 90500)) });

		// A SessionTracker reads the saved state when it is constructed, so a fresh one below acts
		// as the app after a restart.
		SessionTracker session = new SessionTracker(app);
		print("14 first run", session.isFirstRun());
		session.markSessionStart();
		session.recordLaunch();
		session.incrementEventCount();
		// The sleep gives the session a measurable duration of at least 30 ms.
		Thread.sleep(30);
		session.markSessionEnd();
		session.saveState();
		// Expected: one launch, one event, a duration of at least the sleep, and no longer a first
		// run.
		SessionTracker restarted = new SessionTracker(app);
		print("14 after a restart: launches, events, duration ms, first run", new Object[] { restarted.sessionCount,
				restarted.eventCount, restarted.getSessionDuration(), restarted.isFirstRun() });
		print("15 first seen missing", restarted.isFirstSeenMissing());
		// First seen stays missing until saveCurrentTime stores the current moment.
		restarted.saveCurrentTime();
		print("15 first seen", new Object[] { restarted.isFirstSeenMissing(), new Date(restarted.getFirstSeenTime()) });
		SessionCounts counts = SessionTracker.loadCounts(app);
		print("16 saved counts", new Object[] { counts.getSessionCount(), counts.getEventCount(), counts.getSessionDuration() });

		TimingTracker timings = new TimingTracker();
		timings.startTiming("home");
		Thread.sleep(15);
		timings.stopTiming("home");
		timings.startTiming("detail");
		Thread.sleep(25);
		// Stops the most recent start, "detail", so both timings are finished before the save.
		timings.stopLatestTiming();
		timings.saveTimings(app);
		// Expect at least 15 ms for home and 25 ms for detail.
		for (TimingEntry entry : TimingTracker.loadTimings(PreferencesProvider.getPreferences(app))) {
			print("17 timing", entry.getKey() + " " + entry.getElapsed() + " ms");
		}

		int uid = app.getApplicationInfo().uid;
		ShadowUidTrafficStats.setUidBytes(uid, 10000, 4000);
		// With no earlier reading there is no baseline, so this prints null and stores these
		// counts.
		print("18 first traffic reading", UidCounterMonitor.readCounterDelta(app));
		ShadowUidTrafficStats.setUidBytes(uid, 12500, 4600);
		// Growth since the stored reading: 12500 − 10000 = 2500 received and 4600 − 4000 = 600
		// sent.
		UidCounterDelta delta = UidCounterMonitor.readCounterDelta(app);
		print("18 traffic since then", new Object[] { delta.getFirstDelta(), delta.getSecondDelta() });
	}
}
