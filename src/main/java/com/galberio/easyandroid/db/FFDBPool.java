/*
 * Reuses FFDB helpers: getFreeDB hands out a released one or creates a new one, and releaseDB
 * returns it. Both are synchronized, and the pool has no size limit.
 */
package com.galberio.easyandroid.db;

import android.content.Context;

import java.util.LinkedList;

/**
 * 数据库连接池
 */
public class FFDBPool {

	private Context context;
	private LinkedList<FFDB> freeDBs = new LinkedList<FFDB>();

	public FFDBPool(Context context) {
		this.context = context;
	}

	public synchronized FFDB getFreeDB() {
		return freeDBs.isEmpty() ? new FFDB(context) : freeDBs.removeFirst();
	}

	public synchronized void releaseDB(FFDB db) {
		freeDBs.add(db);
	}
}
