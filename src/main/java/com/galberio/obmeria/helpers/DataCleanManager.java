/*
 * Reports and clears the app's internal and external cache directories.
 */
package com.galberio.obmeria.helpers;

import android.content.Context;

import com.obmeria.activity.SystemsetActivity;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小计算与清理（内部缓存和外部缓存目录）
 */
public class DataCleanManager {

	public static String getTotalCacheSize(Context context) throws Exception {
		// Adds the sizes that SystemsetActivity.getFolderSize reports for the two directories.
		double size = SystemsetActivity.getFolderSize(context.getCacheDir())
				+ SystemsetActivity.getFolderSize(context.getExternalCacheDir());
		String[] units = { "Byte", "KB", "MB", "GB" };
		int i = 0;
		// Divides by 1024 until the value is below 1024 or the unit reaches GB; for example, 1536
		// gives 1.5KB.
		while (size >= 1024 && i < units.length - 1) {
			size /= 1024;
			i++;
		}
		return String.format(Locale.US, "%.1f%s", size, units[i]);
	}

	public static void clearAllCache(Context context) {
		deleteDir(context.getCacheDir());
		deleteDir(context.getExternalCacheDir());
	}

	// 删除目录下的内容，目录本身保留
	private static void deleteDir(File dir) {
		// A missing external cache directory is null, and a plain file lists as null, so the
		// recursion stops at both.
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File file : files) {
				deleteDir(file);
				// Children are emptied first because File.delete cannot remove a non-empty
				// directory.
				file.delete();
			}
		}
	}
}
