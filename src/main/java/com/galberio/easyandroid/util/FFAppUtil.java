/*
 * Reads the installed version name of the running package, returning an empty string if the
 * package lookup fails.
 */
package com.galberio.easyandroid.util;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

public class FFAppUtil {

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			return "";
		}
	}
}
