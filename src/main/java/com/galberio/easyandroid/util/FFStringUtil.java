/*
 * Turns a throwable's full printed stack trace, causes included, into a string.
 */
package com.galberio.easyandroid.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class FFStringUtil {

	// 异常的堆栈信息
	public static String getErrorInfo(Throwable error) {
		StringWriter writer = new StringWriter();
		error.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
