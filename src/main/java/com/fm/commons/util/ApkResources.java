/*
 * Offers static access to app resources, assets, version info and device identifiers through the
 * Context from ContextHolder. The device UUID is generated once and then saved in private
 * preferences, so it stays the same across launches. It is derived from the Android ID, or else
 * from the telephony device ID, or else made at random. deviceId and oaid are only stored and read
 * back here and are null until a caller sets them.
 */
package com.fm.commons.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.fm.commons.http.ContextHolder;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

import org.slf4j.LoggerFactory;

import org.slf4j.Logger;

public class ApkResources {
	public static Logger logger = LoggerFactory.getLogger(ApkResources.class);

	public static final String PREFS_FILE = "device_id.xml";
	public static final String PREFS_DEVICE_ID = "device_id";
	public static volatile UUID uuid;
	public static String deviceId;
	public static String oaid;

	public static void generateUUID(Context context) {
		// Double-checked locking on the volatile field lets only one thread generate and save the
		// UUID, while later calls skip the lock.
		if (uuid == null) {
			synchronized (ApkResources.class) {
				if (uuid == null) {
					final SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, 0);
					final String id = prefs.getString(PREFS_DEVICE_ID, null);
					// A saved id always wins, so the derivation below runs only on first use or
					// after the app's data is cleared.
					if (id != null) {
						uuid = UUID.fromString(id);
					} else {
						final String androidId = Settings.Secure
								.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
						try {
							// this android_id value is shared by many devices, so fall back to the IMEI
							if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
								// nameUUIDFromBytes gives a name-based UUID, so the same Android
								// ID always maps to the same UUID.
								uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
							} else {
								final String deviceId = ((TelephonyManager) context
										.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
								// A random UUID would differ on every launch; it stays stable only
								// because the commit below persists it.
								uuid = deviceId != null ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf8"))
										: UUID.randomUUID();
							}
						} catch (UnsupportedEncodingException e) {
							throw new RuntimeException(e);
						}
						// commit writes synchronously on the calling thread, and its boolean
						// result is ignored.
						prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).commit();
					}
				}
			}
		}
	}

	/**
	 * Returns null when the asset cannot be opened, so callers must check for null.
	 */
	public static AssetFileDescriptor getAssetFD(String asset) {
		AssetFileDescriptor result = null;
		try {
			result = getResources().getAssets().openFd(asset);
		} catch (IOException e) {
		}
		return result;
	}

	public static Bitmap getBitmap(int resId) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Decodes as if for a 240 dpi target, so the bitmap is scaled from its resource density
		// bucket and not from the screen's.
		opts.inTargetDensity = 240;
		return getBitmap(resId, opts);
	}

	public static Bitmap getBitmap(int resId, BitmapFactory.Options options) {
		return BitmapFactory.decodeResource(getResources(), resId, options);
	}

	public static String getClientVerName() {
		// Stays an empty string if the package lookup fails.
		String msg = "";
		PackageManager packageManager = null;
		PackageInfo packInfo = null;
		Context context = ContextHolder.get();
		packageManager = context.getPackageManager();
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			msg = packInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return msg;
	}

	public static String getDeviceId() {
		return deviceId;
	}

	public static String getDeviceUuid() {
		// Generates the UUID lazily with the holder's Context if no caller has done so yet.
		if (uuid == null) {
			generateUUID(ContextHolder.get());
		}
		// Strips the dashes, e.g. 123e4567-e89b-12d3-a456-426614174000 becomes the 32 characters
		// 123e4567e89b12d3a456426614174000.
		return uuid.toString().replace("-", "");
	}

	public static Drawable getDrawable(int resId) {
		Drawable drawable = getResources().getDrawable(resId);
		// Only bitmap drawables get the 240 dpi target density; other drawable types are returned
		// unchanged.
		if (drawable instanceof BitmapDrawable) {
			((BitmapDrawable) drawable).setTargetDensity(240);
		}
		return drawable;
	}

	public static InputStream getInputStream(String file) {
		InputStream is = null;
		try {
			is = getResources().getAssets().open(file);
		} catch (IOException e) {
		}
		return is;
	}

	public static String getOaid() {
		return oaid;
	}

	public static Resources getResources() {
		return ContextHolder.get().getResources();
	}

	public static String getString(int id) {
		return getString(id, new Object[0]);
	}

	public static String getString(int id, Object... objs) {
		try {
			return getResources().getString(id, objs);
		} catch (Exception e) {
			logger.error("get resource String error " + id, e);
			// Any failure, such as an unknown id or format arguments that don't match, returns the
			// placeholder "*" instead of throwing.
			return "*";
		}
	}

	public static int getVersionCode() {
		PackageManager packageManager = null;
		PackageInfo packInfo = null;
		// Stays 1 whenever the lookup throws.
		int verCode = 1;
		try {
			Context context = ContextHolder.get();
			packageManager = context.getPackageManager();
			packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			verCode = packInfo.versionCode;
		} catch (Exception e) {
		}
		return verCode;
	}

	public static boolean isDebug() {
		return isDebug(ContextHolder.get());
	}

	public static boolean isDebug(Context context) {
		// True only when the manifest marks the app as debuggable, which sets the FLAG_DEBUGGABLE
		// bit.
		return context.getApplicationInfo() != null
				&& (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static void setDeviceId(String deviceId) {
		ApkResources.deviceId = deviceId;
	}

	public static void setOaid(String oaid) {
		ApkResources.oaid = oaid;
	}
	
}
