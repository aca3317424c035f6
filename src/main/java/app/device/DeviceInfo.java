/*
 * Gathers device, app, locale and network facts through static helpers that query the Context's
 * PackageManager, system services, Settings and Configuration. Fixed strings such as service
 * names, permission names, lookup keys, log messages, date patterns and defaults are built at run
 * time by decryptString from slices of ENCODED_TABLE, so that table must be set up before any
 * helper that uses it runs. Most helpers catch failures and return EMPTY, null, -1 or a fallback
 * value instead of throwing. getDeviceId falls through three identifier sources in turn, and
 * getScreenSize feeds getResolutionString.
 */
package app.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.microedition.khronos.opengles.GL10;

public class DeviceInfo {

    /**
     * Whole hours, returned by getTimeZoneOffset whenever the locale or calendar lookup throws.
     */
    public static final int DEFAULT_TIMEZONE_OFFSET = 8;

    protected static final String TAG = DeviceInfo.class.getName();

    public static final String EMPTY = "";

    /**
     * Only whether getPackageInfo succeeds matters; the activity list that GET_ACTIVITIES asks for
     * is discarded, and NameNotFoundException is the only failure mapped to false.
     */
    public static boolean isPackageInstalled(String packageName, Context context) {

        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (NameNotFoundException e) {
            return false;
        }
    }

    /**
     * An exact match on the locale's toString form, so a Chinese locale with another country, a
     * variant or a script tag does not count.
     */
    public static boolean isChineseLocale(Context context) {
        return context.getResources().getConfiguration().locale.toString()
                .equals(Locale.CHINA.toString());
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }



    /**
     * The int code is returned as text, e.g. 42 becomes "42"; EMPTY means the app's own package
     * could not be looked up.
     */
    public static String getVersionCode(Context context) {
        try {
            int versionCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
            return String.valueOf(versionCode);
        } catch (NameNotFoundException e) {
            return EMPTY;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (NameNotFoundException e) {
            return EMPTY;
        }
    }

    /**
     * Checks the permission against this app's own package name, not against any caller.
     */
    public static boolean hasPermission(Context context, String permission) {
        PackageManager pk = context.getPackageManager();
        int hasPerm = pk.checkPermission(permission, context.getPackageName());
        return hasPerm == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Falls back to EMPTY when the package lookup fails; otherwise the label CharSequence is cast
     * to String.
     */
    public static String getAppName(Context context) {

        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), 0);
        } catch (final NameNotFoundException e) {
            applicationInfo = null;
        }
        return (String) (applicationInfo != null ? packageManager
                .getApplicationLabel(applicationInfo) : EMPTY);
    }

    /**
     * Returns {vendor, renderer} on success and a zero-length array if either query throws, so
     * callers must check the length before indexing.
     */
    public static String[] getGlInfo(GL10 gl) {
        try {
            String vendor = gl.glGetString(GL10.GL_VENDOR);
            String renderer = gl.glGetString(GL10.GL_RENDERER);
            return new String[]{vendor, renderer};
        } catch (Exception e) {
            LogHelper.error(TAG, decryptString(122, 147, 3776), e);
        }
        return new String[0];
    }

    /**
     * Reads one line from the file whose path comes from the table and returns the text after its
     * first colon, trimmed; e.g. "name : value" gives "value". With no colon, indexOf gives -1 and
     * substring(0) keeps the whole trimmed line. Any open or read failure is logged and the result
     * is "".
     */
    public static String readFirstFileLine() {
        final String filePath = decryptString(0, 13, 53);
        String line = null;
        try {
            FileReader reader = new FileReader(filePath);
            try {
                BufferedReader bfReader = new BufferedReader(reader, 1024);
                line = bfReader.readLine();
                bfReader.close();
                reader.close();
            } catch (IOException e) {
                LogHelper.error(TAG, decryptString(13, 51, 2471), e);
            }
        } catch (FileNotFoundException e) {
            LogHelper.error(TAG, decryptString(51, 84, 5277), e);
        }

        if (line != null) {
            int posIdx = line.indexOf(':');
            return line.substring(posIdx + 1).trim();
        }
        return "";
    }

    /**
     * Tries three sources in order: the telephony ID if the permission check passes, then
     * getMacAddress2, then a Settings.Secure string under a table-built key. Each step runs only
     * when the previous result is null or empty, and the last step may itself return null.
     */
    public static String getDeviceId(Context context) {

        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(decryptString(164, 169, 68));
        String message = decryptString(169, 177, 1404);
        String deviceId = "";

        // A null manager is only logged here; if the permission is granted, the getDeviceId call
        // below then throws and the catch turns that into EMPTY.
        if (tm == null) {
            LogHelper.warn(TAG, message);
        }
        try {
            if (hasPermission(context, decryptString(177, 212, 6416))) {
                deviceId = tm.getDeviceId();
            } else {
                deviceId = EMPTY;
            }
        } catch (Exception e) {
            LogHelper.warn(TAG, message, e);
            deviceId = EMPTY;
        }

        if (TextUtils.isEmpty(deviceId)) {
            LogHelper.warn(TAG, message);
            deviceId = getMacAddress2(context);
            if (TextUtils.isEmpty(deviceId)) {
                LogHelper.warn(TAG, decryptString(212, 277, 4869));
                deviceId = Settings.Secure.getString(
                        context.getContentResolver(),
                        decryptString(277, 287, 3222));
                LogHelper.info(TAG, decryptString(287, 319, 5876) + deviceId);
            }
        }
        return deviceId;
    }

    /**
     * Hashes whatever getDeviceId returns, including a null from the last fallback step.
     */
    public static String getDeviceIdHash(final Context context) {
        return HashHelper.hash(getDeviceId(context));
    }

    /**
     * Returns EMPTY on a null manager or any exception; otherwise the operator name exactly as the
     * system gives it.
     */
    public static String getNetworkOperatorName2(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(decryptString(319, 324, 6954));
            if (telephonyManager == null) {
                return EMPTY;
            }
            return telephonyManager.getNetworkOperatorName();
        } catch (Exception e) {
            e.printStackTrace();
            return EMPTY;
        }

    }

    /**
     * Joins height first, then width, with a one-character table separator; unlike getScreenSize
     * the values are not sorted, so the text changes with orientation.
     */
    public static String getScreenResolution(Context context) {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) context
                    .getSystemService(decryptString(324, 330, 9046));
            wm.getDefaultDisplay().getMetrics(dm);

            int width = dm.widthPixels;
            int height = dm.heightPixels;

            return String.valueOf(height)
                    + decryptString(330, 331, 1072) + String.valueOf(width);
        } catch (Exception e) {
            e.printStackTrace();
            return EMPTY;
        }
    }

    /**
     * Slot 0 holds a table-built label for Wi-Fi or mobile, or EMPTY; slot 1 holds the mobile
     * subtype name and stays EMPTY unless mobile is the connected type.
     */
    public static String[] getNetworkType(final Context context) {
        String[] network = {EMPTY, EMPTY};
        try {

            PackageManager pkm = context.getPackageManager();
            int hasPerm = pkm.checkPermission(
                    decryptString(331, 370, 5930),
                    context.getPackageName());

            // Without the permission both slots stay EMPTY and no connectivity query is made.
            if (hasPerm != PackageManager.PERMISSION_GRANTED) {
                network[0] = EMPTY;
            } else {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(decryptString(370, 382, 9003));
                if (connectivityManager == null) {
                    network[0] = EMPTY;
                } else {
                    // Wi-Fi is checked first, so a device connected to both reports only Wi-Fi. An
                    // exception here, such as from a null NetworkInfo, lands in the catch below
                    // and leaves the array as filled so far.
                    if (connectivityManager
                            .getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                            .getState() == NetworkInfo.State.CONNECTED) {
                        network[0] = decryptString(382, 387, 7702);
                    } else {
                        NetworkInfo mobInfo = connectivityManager
                                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                        if (mobInfo.getState() == NetworkInfo.State.CONNECTED) {
                            network[0] = decryptString(387, 392, 4633);
                            network[1] = mobInfo.getSubtypeName();
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return network;
    }

    /**
     * True only when slot 0 equals the string built from this table slice; any failure inside
     * getNetworkType leaves slot 0 EMPTY and gives false.
     */
    public static boolean isWifiNetwork(final Context context) {
        String[] networkType = getNetworkType(context);
        String val = networkType[0];
        return decryptString(392, 397, 5763).equals(val);
    }

    /**
     * No active network gives false, but an exception during the lookup gives true, so failure is
     * reported as connected.
     */
    public static boolean isNetworkConnected(final Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(decryptString(397, 409, 558));
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                return info.isConnectedOrConnecting();
            } else {
                return false;
            }
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Compares the storage state with a table-built string; getExternalStorageState itself is not
     * guarded.
     */
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return state.equals(decryptString(147, 154, 556));
    }

    /**
     * The raw offset ignores daylight saving, and the integer division truncates toward zero:
     * +5:30 is 19800000 ms, giving 5, and -3:30 gives -3.
     */
    public static int getTimeZoneOffset(Context context) {
        try {
            Calendar cal = Calendar.getInstance(getLocale(context));
            if (cal != null) {
                TimeZone tz = cal.getTimeZone();
                int offset = tz.getRawOffset();
                offset /= DateUtils.HOUR_IN_MILLIS;
                return offset;
            }
        } catch (Exception e) {
            LogHelper.info(TAG, decryptString(409, 429, 2385), e);
        }

        return DEFAULT_TIMEZONE_OFFSET;
    }

    /**
     * Returns {country, language}. Both slots start null, and TextUtils.isEmpty treats null and ""
     * alike, so an empty or missing part gets the table fallback. If an exception comes before the
     * fallback step, the slots can stay null.
     */
    public static String[] getCountryAndLanguage(Context context) {
        String[] cl = new String[2];
        try {
            Locale locale = getLocale(context);
            if (locale != null) {
                cl[0] = locale.getCountry();
                cl[1] = locale.getLanguage();
            }

            String fallback = decryptString(429, 436, 4635);
            if (TextUtils.isEmpty(cl[0])) {
                cl[0] = fallback;
            }

            if (TextUtils.isEmpty(cl[1])) {
                cl[1] = fallback;
            }

        } catch (Exception e) {
            LogHelper.error(TAG, decryptString(436, 458, 4305), e);
        }

        return cl;
    }

    /**
     * Reads the system-wide configuration into a Configuration reset to defaults, then falls back
     * to Locale.getDefault, so the result is never null.
     */
    private static Locale getLocale(Context context) {
        Configuration config = null;
        Locale locale = null;
        try {
            config = new Configuration();
            config.setToDefaults();
            Settings.System.getConfiguration(context.getContentResolver(),
                    config);
            locale = config.locale;
        } catch (Exception e) {
            LogHelper.error(TAG, decryptString(864, 895, 6117));
        }

        if (locale == null) {
            locale = Locale.getDefault();
        }
        return locale;
    }

    /**
     * Returns the trimmed string under a table-built meta-data key, or null. Bundle.getString
     * gives null for a missing key or a non-String value, and a missing metaData Bundle throws
     * inside the try; both are logged.
     */
    public static String getMetaDataString(Context context) {
        String message = decryptString(458, 521, 9878);
        String result = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (info != null) {
                result = info.metaData.getString(decryptString(521, 533, 6509));
                if (result != null) {
                    result = result.trim();
                } else {
                    LogHelper.error(TAG, message);
                }
            }
        } catch (Exception e) {
            LogHelper.error(TAG, message, e);
        }
        return result;
    }

    /**
     * Returns the MAC of the current Wi-Fi connection only when the permission check passes; a
     * missing permission or any exception is logged and gives EMPTY.
     */
    public static String getMacAddress2(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context
                    .getSystemService(decryptString(533, 537, 2998));
            if (hasPermission(context,
                    decryptString(537, 573, 6749))) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                return wifiInfo.getMacAddress();
            } else {
                LogHelper.warn(TAG, decryptString(573, 650, 3394));
            }
        } catch (Exception e) {
            LogHelper.warn(TAG, decryptString(650, 676, 3990) + e.toString());
        }
        return EMPTY;
    }

    /**
     * Puts the smaller dimension first, e.g. {1080, 1920} with the separator between them; a null
     * from getScreenSize yields a fixed table string instead.
     */
    public static String getResolutionString(Context context) {
        final int[] screenSize = getScreenSize(context);
        if (screenSize != null)
            return new StringBuffer().append(screenSize[0]).append(decryptString(676, 677, 2856))
                    .append(screenSize[1]).toString();
        return decryptString(677, 684, 8443);
    }

    /**
     * Returns {smaller, larger} pixel dimensions whatever the orientation, e.g. 1920x1080 and
     * 1080x1920 both give {1080, 1920}; any exception is logged and gives null.
     */
    public static int[] getScreenSize(Context context) {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) context
                    .getSystemService(decryptString(684, 690, 7043));
            wm.getDefaultDisplay().getMetrics(dm);
            int width = -1;
            int height = -1;
            // The reflective fields are read only when this flag is clear. A -1 from either read
            // falls back to the public widthPixels and heightPixels below.
            if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_SUPPORTS_SCREEN_DENSITIES) == 0) {
                width = getDisplayMetricsField(dm,
                        decryptString(690, 710, 7257));
                height = getDisplayMetricsField(dm,
                        decryptString(710, 731, 482));
            }
            if (width == -1 || height == -1) {
                width = dm.widthPixels;
                height = dm.heightPixels;
            }

            int[] size = new int[2];
            if (width > height) {
                size[0] = height;
                size[1] = width;
            } else {
                size[0] = width;
                size[1] = height;
            }
            return size;
        } catch (Exception e) {
            LogHelper.error(TAG, decryptString(731, 751, 2616), e);
        }
        return null;
    }

    /**
     * Reads a declared int field of DisplayMetrics by name; setAccessible allows non-public
     * fields, and any failure, such as an absent field, returns -1 so the caller falls back.
     */
    private static int getDisplayMetricsField(Object displayMetrics, String name) {
        try {
            Field field = DisplayMetrics.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.getInt(displayMetrics);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * A null manager throws inside the try, so any failure returns a table default rather than
     * EMPTY; unlike getNetworkOperatorName2, this default is never the empty string built in.
     */
    public static String getOperatorNameOrDefault(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context
                    .getSystemService(decryptString(751, 756, 3644));
            return manager.getNetworkOperatorName();
        } catch (Exception e) {
            LogHelper.info(TAG, decryptString(756, 773, 4074), e);
            return decryptString(773, 780, 431);
        }
    }

    /**
     * A new SimpleDateFormat is made per call, so no formatter is shared between threads;
     * Locale.US keeps digits and month names independent of the device locale.
     */
    public static String formatDate(final Date date) {
        final DateFormat dateFormat = new SimpleDateFormat(
                decryptString(84, 103, 6701), Locale.US);
        return dateFormat.format(date);
    }

    /**
     * Formats the current time with its own table pattern, separate from formatDate's.
     */
    public static String getCurrentDate() {
        final DateFormat dateFormat = new SimpleDateFormat(
                decryptString(154, 164, 6781), Locale.US);
        return dateFormat.format(new Date());
    }

    /**
     * Returns null when the text does not match or is null, since parse then throws inside the
     * try.
     */
    public static Date parseDate(final String date) {
        try {
            final DateFormat dateFormat = new SimpleDateFormat(
                    decryptString(103, 122, 454), Locale.US);
            return dateFormat.parse(date);
        } catch (Exception e) {
            return null;

        }
    }

    /**
     * Order-independent: the earlier date is subtracted from the later one, e.g. 90500 ms apart
     * gives 90. Integer division drops the remainder, and the int cast holds the result only for
     * gaps up to Integer.MAX_VALUE seconds.
     */
    public static int getSecondsBetween(Date date1, Date date2) {
        Date smallDate;
        Date bigDate;

        if (date1.after(date2)) {
            smallDate = date2;
            bigDate = date1;
        } else {
            smallDate = date1;
            bigDate = date2;
        }
        final long diffInMilli = bigDate.getTime() - smallDate.getTime();
        final long diffInSec = diffInMilli / DateUtils.SECOND_IN_MILLIS;
        return (int) diffInSec;
    }

    /**
     * Uses toString, so non-string meta-data values such as integers are returned too. Anything
     * missing or failing yields defaultValue.
     */
    public static String getMetaDataValue(Context context) {
        // The message is logged both when toString yields null and when the lookup throws.
        String message = decryptString(780, 844, 9478);
        String defaultValue = decryptString(857, 864, 7971);
        String result = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                Object val = info.metaData.get(decryptString(844, 857, 4913));
                if (val != null) {
                    result = val.toString();
                    if (result != null)
                        return result;
                    LogHelper.info(TAG, message);
                }
            }
        } catch (Exception e) {
            LogHelper.info(TAG, message);
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static String getPackageName(final Context context) {
        return context.getPackageName();

    }

    /**
     * Uses the Context's own ApplicationInfo, so there is no package lookup that can fail, and the
     * label is turned into text with toString.
     */
    public static String getAppLabel(final Context context) {
        return context.getPackageManager()
                .getApplicationLabel(context.getApplicationInfo()).toString();
    }

    /**
     * Any exception while reading the flags counts as not debuggable.
     */
    public static boolean isDebuggable(final Context context) {
        try {
            return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Every fixed string in this class is a slice of this table, read by decryptString with an
     * exclusive end index. It must stay declared above DEFAULT_NAME and DEFAULT_KEY, because
     * static initializers run in text order and those fields call decryptString during class
     * setup.
     */
    private static short[] ENCODED_TABLE = new short[]{
            26, 69, 71, 90, 86, 26, 86, 69, 64, 92, 91, 83, 90, 2532, 2504, 2514,
            2507, 2499, 2439, 2505, 2504, 2515, 2439, 2517, 2498, 2502, 2499, 2439, 2497, 2517, 2504, 2506,
            2439, 2497, 2510, 2507, 2498, 2439, 2440, 2519, 2517, 2504, 2500, 2440, 2500, 2519, 2514, 2510,
            2505, 2497, 2504, 5342, 5362, 5352, 5361, 5369, 5309, 5363, 5362, 5353, 5309, 5362, 5357, 5368,
            5363, 5309, 5371, 5364, 5361, 5368, 5309, 5298, 5357, 5359, 5362, 5374, 5298, 5374, 5357, 5352,
            5364, 5363, 5371, 5362, 6740, 6740, 6740, 6740, 6656, 6752, 6752, 6656, 6729, 6729, 6669, 6757,
            6757, 6679, 6720, 6720, 6679, 6750, 6750, 447, 447, 447, 447, 491, 395, 395, 491,
            418, 418, 486, 398, 398, 508, 427, 427, 508, 437, 437, 3715, 3759, 3765, 3756,
            3748, 3808, 3758, 3759, 3764, 3808, 3762, 3749, 3745, 3748, 3808, 3751, 3760, 3765, 3808,
            3753, 3758, 3750, 3759, 3762, 3834, 577, 579, 601, 578, 600, 585, 584, 6660, 6660,
            6660, 6660, 6736, 6704, 6704, 6736, 6681, 6681, 52, 44, 43, 42, 33, 1330, 1299, 1372, 1333, 1329, 1337, 1333, 1362,
            6513, 6526, 6516, 6498, 6527, 6521, 6516, 6462, 6496, 6517, 6498, 6525, 6521, 6499, 6499, 6521, 6527, 6526, 6462,
            6466, 6485, 6481, 6484, 6479, 6464, 6488, 6495, 6494, 6485, 6479, 6467, 6468, 6481, 6468, 6485,
            4931, 4964, 4972, 4969, 4960, 4961, 4901, 4977, 4970, 4901, 4977, 4964, 4974, 4960, 4901, 4968,
            4964, 4966, 4901, 4964, 4982, 4901, 4940, 4936, 4928, 4940, 4907, 4901, 4945, 4983, 4988, 4901,
            4977, 4970, 4901, 4976, 4982, 4960, 4901, 4950, 4960, 4966, 4976, 4983, 4960, 4907, 4932, 4939,
            4929, 4951, 4938, 4940, 4929, 4954, 4940, 4929, 4901, 4972, 4971, 4982, 4977, 4960, 4964, 4961,
            4907, 3319, 3320, 3314, 3300, 3321, 3327, 3314, 3273, 3327, 3314, 5779, 5777, 5760, 5808, 5777,
            5762, 5789, 5783, 5777, 5821, 5776, 5838, 5844, 5799, 5777, 5783, 5761, 5766, 5777, 5850, 5813, 5818,
            5808, 5798, 5819, 5821, 5808, 5803, 5821, 5808, 5838, 5844, 7002, 6978, 6981, 6980, 6991, 8993, 9023, 9016,
            9010, 9017, 8993, 1050, 5963, 5956, 5966, 5976, 5957, 5955, 5966, 5892, 5978, 5967, 5976, 5959, 5955, 5977, 5977,
            5955, 5957, 5956, 5892, 5995, 5993, 5993, 5999, 6009, 6009, 6005, 5988, 5999, 6014, 6013, 5989, 6008, 5985, 6005,
            6009, 6014, 5995, 6014, 5999, 9032, 9028, 9029, 9029, 9038, 9032, 9055, 9026, 9053, 9026, 9055, 9042, 7745,
            7807, 7739, 7760, 7807, 4651, 4702, 4662, 4650, 4702, 5844, 5866, 5806, 5829, 5866, 589, 577, 576, 576, 587, 589, 602,
            583, 600, 583, 602, 599, 2356, 2339, 2339, 2366, 2339, 2417, 2360, 2367, 2417, 2358, 2356, 2341, 2309, 2360,
            2364, 2356, 2315, 2366, 2367, 2356, 4686, 4725, 4720, 4725, 4724, 4716, 4725, 4276, 4259, 4259, 4286, 4259,
            4337, 4280, 4287, 4337, 4278, 4276, 4261, 4253, 4286, 4274, 4272, 4285, 4276, 4248, 4287, 4279, 4286, 9941,
            9977, 9955, 9978, 9970, 9910, 9976, 9977, 9954, 9910, 9956, 9971, 9975, 9970, 9910, 9923, 9947, 9939, 9944,
            9937, 9929, 9943, 9926, 9926, 9949, 9939, 9935, 9910, 9979, 9971, 9954, 9975, 9915, 9970, 9975, 9954, 9975,
            9910, 9968, 9956, 9977, 9979, 9910, 9943, 9976, 9970, 9956, 9977, 9983, 9970, 9947, 9975, 9976, 9983, 9968,
            9971, 9957, 9954, 9912, 9966, 9979, 9978, 9912, 6456, 6432, 6440, 6435, 6442, 6450, 6444, 6461, 6461, 6438, 6440,
            6452, 3009, 3039, 3024, 3039, 6716, 6707, 6713, 6703, 6706, 6708, 6713, 6771, 6701, 6712, 6703, 6704, 6708, 6702,
            6702, 6708, 6706, 6707, 6771, 6684, 6686, 6686, 6680, 6670, 6670, 6658, 6666, 6676, 6683, 6676, 6658, 6670,
            6665, 6684, 6665, 6680, 3329, 3373, 3383, 3374, 3366, 3426, 3372, 3373, 3382, 3426, 3365, 3367, 3382, 3426,
            3375, 3363, 3361, 3426, 3363, 3366, 3366, 3376, 3367, 3377, 3377, 3436, 3353, 3372, 3373, 3426, 3378, 3367,
            3376, 3375, 3371, 3377, 3377, 3371, 3373, 3372, 3426, 3363, 3372, 3366, 3376, 3373, 3371, 3366,
            3436, 3378, 3367, 3376, 3375, 3371, 3377, 3377, 3371, 3373, 3372, 3436, 3331, 3329, 3329,
            3335, 3345, 3345, 3357, 3349, 3339, 3332, 3339, 3357, 3345, 3350, 3331, 3350, 3335,
            4053, 4089, 4067, 4090, 4082, 4022, 4088, 4089, 4066, 4022, 4081, 4083, 4066, 4022,
            4091, 4087, 4085, 4022, 4087, 4082, 4082, 4068, 4083, 4069, 4069, 4024, 2818, 8366, 8341,
            8336, 8341, 8340, 8332, 8341, 7156, 7146, 7149, 7143, 7148, 7156, 7223, 7222,
            7223, 7226, 7222, 7220, 7209, 7224, 7213, 7182, 7216, 7229, 7213, 7217,
            7177, 7216, 7201, 7228, 7221, 7210, 396, 397, 396, 385, 397, 399,
            402, 387, 406, 426, 391, 395, 389, 394, 406, 434, 395, 410,
            391, 398, 401, 2634, 2653, 2649, 2652, 2584, 2634, 2653, 2635, 2647,
            2644, 2637, 2636, 2641, 2647, 2646, 2584, 2654, 2649, 2641, 2644, 3660,
            3668, 3667, 3666, 3673, 3992, 3983, 3979, 3982, 4042, 3977, 3979, 3992,
            3992, 3971, 3983, 3992, 4042, 3980, 3979, 3971, 3974, 506, 449, 452,
            449, 448, 472, 449, 9541, 9577, 9587, 9578, 9570, 9510, 9576, 9577,
            9586, 9510, 9588, 9571, 9575, 9570, 9510, 9555, 9547, 9539, 9544, 9537,
            9561, 9541, 9550, 9543, 9544, 9544, 9539, 9546, 9510, 9579, 9571, 9586,
            9575, 9515, 9570, 9575, 9586, 9575, 9510, 9568, 9588, 9577, 9579, 9510,
            9543, 9576, 9570, 9588, 9577, 9583, 9570, 9547, 9575, 9576, 9583, 9568,
            9571, 9589, 9586, 9512, 9598, 9579, 9578, 9512, 4964, 4988, 4980, 4991,
            4982, 4974, 4978, 4985, 4976, 4991, 4991, 4980, 4989, 8054, 8013, 8008, 8013,
            8012, 8020, 8013, 6019, 6020, 6028, 6025, 6085, 6033, 6026, 6085, 6039,
            6016, 6020, 6017, 6085, 6032, 6038, 6016, 6039, 6085, 6022, 6026, 6027,
            6019, 6028, 6018, 6085, 6025, 6026, 6022, 6020, 6025, 6016, 1667, 1782,
            1694, 1666, 1782, 5246, 5184, 5124, 5231, 5184};

    /**
     * Built once at class setup from the table; the field is public and not final, so other code
     * can replace it.
     */
    public static String DEFAULT_NAME = decryptString(895, 900, 1713);

    public static String DEFAULT_KEY = decryptString(900, 905, 5161);


    /**
     * Builds a string of topos - frompos chars, each the table entry at that offset XORed with key
     * and kept to its low 16 bits by the char cast. E.g. (330, 331, k) gives a one-char string;
     * equal positions give "", and a range past the table end throws
     * ArrayIndexOutOfBoundsException.
     */
    private static String decryptString(int frompos, int topos, int key) {
        char[] dstArr = new char[topos - frompos];
        for (int i = 0; i < topos - frompos; i++) {
            dstArr[i] = (char) (ENCODED_TABLE[i + frompos] ^ key);
        }
        return new String(dstArr);
    }
}
