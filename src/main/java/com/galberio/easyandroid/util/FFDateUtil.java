/*
 * Formats the current time; creating a new formatter on each call avoids sharing one
 * SimpleDateFormat between threads.
 */
package com.galberio.easyandroid.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FFDateUtil {

	// 当前时间
	public static String getFormattedDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}
}
