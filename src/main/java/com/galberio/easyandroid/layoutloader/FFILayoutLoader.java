/*
 * Declares how a layout resource name is turned into its integer ID, with lookup failures reported
 * as checked exceptions.
 */
package com.galberio.easyandroid.layoutloader;

import android.content.pm.PackageManager.NameNotFoundException;

import com.galberio.easyandroid.exception.FFNoLayoutException;

/**
 * 布局文件读取接口
 */
public interface FFILayoutLoader {

	int getLayoutID(String name) throws NameNotFoundException,
			FFNoLayoutException, ClassNotFoundException, IllegalAccessException;

}
