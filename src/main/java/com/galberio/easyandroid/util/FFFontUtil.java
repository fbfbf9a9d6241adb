/*
 * Loads the font asset fonts/FONT.TTF once and caches it; FFApplication.onCreate must have run
 * first so the application is set.
 */
package com.galberio.easyandroid.util;

import android.graphics.Typeface;

import com.galberio.easyandroid.FFApplication;

public class FFFontUtil {

	private static Typeface tencentTypeface;

	public static Typeface getTencentTypeface() {
		if (tencentTypeface == null) {
			tencentTypeface = Typeface.createFromAsset(FFApplication.getApplication().getAssets(), "fonts/FONT.TTF");
		}
		return tencentTypeface;
	}
}
