/*
 * Shows toasts with an app-supplied layout. inits stores the layout and its text view id once, and
 * every toast call inflates a fresh copy of that layout, sets the text and shows it with the
 * default duration.
 */
package com.galberio.easyandroid.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 自定义布局的Toast
 */
public class CustomToast {

	/**
	 * Both ids stay 0 until inits is called, so inits must run before any toast.
	 */
	private static int layoutId;
	private static int textId;

	public static void inits(int layoutId, int textId) {
		CustomToast.layoutId = layoutId;
		CustomToast.textId = textId;
	}

	public static void toast(Context context, String text) {
		View view = LayoutInflater.from(context).inflate(layoutId, null);
		((TextView) view.findViewById(textId)).setText(text);
		Toast toast = new Toast(context);
		toast.setView(view);
		toast.show();
	}
}
