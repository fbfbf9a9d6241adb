/*
 * Checks three custom views against a plain Activity. CustomBtn must use the Tencent typeface and,
 * after enablePressedEffect, switch between a pressed and a normal drawable. LeaderVp must build
 * one page and one dot per image and show the start or skip button depending on the page.
 * CustomImageView must fall back to the logo for an empty URL and size itself to a loaded bitmap.
 */
package com.galberio.obmeria.views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galberio.easyandroid.util.FFFontUtil;
import com.galberio.easyandroid.views.CustomBtn;
import com.obmeria.MainApp;
import com.obmeria.Net;
import com.obmeria.club.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Arrays;

import stub.backend.BackendRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(BackendRunner.class)
public class ViewsTest {

	private Activity act = Robolectric.buildActivity(Activity.class).setup().get();

	private boolean shows(ImageView v, int res) {
		// Compares drawables by constant state, which is shared by drawables loaded from the same
		// resource id.
		return v.getDrawable().getConstantState() == act.getDrawable(res).getConstantState();
	}

	@Test
	public void customBtnFontAndPressedEffect() {
		CustomBtn btn = new CustomBtn(act);
		assertNotNull(FFFontUtil.getTencentTypeface());
		assertSame(FFFontUtil.getTencentTypeface(), btn.getTypeface());
		// A bitmap background is expected to be wrapped in a StateListDrawable whose pressed
		// drawable carries a color filter.
		btn.setBackgroundDrawable(new BitmapDrawable(act.getResources(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
		btn.enablePressedEffect();
		StateListDrawable states = (StateListDrawable) btn.getBackground();
		states.setState(new int[] { android.R.attr.state_pressed });
		Drawable pressed = states.getCurrent();
		// Clearing the state must select a drawable other than the pressed one.
		states.setState(new int[0]);
		assertNotSame(pressed, states.getCurrent());
		assertNotNull(pressed.getColorFilter());

		// A color background takes another path: the StateListDrawable is in place only while the
		// finger is down, and lifting it restores this same ColorDrawable.
		ColorDrawable color = new ColorDrawable(0xFF00FF00);
		btn.setBackgroundDrawable(color);
		btn.enablePressedEffect();
		btn.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(btn.getBackground() instanceof StateListDrawable);
		btn.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		assertSame(color, btn.getBackground());
	}

	@Test
	public void leaderPagesDotsAndStartButton() {
		LeaderVp vp = new LeaderVp(act);
		LinearLayout dots = new LinearLayout(act);
		CustomBtn start = new CustomBtn(act), skip = new CustomBtn(act);
		// Three image ids give three pages and three dots, with the first dot on at the start.
		vp.setDataAndGroup(Arrays.asList(R.drawable.icon_default, R.drawable.logo, R.drawable.photo), dots, start, skip);
		assertEquals(3, vp.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		assertTrue(shows((ImageView) dots.getChildAt(0), R.drawable.icon_on));
		// Moving to the last page turns its dot on and the first dot off, shows start and hides
		// skip.
		vp.setCurrentItem(2);
		assertTrue(shows((ImageView) dots.getChildAt(0), R.drawable.icon_off));
		assertTrue(shows((ImageView) dots.getChildAt(2), R.drawable.icon_on));
		assertEquals(View.VISIBLE, start.getVisibility());
		assertEquals(View.GONE, skip.getVisibility());
		// On a middle page the buttons swap back, with start hidden and skip shown.
		vp.setCurrentItem(1);
		assertTrue(shows((ImageView) dots.getChildAt(1), R.drawable.icon_on));
		assertEquals(View.GONE, start.getVisibility());
		assertEquals(View.VISIBLE, skip.getVisibility());
	}

	@Test
	public void imageViewLogoOrLoadedBitmapAndFontText() throws Exception {
		CustomImageView img = new CustomImageView(act);
		// An empty URL is expected to show the logo without any loading.
		img.displayImage("");
		assertTrue(shows(img, R.drawable.logo));
		img.displayImage("http://app.example/img/x.png");
		// Loading is done once the view has LinearLayout params; its width then equals the
		// bitmap's width.
		Net.await(() -> img.getLayoutParams() instanceof LinearLayout.LayoutParams);
		assertNotNull(((BitmapDrawable) img.getDrawable()).getBitmap());
		assertEquals(((BitmapDrawable) img.getDrawable()).getBitmap().getWidth(), img.getLayoutParams().width);
		assertTrue(!shows(img, R.drawable.logo));
		// CustomTextViewFonts must share the same typeface instance as MainApp.
		assertSame(MainApp.getInstance().getTypeface(), new CustomTextViewFonts(act).getTypeface());
	}
}
