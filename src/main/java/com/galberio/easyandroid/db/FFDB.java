/*
 * SQLite helper for the single file ffdb.db at version 1 that stores plain objects by reflection.
 * A class maps to a table named after its simple name, and each non-static field maps to a TEXT
 * column. Tables are made on demand by createTable rather than in onCreate, so inserting an object
 * whose class never went through createTable fails.
 */
package com.galberio.easyandroid.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据库：以实体类名为表名，每个字段一列
 */
public class FFDB extends SQLiteOpenHelper {

	public FFDB(Context context) {
		super(context, "ffdb.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Only fields declared on the class itself count, not inherited ones. They are made accessible
	 * so private fields can be read.
	 */
	private static List<Field> columns(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : clazz.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers())) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	public void createTable(Class<?> clazz) {
		StringBuilder sql = new StringBuilder();
		// For fields a and b this builds "a TEXT, b TEXT".
		for (Field field : columns(clazz)) {
			sql.append(sql.length() == 0 ? "" : ", ").append(field.getName()).append(" TEXT");
		}
		// IF NOT EXISTS makes repeated calls harmless, but fields added to the class later never
		// reach an existing table.
		getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + clazz.getSimpleName() + " (" + sql + ")");
	}

	public void insert(Object entity) {
		ContentValues values = new ContentValues();
		try {
			for (Field field : columns(entity.getClass())) {
				Object value = field.get(entity);
				// Every value is stored as its toString text; null stays SQL NULL.
				values.put(field.getName(), value == null ? null : value.toString());
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		getWritableDatabase().insert(entity.getClass().getSimpleName(), null, values);
	}
}
