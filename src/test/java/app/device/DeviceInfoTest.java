/*
 * Checks each DeviceInfo job against a Robolectric device set up per test through package manager,
 * telephony, wifi and connectivity shadows, through Config qualifiers for locale and screen, and
 * through mocks of GL10, Bundle and PackageManager. Permission-gated jobs run through grantingAll,
 * a wrapper whose mock package manager grants every check while the other services stay real; the
 * same jobs on the plain app show the denied path. Tests that change the JVM-wide time zone or
 * locale rely on restoreDefaults to put them back.
 */
package app.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Captured when JUnit builds the instance, before the test body runs, so restoreDefaults can
	 * restore what the test changes.
	 */
	private final TimeZone defaultZone = TimeZone.getDefault();
	private final Locale defaultLocale = Locale.getDefault();

	/**
	 * Answers every secure setting, whatever its name, with one value.
	 */
	@Implements(Settings.Secure.class)
	public static class ShadowAnySecureSetting {
		@Implementation
		protected static String getString(ContentResolver resolver, String name) {
			// In tests that list this shadow, every device-id fallback to a secure setting yields
			// this one string.
			return "secure-id";
		}
	}

	/**
	 * TimeZone and Locale defaults belong to the whole JVM and would leak into later tests if left
	 * changed.
	 */
	@After
	public void restoreDefaults() {
		TimeZone.setDefault(defaultZone);
		Locale.setDefault(defaultLocale);
	}

	/**
	 * The app with every permission it asks about granted, and the rest of the device real.
	 */
	private Context grantingAll() {
		final PackageManager packageManager = mock(PackageManager.class);
		// anyString for both arguments grants every permission to every package, so tests need not
		// list them.
		when(packageManager.checkPermission(anyString(), anyString())).thenReturn(PackageManager.PERMISSION_GRANTED);
		return withPackageManager(packageManager);
	}

	private Context withPackageManager(final PackageManager packageManager) {
		// Only getPackageManager is overridden; system services, preferences and resources still
		// come from the real application.
		return new ContextWrapper(app) {
			@Override
			public PackageManager getPackageManager() {
				return packageManager;
			}
		};
	}

	private Context withMetaData(Bundle metaData) throws Exception {
		PackageManager packageManager = mock(PackageManager.class);
		ApplicationInfo info = new ApplicationInfo();
		info.metaData = metaData;
		// Whatever package and flags are asked for, the same info comes back, carrying the given
		// metaData, which may be null.
		when(packageManager.getApplicationInfo(anyString(), anyInt())).thenReturn(info);
		return withPackageManager(packageManager);
	}

	private void setWifiMac(String mac) {
		WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
		shadowOf(wifiInfo).setMacAddress(mac);
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
	}

	private void setNetwork(int type, String subtypeName, NetworkInfo.State state) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, 0, true, state);
		info.setSubtype(0, subtypeName);
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setNetworkInfo(type, info);
		// Only a connected network becomes the active one, so a disconnected wifi entry can exist
		// without being active.
		if (state == NetworkInfo.State.CONNECTED) {
			shadowOf(manager).setActiveNetworkInfo(info);
		}
	}

	@Test
	public void appIdentity() {
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		info.versionName = "2.1";
		info.versionCode = 21;
		info.applicationInfo.nonLocalizedLabel = "Demo";
		// ORing in the flag keeps the other application flags.
		info.applicationInfo.flags |= ApplicationInfo.FLAG_DEBUGGABLE;

		assertEquals(app.getPackageName(), DeviceInfo.getPackageName(app));
		assertEquals("21", DeviceInfo.getVersionCode(app));
		assertEquals("2.1", DeviceInfo.getVersionName(app));
		assertEquals("Demo", DeviceInfo.getAppName(app));
		assertEquals("Demo", DeviceInfo.getAppLabel(app));
		assertTrue(DeviceInfo.isDebuggable(app));
	}

	@Test
	public void packageInstalled() {
		PackageInfo other = new PackageInfo();
		other.packageName = "com.example.other";
		shadowOf(app.getPackageManager()).installPackage(other);

		assertTrue(DeviceInfo.isPackageInstalled("com.example.other", app));
		assertFalse(DeviceInfo.isPackageInstalled("com.example.missing", app));
	}

	@Test
	public void permission() {
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		// Only CAMERA is requested and granted, so RECORD_AUDIO, never requested, must be reported
		// missing.
		info.requestedPermissions = new String[] { Manifest.permission.CAMERA };
		info.requestedPermissionsFlags = new int[] { PackageInfo.REQUESTED_PERMISSION_GRANTED };

		assertTrue(DeviceInfo.hasPermission(app, Manifest.permission.CAMERA));
		assertFalse(DeviceInfo.hasPermission(app, Manifest.permission.RECORD_AUDIO));
	}

	@Test
	@Config(qualifiers = "zh-rCN-port")
	public void localeOrientationAndTimeZone() {
		// Kolkata is five and a half hours ahead of UTC; the expected 5 shows the half hour
		// dropped.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));

		assertTrue(DeviceInfo.isChineseLocale(app));
		assertTrue(DeviceInfo.isPortrait(app));
		assertArrayEquals(new String[] { "CN", "zh" }, DeviceInfo.getCountryAndLanguage(app));
		assertEquals(5, DeviceInfo.getTimeZoneOffset(app));
	}

	@Test
	public void timeZoneOffsetTruncatesTowardZero() {
		// St John's is three and a half hours behind UTC in standard time; -3 rather than -4 shows
		// truncation toward zero, not flooring.
		TimeZone.setDefault(TimeZone.getTimeZone("America/St_Johns"));

		assertEquals(-3, DeviceInfo.getTimeZoneOffset(app));
	}

	@Test
	public void countryAndLanguageShareOneFallback() {
		Locale.setDefault(new Locale("fr"));
		String[] languageOnly = DeviceInfo.getCountryAndLanguage(app);
		Locale.setDefault(new Locale("", "DE"));
		String[] countryOnly = DeviceInfo.getCountryAndLanguage(app);

		assertEquals("fr", languageOnly[1]);
		assertEquals("DE", countryOnly[0]);
		assertFalse(languageOnly[0].isEmpty());
		// The empty country of the first locale and the empty language of the second come back as
		// one and the same non-empty value.
		assertEquals(languageOnly[0], countryOnly[1]);
	}

	@Test
	public void deviceIdAndHash() {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("tel-123");
		setWifiMac("02:00:00:aa:bb:cc");
		Context context = grantingAll();

		assertEquals("tel-123", DeviceInfo.getDeviceId(context));
		// The expected hash has 64 lowercase hex digits, the shape of HashHelper's output.
		assertEquals("7733caaaea1367d4af9e7f2ff54c6e438cb0faa795ca1f660e9a3369ef635bc9", DeviceInfo.getDeviceIdHash(context));
		assertEquals("02:00:00:aa:bb:cc", DeviceInfo.getMacAddress2(context));
		// On the plain app, without grantingAll, the permission check fails and the hash is null.
		assertNull(DeviceInfo.getDeviceIdHash(app));
	}

	@Test
	@Config(shadows = ShadowAnySecureSetting.class)
	public void deviceIdFallsThroughTelephonyThenWifiThenSecureSetting() {
		setWifiMac("02:00:00:aa:bb:cc");
		// No telephony id is set yet, so with permissions granted the wifi MAC serves as the id.
		assertEquals("02:00:00:aa:bb:cc", DeviceInfo.getDeviceId(grantingAll()));

		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("tel-123");
		// The telephony id now exists, but the plain app lacks permission, so the secure setting
		// answers instead.
		assertEquals("secure-id", DeviceInfo.getDeviceId(app));
		// Without permission the MAC comes back empty rather than null.
		assertEquals("", DeviceInfo.getMacAddress2(app));
	}

	@Test
	public void carrierName() {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("Carrier");

		assertEquals("Carrier", DeviceInfo.getNetworkOperatorName2(app));
		assertEquals("Carrier", DeviceInfo.getOperatorNameOrDefault(app));
	}

	@Test
	@Config(qualifiers = "w400dp-h800dp-port-mdpi")
	public void screenSize() {
		assertArrayEquals(new int[] { 400, 800 }, DeviceInfo.getScreenSize(app));
		// One unpinned separator character sits between the sides; in portrait getScreenResolution
		// lists 800 before 400, the reverse of getResolutionString.
		assertTrue(DeviceInfo.getResolutionString(app).matches("400.800"));
		assertTrue(DeviceInfo.getScreenResolution(app).matches("800.400"));
	}

	@Test
	@Config(qualifiers = "w400dp-h800dp-port-mdpi")
	public void screenSizeGivesTheSmallerSideFirstInLandscape() {
		// In landscape the display is 800 wide and 400 high, yet getScreenSize still gives 400
		// first, and getScreenResolution now also starts with 400.
		RuntimeEnvironment.setQualifiers("+land");

		assertArrayEquals(new int[] { 400, 800 }, DeviceInfo.getScreenSize(app));
		assertTrue(DeviceInfo.getScreenResolution(app).matches("400.800"));
	}

	@Test
	public void networkState() {
		setNetwork(ConnectivityManager.TYPE_WIFI, null, NetworkInfo.State.CONNECTED);
		Context context = grantingAll();

		assertFalse(DeviceInfo.getNetworkType(context)[0].isEmpty());
		assertTrue(DeviceInfo.isWifiNetwork(context));
		assertTrue(DeviceInfo.isNetworkConnected(context));
	}

	@Test
	public void networkTypeReportsWifiBeforeMobileAndNothingWithoutPermission() {
		// Wifi exists but is disconnected while mobile LTE is active, so mobile is reported along
		// with its subtype name.
		setNetwork(ConnectivityManager.TYPE_WIFI, null, NetworkInfo.State.DISCONNECTED);
		setNetwork(ConnectivityManager.TYPE_MOBILE, "LTE", NetworkInfo.State.CONNECTED);
		Context context = grantingAll();
		String[] mobile = DeviceInfo.getNetworkType(context);
		assertFalse(mobile[0].isEmpty());
		assertEquals("LTE", mobile[1]);
		assertFalse(DeviceInfo.isWifiNetwork(context));

		setNetwork(ConnectivityManager.TYPE_WIFI, null, NetworkInfo.State.CONNECTED);
		String[] both = DeviceInfo.getNetworkType(context);
		assertTrue(DeviceInfo.isWifiNetwork(context));
		// Once wifi connects it wins over the still-connected mobile network, and the subtype slot
		// is empty.
		assertEquals("", both[1]);

		// Without the grant both slots are empty strings, not null.
		assertArrayEquals(new String[] { "", "" }, DeviceInfo.getNetworkType(app));
	}

	@Test
	public void externalStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(DeviceInfo.isExternalStorageMounted());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(DeviceInfo.isExternalStorageMounted());
	}

	@Test
	public void cpuInfoFirstLine() {
		String value = DeviceInfo.readFirstFileLine();

		assertFalse(value.isEmpty());
		assertEquals(value.trim(), value);
	}

	@Test
	public void glInfo() {
		GL10 gl = mock(GL10.class);
		when(gl.glGetString(GL10.GL_VENDOR)).thenReturn("Vendor");
		when(gl.glGetString(GL10.GL_RENDERER)).thenReturn("Renderer");
		assertArrayEquals(new String[] { "Vendor", "Renderer" }, DeviceInfo.getGlInfo(gl));

		// Once the renderer query throws, getGlInfo returns an empty array rather than passing the
		// exception on.
		when(gl.glGetString(GL10.GL_RENDERER)).thenThrow(new IllegalStateException("no context"));
		assertEquals(0, DeviceInfo.getGlInfo(gl).length);
	}

	@Test
	public void metaData() throws Exception {
		Bundle metaData = mock(Bundle.class);
		// The padding shows that getMetaDataString trims; the Integer shows that getMetaDataValue
		// turns a non-string value into text.
		when(metaData.getString(anyString())).thenReturn("  channel  ");
		when(metaData.get(anyString())).thenReturn(Integer.valueOf(42));
		Context context = withMetaData(metaData);

		assertEquals("channel", DeviceInfo.getMetaDataString(context));
		assertEquals("42", DeviceInfo.getMetaDataValue(context));
	}

	@Test
	public void metaDataStringIsNullWhenMissing() throws Exception {
		// A key the Bundle lacks and a null Bundle both give null rather than throwing.
		assertNull(DeviceInfo.getMetaDataString(withMetaData(mock(Bundle.class))));
		assertNull(DeviceInfo.getMetaDataString(withMetaData(null)));
	}

	@Test
	public void dates() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(2026, Calendar.DECEMBER, 15, 17, 45, 30);
		// Milliseconds are zeroed because only seconds (30 here) must survive the format and parse
		// round trip.
		calendar.set(Calendar.MILLISECOND, 0);
		Date date = calendar.getTime();

		assertEquals(date, DeviceInfo.parseDate(DeviceInfo.formatDate(date)));
		assertTrue(DeviceInfo.getCurrentDate().contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
		// 90500 ms is 90.5 s, reported as 90: the fraction is dropped.
		assertEquals(90, DeviceInfo.getSecondsBetween(date, new Date(date.getTime() + 90500)));
	}

	@Test
	public void parseDateRejectsOtherTextAndSecondsIgnoreOrder() {
		assertNull(DeviceInfo.parseDate("15 December"));
		assertNull(DeviceInfo.parseDate(null));

		Date date = new Date(1000000);
		// Passing the later date first still gives a positive 90, so argument order does not
		// matter.
		assertEquals(90, DeviceInfo.getSecondsBetween(new Date(date.getTime() + 90500), date));
	}
}
