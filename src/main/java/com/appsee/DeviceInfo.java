/*
 * Static helpers that read device, build, display, network and package facts from the application
 * context, caching most values in static fields on first use. For the display, DisplayCache asks
 * for the default Display, gets an Orientation from resolveOrientation, then calls
 * settleDisplaySizes. That fills a two-entry Dimensions array: entry 0 from DisplayMetrics and
 * entry 1 from the real or raw size. Both entries are swapped for landscape orientations. isTablet
 * and isDualScreen use those cached sizes and compute their answer only once, under the class
 * lock.
 */
package com.appsee;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

class DeviceInfo {

    /**
     * Shared scratch objects that each read overwrites; readDisplaySize and readDisplayMetrics
     * copy them into Dimensions right away.
     */
    private static final Point sizePoint = new Point();
    private static final DisplayMetrics metrics = new DisplayMetrics();
    private static String locale;
    private static String packageName;
    private static String osRelease;
    private static String manufacturer;
    /**
     * Zero means the density has not been loaded yet; see loadDensity.
     */
    private static float density = 0;
    private static int densityDpi = 0;
    private static int versionCode;
    private static String versionName;
    private static boolean tabletChecked;
    private static boolean isTablet;
    private static final DisplayCache displayCache = new DisplayCache();
    private static boolean dualScreenChecked;
    private static boolean dualScreen;

    
    static Display getDefaultDisplay() {
    	WindowManager wm = (WindowManager)AppseeApplication.getApplication().getSystemService(TouchTracker.decodeString(""));
    	return wm.getDefaultDisplay();
    }
    
    static Orientation resolveOrientation(Display display) {
        Orientation orientation;
        // Rotation alone cannot tell portrait from landscape on devices whose natural orientation
        // is landscape, so the current width and height decide between the two candidates for each
        // rotation.
        boolean landscape = display.getWidth() > display.getHeight();

        switch (display.getRotation()) {
            case Surface.ROTATION_0:
                orientation = Orientation.PORTRAIT;
                // For example, ROTATION_0 on a 1920x1080 display gives LANDSCAPE, while
                // ROTATION_90 on a 1080x1920 display gives REVERSE_PORTRAIT.
                if (landscape) {
                    orientation = Orientation.LANDSCAPE;
                }
                break;

            case Surface.ROTATION_90:
                orientation = Orientation.LANDSCAPE;
                if (!landscape) {
                    orientation = Orientation.REVERSE_PORTRAIT;
                }
                break;

            case Surface.ROTATION_180:
                orientation = Orientation.REVERSE_PORTRAIT;
                if (landscape) {
                    orientation = Orientation.REVERSE_LANDSCAPE;
                }
                break;

            case Surface.ROTATION_270:
                orientation = Orientation.REVERSE_LANDSCAPE;
                if (!landscape) {
                    orientation = Orientation.PORTRAIT;
                }
                break;

            default:
                orientation = Orientation.UNDEFINED;
        }

        return orientation;
    }
    
    static void settleDisplaySizes(Dimensions[] dims, Display display, Orientation orientation) {
        // Allows up to three re-reads after the first one, so at most four reads and about 300 ms
        // of sleeping in total.
        int i = 3;
        DeviceInfo.updateDisplaySizes(dims, display, orientation);
        do {
            // Stops as soon as neither entry has an aspect ratio above 1.0, or when the retries
            // run out; the values from the last read are kept either way.
            if (i <= 0 || (!(dims[0].getAspectRatio() > 1.0) && !(dims[1].getAspectRatio() > 1.0))) {
                return;
            }
            AppLog.log(1, TouchTracker.decodeString(""));
            try {
				// An interrupt is swallowed, and the loop simply reads again.
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
            DeviceInfo.updateDisplaySizes(dims, display, orientation);
            i--;
        }
        while (true);
    }
    
    private static void updateDisplaySizes(Dimensions[] dims, Display display, Orientation orientation) {
    	// Landscape orientations swap width and height in both entries, so the two readings stay
    	// on the same axes.
    	boolean swap = DeviceInfo.isLandscapeRotation(orientation);
    	DeviceInfo.readDisplayMetrics(dims[0], display, swap);
    	DeviceInfo.readDisplaySize(dims[1], display, swap);
    }
    
    static boolean isLandscapeRotation(Orientation orientation) {
        return orientation == Orientation.LANDSCAPE || orientation == Orientation.REVERSE_LANDSCAPE;
    }
    
    public static long getElapsedRealtime() {
    	return SystemClock.elapsedRealtime();
    }
    
    private static String getAndroidId() {
        ContentResolver contentResolver = AppseeApplication.getApplication().getContentResolver();
        return Settings.Secure.getString(contentResolver, TouchTracker.decodeString(""));
    }

    public static String getBuildIncremental() {
        return Build.VERSION.INCREMENTAL;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static JSONObject getBuildInfo() {

    	JSONObject buildInfo = new JSONObject();
    	try {
	    	// Keys are filled in order; an exception from any put is swallowed, so the caller may
	    	// get a partly filled object.
	    	buildInfo.put(SessionUploader.decodeString(""), Build.VERSION.CODENAME);
	    	
	    	// These four fields exist only from API 23 onward; older devices simply omit the keys.
	    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
		    	buildInfo.put(TouchTracker.decodeString(""), Build.VERSION.SECURITY_PATCH);
		    	buildInfo.put(SessionUploader.decodeString(""), Build.VERSION.BASE_OS);
		    	buildInfo.put(TouchTracker.decodeString(""), Build.VERSION.PREVIEW_SDK_INT);
	    	}
	    	
	    	buildInfo.put(SessionUploader.decodeString(""), Build.BOARD);
	    	buildInfo.put(TouchTracker.decodeString(""), Build.BOOTLOADER);
	    	buildInfo.put(SessionUploader.decodeString(""), Build.BRAND);
	    	buildInfo.put(TouchTracker.decodeString(""), Build.CPU_ABI);
	    	buildInfo.put(SessionUploader.decodeString(""), Build.CPU_ABI2);
	    	buildInfo.put(TouchTracker.decodeString(""), Build.DEVICE);
	    	buildInfo.put(SessionUploader.decodeString(""), Build.DISPLAY);
	    	buildInfo.put(TouchTracker.decodeString(""), Build.FINGERPRINT);
	    	buildInfo.put(SessionUploader.decodeString(""), Build.HOST);
	    	buildInfo.put(TouchTracker.decodeString(""), Build.HARDWARE);
	    	buildInfo.put(SessionUploader.decodeString(""), Build.ID);
	    	buildInfo.put(TouchTracker.decodeString(""), Build.PRODUCT);
	    	
	    	// From API 14 the radio version comes from getRadioVersion; earlier releases use the
	    	// RADIO field.
	    	buildInfo.put(SessionUploader.decodeString(""), Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ? Build.getRadioVersion() : Build.RADIO);
	    	
	    	buildInfo.put(TouchTracker.decodeString(""), Build.TAGS);
	    	buildInfo.put(SessionUploader.decodeString(""), Build.TIME);
	    	buildInfo.put(TouchTracker.decodeString(""), Build.TYPE);
	    	buildInfo.put(SessionUploader.decodeString(""), Build.USER);
	    	
	    	buildInfo.put(TouchTracker.decodeString(""), SessionUploader.decodeString(""));
	    	
	    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
	    		buildInfo.put(TouchTracker.decodeString(""), Build.SERIAL);
	    	}
	    	
	    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	    		JSONArray supportedAbis = new JSONArray();
	    		// From API 21 every supported ABI is listed in a JSON array.
	    		for (String abi : Build.SUPPORTED_ABIS) {
	    			supportedAbis.put(abi);
	    		}
		    	buildInfo.put(SessionUploader.decodeString(""), supportedAbis);
	    	}
    	} catch (Exception e) {
    	}
    	
        return buildInfo;
    }
    
    private static void readDisplayMetrics(Dimensions dimensions, Display display, boolean swap) {
		// Fills the shared metrics object, so calls from two threads would overwrite each other's
		// values.
		display.getMetrics(metrics);
		
		dimensions.setSize(metrics.widthPixels, metrics.heightPixels);
		
        // On API 11 and 12, subtract a dimension resource from the reported height.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB || Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB_MR1) {
            Resources resources = AppseeApplication.getApplication().getResources();
            int resourceId = resources.getIdentifier(TouchTracker.decodeString(""), SessionUploader.decodeString(""), TouchTracker.decodeString(""));
            if (resourceId > 0 && resources.getDimensionPixelSize(resourceId) > 0) {
                dimensions.setHeight(dimensions.getHeight() - resources.getDimensionPixelSize(resourceId));
            } else {
                resourceId = resources.getIdentifier(SessionUploader.decodeString(""), TouchTracker.decodeString(""), SessionUploader.decodeString(""));
                if (resourceId > 0 && resources.getDimensionPixelSize(resourceId) > 0) {
                    dimensions.setHeight(dimensions.getHeight() - resources.getDimensionPixelSize(resourceId));
                }
            }
        }
        // The swap comes after the subtraction, so the subtraction always acts on the height as
        // the display reported it.
        if (swap) {
        	dimensions.setSize(dimensions.getHeight(), dimensions.getWidth());
        }
    }
    
    public static String getDeviceModel() {
    	return Build.MODEL;
    }
    
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	@SuppressWarnings({ "deprecation", "NewApi" })
	// Ignore the fact that Display is now deprecated
    static void readDisplaySize(Dimensions dimensions, Display display, boolean swap) {
        // API 17+ reads the real size; API 12 to 16 call two Display getters found by reflection,
        // and any failure there gives 0x0; anything older falls back to getWidth and getHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(sizePoint);
            dimensions.setSize(sizePoint.x, sizePoint.y);
            
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            try {
                Method width = Display.class.getMethod(TouchTracker.decodeString(""));
                Method height = Display.class.getMethod(SessionUploader.decodeString(""));
                dimensions.setSize((Integer)width.invoke(display), (Integer)height.invoke(display));
            } catch (Exception ex) {
                dimensions.setSize(0, 0);
            }
            
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            try {
                Method width = Display.class.getMethod(TouchTracker.decodeString(""));
                Method height = Display.class.getMethod(SessionUploader.decodeString(""));
                dimensions.setSize((Integer)width.invoke(display), (Integer)height.invoke(display));
            } catch (Exception ex) {
                dimensions.setSize(0, 0);
            }
            
        } else {
            dimensions.setSize(display.getWidth(), display.getHeight());
        }
        
        if (swap) {
            dimensions.setSize(dimensions.getHeight(), dimensions.getWidth());
        }
    }
    	
    public static NetworkType getNetworkType() {
        Context context = AppseeApplication.getApplication();
        // Without the permission the type cannot be read, so the result is UNDETERMINED.
        if (context.checkCallingOrSelfPermission(TouchTracker.decodeString("")) != PackageManager.PERMISSION_GRANTED) {
            return NetworkType.UNDETERMINED;
        }

        NetworkType networkType = NetworkType.UNDETERMINED;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(SessionUploader.decodeString(""));
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            networkType = NetworkType.NOT_CONNECTED;
        } else if (ni.getType() == ConnectivityManager.TYPE_WIFI || ni.getType() == ConnectivityManager.TYPE_WIMAX || ni.getType() == ConnectivityManager.TYPE_BLUETOOTH || (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2 && ni.getType() == ConnectivityManager.TYPE_ETHERNET)) {
            networkType = NetworkType.WIFI;
        } else if (ni.getType() == ConnectivityManager.TYPE_MOBILE || ni.getType() == ConnectivityManager.TYPE_MOBILE_DUN || ni.getType() == ConnectivityManager.TYPE_MOBILE_HIPRI) {
            networkType = NetworkType.MOBILE;
        }
        // A network that exists but is not connected overrides any type found above.
        if (ni != null && !ni.isConnected()) {
            networkType = NetworkType.NOT_CONNECTED;
        }
        return networkType;
    }
	
    public static String getVendor() {
        if (manufacturer == null) {
            manufacturer = Build.MANUFACTURER;
        }
        return manufacturer;
    }
    
    public static String getDeviceUuid() {
    	final StringBuilder uuid = new StringBuilder();
    	// The lookup runs inside TaskRunner.runSafely; if the task appends nothing, an empty
    	// string is returned.
    	TaskRunner.runSafely(new PeriodicTask() {
			@Override
			public void execute() {
		    	Context context = AppseeApplication.getApplication();
		    	// Without the permission, or without a telephony service, the result is the
		    	// Android ID formatted into a string instead of a UUID.
		    	if (context.checkCallingOrSelfPermission(TapDetector.xorDecode("")) != PackageManager.PERMISSION_GRANTED) {
		    		uuid.append(String.format(XorDecoder.xorDecode(""), DeviceInfo.getAndroidId()));
		    		return;
		    	}
		    	
		    	TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(TapDetector.xorDecode(""));
		    	if (telephonyManager == null) {
		    		uuid.append(String.format(XorDecoder.xorDecode(""), DeviceInfo.getAndroidId()));
		    		return;
		    	}
		    	
		    	// Appending "" turns a null value into the text "null", so the hashCode calls
		    	// below cannot throw on a missing ID.
		    	String telephonyDeviceId = telephonyManager.getDeviceId() + "";
		    	String simSerialNumber = telephonyManager.getSimSerialNumber() + "";
		    	
		    	String androidId = DeviceInfo.getAndroidId() + "";
		    	// The high 64 bits come from the Android ID hash, sign-extended. The low 64 bits
		    	// hold the device-ID hash in the upper half and the SIM hash in the lower half.
		    	// The mask keeps a negative SIM hash from filling the upper half: a hash of -1
		    	// becomes 0xffffffffL and not -1L.
		    	UUID deviceUuid = new UUID(androidId.hashCode(), ((long)telephonyDeviceId.hashCode() << 32) | (simSerialNumber.hashCode() & 0xffffffffL));
		    	uuid.append(deviceUuid.toString());
			}
    	});
    	return uuid.toString();
    }

    public static int getVersionCode() throws NameNotFoundException {
        loadPackageInfo();
        return versionCode;
    }
    
    public static synchronized boolean isTablet() {
        if (!tabletChecked) {
        	// Set before the computation, so isTablet is computed at most once.
        	tabletChecked = true;
            Dimensions dimensions = getDisplayCache().getSecondarySize(true);
            // Both sides must be at least 600 dp. For example, 1200x1920 px at density 2.0 is
            // 600x960 dp, so the device counts as a tablet.
            isTablet = toDp(dimensions.getWidth()) >= 600 && toDp(dimensions.getHeight()) >= 600;
        }

        return isTablet;
    }
    
    public static synchronized boolean isDualScreen() {
    	
    	if (!dualScreenChecked) {
    		dualScreenChecked = true;
	    	Dimensions[] dims = getDisplayCache().getSizes(true);
	    	// True when the metrics-based size and the real size differ.
	    	dualScreen = !dims[0].equals(dims[1]);
    	}
    	
    	return dualScreen;
    }
    

    public static DisplayCache getDisplayCache() {
        return displayCache;
    }

    private static void loadPackageInfo() throws NameNotFoundException {
        // Caching depends on versionName being non-null; a blank name is stored as "" so it stays
        // cached, and versionCode is read from the same PackageInfo.
        if (versionName == null) {
            Context context = AppseeApplication.getApplication();
            PackageManager manager = context.getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
            if (packageInfo == null) {
                throw new NameNotFoundException(SessionUploader.decodeString(""));
            }
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
            if (StringUtils.isBlank(versionName)) {
                versionName = "";
            }
        }
    }

    public static String getVersionName() throws NameNotFoundException {
        loadPackageInfo();
        return versionName;
    }
    
    public static int getDensityDpi() {
    	loadDensity();
    	return densityDpi;
    }
    
    public static String getAppPackageName() {
        if (packageName == null) {
            packageName = AppseeApplication.getApplication().getPackageName();
            if (StringUtils.isBlank(packageName)) {
                packageName = "";
            }
        }
        return packageName;
    }

    private static void loadDensity() {
    	// Density 0 means not loaded, so both values are read together once.
    	if (density == 0) {
    		density = AppseeApplication.getApplication().getResources().getDisplayMetrics().density;
    		densityDpi = AppseeApplication.getApplication().getResources().getDisplayMetrics().densityDpi;
    	}
    }

    public static float toDp(float pixels) {
        loadDensity();
        // Converts pixels by dividing by density; for example, 900 px at density 3.0 is 300 dp.
        return pixels / density;
    }
    
    public static float getHardwareMemory() {
        long freeMemory = -1;
        try {
            freeMemory = Runtime.getRuntime().freeMemory();
            float totalMemory = Runtime.getRuntime().totalMemory();
            // Percentage of the current Java heap in use, not device RAM. Dividing by a float
            // avoids integer division: 25 MB free of 100 MB total gives 75.0. Any exception gives
            // -1.
            return 100.0f * ( 1 - freeMemory/totalMemory );

        } catch (Exception e) {
            return -1;
        }
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getOsVersion() {
        if (osRelease == null) {
            osRelease = Build.VERSION.RELEASE;
            // The SDK level is logged only on the first call, when the release string is cached.
            AppLog.logFormatted(1, SessionUploader.decodeString(""), Build.VERSION.SDK_INT);
        }
        return osRelease;
    }
    
    public static String getLocale() {
        if (locale == null) {
            Locale loc = AppseeApplication.getApplication().getResources().getConfiguration().locale;
            // The format is built from the language and country of the configuration locale, and
            // the result is cached for later calls.
            locale = String.format(TouchTracker.decodeString(""), loc.getLanguage(), loc.getCountry());
        }
        return locale;
    }
    
    public static float getFontScale() {
        Context context = AppseeApplication.getApplication();
        return context.getResources().getConfiguration().fontScale;
    }
    
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static boolean hasMenuKey() {
        // Before API 14 there is no query for this, so a permanent menu key is assumed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Context context = AppseeApplication.getApplication();
            return ViewConfiguration.get(context).hasPermanentMenuKey();
        } else {
            return true;
        }
    }
    
    
    
}
