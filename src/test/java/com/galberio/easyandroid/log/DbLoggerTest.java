/*
 * Checks that FFLogger stores only error-level messages in the FFLogDataEntity table. Of one
 * error, one info and one debug call under the same tag, only the error row may be found.
 */
package com.galberio.easyandroid.log;

import android.database.Cursor;

import com.galberio.easyandroid.FFApplication;
import com.galberio.easyandroid.db.FFDB;

import org.junit.Test;
import org.junit.runner.RunWith;

import stub.backend.BackendRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(BackendRunner.class)
public class DbLoggerTest {

	@Test
	public void onlyErrorsAreStored() {
		FFLogger.e("DbLoggerTest", "boom");
		FFLogger.i("DbLoggerTest", "info");
		FFLogger.d("DbLoggerTest", "debug");
		// A database is borrowed from the shared pool and returned with releaseDB at the end.
		FFDB db = FFApplication.getmFfdbPool().getFreeDB();
		Cursor c = db.getReadableDatabase().rawQuery("SELECT level, message FROM FFLogDataEntity WHERE tag = ?",
				new String[] { "DbLoggerTest" });
		// At least one row must exist, and every row for this tag must be the E entry with its
		// message.
		assertTrue(c.moveToFirst());
		do {
			assertEquals("E", c.getString(0));
			assertEquals("boom", c.getString(1));
		} while (c.moveToNext());
		c.close();
		FFApplication.getmFfdbPool().releaseDB(db);
	}
}
