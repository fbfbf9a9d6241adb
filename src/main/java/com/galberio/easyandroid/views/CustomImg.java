/*
 * ImageView subclass with no added behaviour; each of its three constructors passes its arguments
 * straight to the matching ImageView constructor.
 */
package com.galberio.easyandroid.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 *
 * @description Custom ImageView
 */
public class CustomImg extends ImageView {
	public CustomImg(Context context) {
		super(context);
	}

	public CustomImg(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomImg(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
