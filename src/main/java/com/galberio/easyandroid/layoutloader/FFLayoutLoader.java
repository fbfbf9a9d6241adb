/*
 * Resolves a layout name to its resource ID by reflecting over the app's generated R class.
 * getLayoutID asks readResID(String, String) for the "layout" group. That method reads the package
 * name from the PackageManager, loads "<package>.R", finds the nested class whose binary name
 * matches "<package>.R$layout" ignoring case, and then scans that class's fields for the requested
 * name. A result of zero means no field matched, and getLayoutID turns it into
 * FFNoLayoutException. One shared instance keeps the Context from the first getInstance call.
 */
package com.galberio.easyandroid.layoutloader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import com.galberio.easyandroid.exception.FFNoLayoutException;

import java.lang.reflect.Field;

/**
 * 布局文件读取类
 */
public class FFLayoutLoader implements FFILayoutLoader {

	private static FFLayoutLoader instance;
	private Context mContext;

	private FFLayoutLoader(Context context) {
		mContext = context;
	}

	/**
	 * Not synchronized; once the instance exists, later calls ignore their context argument and
	 * get the instance built from the first one.
	 */
	public static FFLayoutLoader getInstance(Context context) {
		if (instance == null) {
			instance = new FFLayoutLoader(context);
		}
		return instance;
	}

	@Override
	public int getLayoutID(String name) throws NameNotFoundException,
			FFNoLayoutException, ClassNotFoundException, IllegalAccessException {
		int layoutroot = readResID("layout", name);
		if (layoutroot == 0) {
			throw new FFNoLayoutException();
		}
		return layoutroot;
	}

	@SuppressWarnings("rawtypes")
	public Class readResClass(Class rClazz, String nameMatch) {
		Class classes[] = rClazz.getDeclaredClasses();
		Class clazz = null;
		for (int i = 0; i < classes.length; i++) {
			clazz = classes[i];
			// Class.getName returns the binary name, such as "com.example.R$layout", so nameMatch
			// must use that "$" form, as readResID builds it.
			if (clazz.getName().equalsIgnoreCase(nameMatch)) {
				return clazz;
			}
		}
		return null;
	}

	@SuppressWarnings("rawtypes")
	public int readResID(Class rClazz, String nameMatch)
			throws IllegalAccessException {
		// Stays 0 when no field matches, which getLayoutID treats as a missing layout.
		int resValue = 0;
		Field[] fields = rClazz.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];
			if (field.getName().equalsIgnoreCase(nameMatch)) {
				// R fields are static, so the object argument is ignored; the first
				// case-insensitive match wins, for example "Main" reads the field "main".
				resValue = field.getInt(rClazz);
				break;
			}
		}
		return resValue;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public int readResID(String nameClass, String nameMatch)
			throws NameNotFoundException, ClassNotFoundException,
			IllegalAccessException {
		int value = 0;
		PackageManager manager = mContext.getPackageManager();
		PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
		String packageName = info.packageName;
		if (packageName == null || packageName.equalsIgnoreCase("")) {
			throw new NameNotFoundException("没有获取到系统包名！");
		} else {
			String rResourceClassName = packageName + ".R";
			Class rClass = Class.forName(rResourceClassName);

			String resSign = rResourceClassName + "$" + nameClass;
			Class c = readResClass(rClass, resSign);
			if (c != null) {
				value = readResID(c, nameMatch);
			} else {
				throw new NameNotFoundException("没发现资源包名！");
			}
		}
		return value;
	}
}
