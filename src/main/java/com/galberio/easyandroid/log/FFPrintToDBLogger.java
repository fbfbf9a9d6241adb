/*
 * Logger that stores only error-level messages as database rows, borrowing a connection from the
 * application's DB pool for each write. open creates the table for the log entity, so it should
 * run before println inserts anything. Each level shortcut forwards to println with a number from
 * 1 to 5. println maps that number to a level letter, fills error entries with the time, package
 * name, app version and device details, and then inserts them.
 */
package com.galberio.easyandroid.log;

import android.content.Context;
import android.os.Build;

import com.galberio.easyandroid.FFApplication;
import com.galberio.easyandroid.data.FFLogDataEntity;
import com.galberio.easyandroid.db.FFDB;
import com.galberio.easyandroid.util.FFAppUtil;
import com.galberio.easyandroid.util.FFDateUtil;

public class FFPrintToDBLogger implements FFILogger {

	private Context context;

	public FFPrintToDBLogger(Context context) {
		this.context = context;
	}

	@Override
	public void open() {
		// Borrow a pooled DB only long enough to create the table, then hand it back to the same
		// pool.
		FFDB db = FFApplication.getmFfdbPool().getFreeDB();
		db.createTable(FFLogDataEntity.class);
		FFApplication.getmFfdbPool().releaseDB(db);
	}

	@Override
	public void close() {

	}

	@Override
	public void println(int priority, String tag, String content) {
		FFLogDataEntity entity = new FFLogDataEntity();
		// 1..5 map to V, D, I, W, E; only errors are stored
		switch (priority) {
		case 1:
			entity.setLevel("V");
			break;
		case 2:
			entity.setLevel("D");
			break;
		case 3:
			entity.setLevel("I");
			break;
		case 4:
			entity.setLevel("W");
			break;
		case 5:
			entity.setLevel("E");
			break;
		default:
			break;
		}
		// Calling equals on the literal tolerates a null level, which can arise when a priority
		// outside 1..5 sets nothing.
		if ("E".equals(entity.getLevel())) {
			entity.setTime(FFDateUtil.getFormattedDate());
			entity.setApplication(context.getPackageName());
			entity.setTag(tag);
			entity.setMessage(content);
			entity.setAppVer(FFAppUtil.getAppVersionName(context));
			entity.setBrand(Build.BRAND);
			entity.setModel(Build.MODEL);
			entity.setSystemVer(Build.VERSION.RELEASE);
			// As in open, the pooled DB is held only for the single insert and released right
			// after.
			FFDB db = FFApplication.getmFfdbPool().getFreeDB();
			db.insert(entity);
			FFApplication.getmFfdbPool().releaseDB(db);
		}
	}

	@Override
	public void v(String tag, String content) {
		println(1, tag, content);
	}

	@Override
	public void d(String tag, String content) {
		println(2, tag, content);
	}

	@Override
	public void i(String tag, String content) {
		println(3, tag, content);
	}

	@Override
	public void w(String tag, String content) {
		println(4, tag, content);
	}

	@Override
	public void e(String tag, String content) {
		println(5, tag, content);
	}

}
