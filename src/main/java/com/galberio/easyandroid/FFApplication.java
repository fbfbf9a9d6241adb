/*
 * Sets up process-wide singletons at startup: the application instance, a database pool and a
 * logger writing through FFPrintToDBLogger, then starts the command thread pool. The static
 * getters return null until onCreate has run.
 */
package com.galberio.easyandroid;

import android.app.Application;
import android.content.SharedPreferences;

import com.galberio.easyandroid.command.FFThreadPool;
import com.galberio.easyandroid.db.FFDBPool;
import com.galberio.easyandroid.log.FFLogger;
import com.galberio.easyandroid.log.FFPrintToDBLogger;

/**
 * 框架Application：配置、数据库池、日志、线程池
 */
public class FFApplication extends Application {

	private static FFApplication application;
	private static FFDBPool mFfdbPool;

	public static FFApplication getApplication() {
		return application;
	}

	public static FFDBPool getmFfdbPool() {
		return mFfdbPool;
	}

	/**
	 * Each type gets its own private preferences file; for example, type 2 opens "config2".
	 */
	public SharedPreferences getConfig(int type) {
		return getSharedPreferences("config" + type, MODE_PRIVATE);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		mFfdbPool = new FFDBPool(this);
		FFLogger.addLogger(new FFPrintToDBLogger(this));
		FFThreadPool.getInstance().start();
	}
}
