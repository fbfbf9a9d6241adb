/*
 * Holds process-wide static session and payment values, plus two image helpers for uploads.
 * getSmallBitmap shrinks a file while decoding it. saveBitmap writes a bitmap as JPEG into a
 * numbered file in a folder under external storage.
 */
package com.obmeria.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

public class Constants {
	/**
	 * Starts as an empty string, while the other session strings start as null.
	 */
	public static String TOKEN = "";
	public static String userId, user_token, group_id, USERURL, USERNAME, cid;
	// 是否可删除浏览的图片
	public static boolean CAN_DELETE_PHOTOS = false;
	// 微信充值的订单号和金额
	public static String order_number, order_money;

	// 压缩后的图片,用于上传
	public static Bitmap getSmallBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only reads the size into outWidth and outHeight, without allocating
		// pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// The sample size is the larger of width/480 and height/800, integer-divided and at least
		// 1. For example, 1920x2560 gives max(4, 3) = 4, which decodes at 480x640.
		options.inSampleSize = Math.max(1, Math.max(options.outWidth / 480, options.outHeight / 800));
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	// 保存图片,返回文件路径,失败返回""
	public static String saveBitmap(Bitmap bitmap, int i) {
		// The same i always maps to the same file, so a later save with that index overwrites it.
		File file = new File(Util.getSDPath() + "/obmeria", "upload" + i + ".jpg");
		try {
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
			return file.getPath();
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception from creating the folder, opening the file or writing ends here.
			return "";
		}
	}
}
