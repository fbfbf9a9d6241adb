/*
 * Builds a button background from one drawable, with a tinted copy for the pressed state and the
 * original for every other state.
 */
package com.galberio.easyandroid.util;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class FFBackUtil {

	// 正常状态为原图，按下状态为变暗的副本
	public static StateListDrawable getStateListDrawable(Drawable drawable) {
		// mutate gives the copy its own state, so the color filter leaves the original drawable
		// untouched.
		Drawable pressed = drawable.getConstantState().newDrawable().mutate();
		pressed.setColorFilter(0xFF999999, PorterDuff.Mode.MULTIPLY);
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_pressed }, pressed);
		// The empty state set matches everything and the first match wins, so it must be added
		// after the pressed state.
		states.addState(new int[] {}, drawable);
		return states;
	}
}
