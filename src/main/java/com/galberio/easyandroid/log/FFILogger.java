/*
 * Defines a logger with an open/close lifecycle, a priority-based println, and one shortcut for
 * each level from verbose to error.
 */
package com.galberio.easyandroid.log;

public interface FFILogger {

	public void open();

	public void close();

	public void println(int priority, String tag, String content);

	public void v(String tag, String content);

	public void d(String tag, String content);

	public void i(String tag, String content);

	public void w(String tag, String content);

	public void e(String tag, String content);
}
