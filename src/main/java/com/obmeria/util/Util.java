/*
 * Returns the external storage root as a path string, which Constants.saveBitmap builds on.
 */
package com.obmeria.util;

import android.os.Environment;

public class Util {
	// SD卡根目录
	public static String getSDPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}
}
