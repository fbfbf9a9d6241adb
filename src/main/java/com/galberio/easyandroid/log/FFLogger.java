/*
 * Static log fan-out: every message goes to android.util.Log and then to each registered
 * FFILogger, in registration order.
 */
package com.galberio.easyandroid.log;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志入口：写到android.util.Log和每个插入的FFILogger
 */
public class FFLogger {

	private static List<FFILogger> loggers = new ArrayList<FFILogger>();

	public static void addLogger(FFILogger logger) {
		// Each logger is opened before it can receive any lines.
		logger.open();
		loggers.add(logger);
	}

	public static void d(Object tag, String message) {
		println(2, tag, message);
	}

	public static void i(Object tag, String message) {
		println(3, tag, message);
	}

	public static void e(Object tag, String message) {
		println(5, tag, message);
	}

	// priority 1..5 对应 V..E（android.util.Log 为 2..6）
	private static void println(int priority, Object tag, String message) {
		// A non-string tag is replaced by its class name; for example, passing an activity logs
		// under that activity's full class name.
		String tagName = tag instanceof String ? (String) tag : tag.getClass().getName();
		// For example, e() passes 5, so Log receives 6, which is ERROR.
		Log.println(priority + 1, tagName, message);
		for (FFILogger logger : loggers) {
			logger.println(priority, tagName, message);
		}
	}
}
