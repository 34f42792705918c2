/*
 * Chooses an umeng_cache directory under external storage when that path is non-empty, and under
 * the data directory otherwise. It stores the path in c_2.d, creates the directory if it is
 * missing and then clears it; b() repeats a(). Clearing deletes every file directly inside once
 * their summed length is positive or fewer than 40 whole megabytes are free on external storage.
 */
package com.umeng.socialize.c.b;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.umeng.socialize.utils.SLog;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class a {

	public a() {
	}

	public static void a() {
		boolean isSDCard = false;
		if ((Environment.getExternalStorageDirectory() != null && !TextUtils.isEmpty(Environment
				.getExternalStorageDirectory().getPath()))) {
			isSDCard = true;
		}
		if (isSDCard) {
			c_2.d = Environment.getExternalStorageDirectory()
					.getPath()
					+ File.separator
					+ "umeng_cache"
					+ File.separator;
		} else {
			c_2.d = Environment.getDataDirectory().getPath()
					+ File.separator + "umeng_cache" + File.separator;
		}

		File cacheDir = new File(c_2.d);
		if (!cacheDir.exists()) {
			cacheDir.mkdir();
		}
		try {
			a(c_2.d);
		} catch (Exception e) {
			SLog.error(e);
		}
	}

	public static void b() {
		a();
	}

	public static int c() {
		StatFs statFs = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		// Available blocks times block size, divided by 1048576, gives megabytes, truncated; space
		// is always measured on external storage.
		double sdFreeMB = ((double) statFs.getAvailableBlocks() * (double) statFs
				.getBlockSize()) / 1048576;
		return (int) sdFreeMB;
	}

	public static void a(String cacheDir) {
		File dir = new File(cacheDir);
		File[] files = dir.listFiles();
		if (files != null && files.length != 0) {
			int totalLen = 0;
			for (int i = 0; i < files.length; i++) {
				totalLen += files[i].length();
			}
			if (totalLen > 0 || 40 > c()) {
				int length = files.length;
				// Orders the files oldest first by last-modified time; the loop then deletes all
				// of them.
				Arrays.sort(files, new a_2());// 按照最后修改的时间排序
				for (int i = 0, count = length; i < count; i++) {
					files[i].delete();
				}
			}
		}
	}

	public static class a_2 implements Comparator {
		private a_2() {
		}

		public int a(File left, File right) {
			if (left.lastModified() > right.lastModified())
				return 1;
			else if (left.lastModified() == right.lastModified())
				return 0;
			else
				return -1;
		}

		public int compare(Object left, Object right) {
			return a((File) left, (File) right);
		}
	}
}
