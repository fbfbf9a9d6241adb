/*
 * A TextView whose every constructor applies the shared typeface from MainApp, so views built in
 * code and views inflated from layouts use the same font.
 */
package com.galberio.obmeria.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obmeria.MainApp;

public class CustomTextViewFonts extends TextView {
	
	public CustomTextViewFonts(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		this.setTypeface(MainApp.getInstance().getTypeface());
	}
	
	public CustomTextViewFonts(Context context, AttributeSet attrs){
		super(context, attrs);
		this.setTypeface(MainApp.getInstance().getTypeface());
	}
	
	public CustomTextViewFonts(Context context){
		super(context);
		this.setTypeface(MainApp.getInstance().getTypeface());
	}

}
