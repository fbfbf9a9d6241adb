/*
 * Checks ClubHomeActivity's startup and bottom tab bar. The first test starts the app with no
 * active network. It expects the offline toast and also a token that the backend issued, stored
 * both in preferences and in Constants.TOKEN. The second clicks every tab control, checks the
 * pager page and the highlight on each tab, and tests the two-press back exit.
 */
package com.obmeria;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmeria.activity.ClubHomeActivity;
import com.obmeria.club.R;
import com.obmeria.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Backend;
import stub.backend.BackendRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(BackendRunner.class)
public class MainScreenTest {

	/**
	 * Waits until the main pager has its adapter, which the tests treat as startup being done.
	 */
	private Activity main() throws Exception {
		Activity a = Robolectric.buildActivity(ClubHomeActivity.class).setup().get();
		Net.await(() -> ((ViewPager) a.findViewById(R.id.club_home_vipager)).getAdapter() != null);
		return a;
	}

	@Test
	public void fetchesATokenTheBackendIssuedEvenWhenOffline() throws Exception {
		Context c = org.robolectric.RuntimeEnvironment.getApplication();
		// A null active network makes the app believe it is offline. The test still expects a
		// token to be fetched.
		shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		main();
		assertTrue(ShadowToast.showedCustomToast("网络不可用！", R.id.tv_toast));
		String t = Net.prefs().getString("token", "");
		assertTrue(Backend.store.tokens.contains(t));
		assertEquals(t, Constants.TOKEN);
	}

	@Test
	public void eachTabControlSwitchesThePagerAndMarksItsTab() throws Exception {
		Activity a = main();
		ViewPager vp = a.findViewById(R.id.club_home_vipager);
		int[] ll = {R.id.ll_home, R.id.ll_situation, R.id.ll_china, R.id.ll_my};
		int[] ib = {R.id.ibtn_home, R.id.ibtn_situation, R.id.ibtn_china_main, R.id.ibtn_my};
		int[] tv = {R.id.tv_home, R.id.tv_situation, R.id.tv_china, R.id.tv_my};
		int[] on = {R.drawable.home_checked, R.drawable.situation_checked, R.drawable.china_checked, R.drawable.my_checked};
		int[] off = {R.drawable.home_normal, R.drawable.situation_normal, R.drawable.china_normal, R.drawable.my_normal};
		// k runs from 7 down to 0, with p = k % 4. For k of 7 to 4 the icons are clicked and for k
		// of 3 to 0 the layouts, each time from tab 3 down to tab 0. For example, k=5 gives p=1
		// and clicks ibtn_situation. Every click selects a different tab than the one before.
		for (int k = 7; k >= 0; k--) {
			int p = k % 4;
			a.findViewById((k > 3 ? ib : ll)[p]).performClick();
			assertEquals(p, vp.getCurrentItem());
			for (int i = 0; i < 4; i++) {
				// Only the selected tab shows its checked drawable and color_home text; the other
				// three show their normal drawable and white text.
				assertEquals((i == p ? on : off)[i], shadowOf(((ImageView) a.findViewById(ib[i])).getDrawable()).getCreatedFromResId());
				assertEquals(a.getResources().getColor(i == p ? R.color.color_home : R.color.white),
						((TextView) a.findViewById(ll[i]).findViewById(tv[i])).getCurrentTextColor());
			}
		}
		// The two presses come back to back. The first only shows the exit hint and the second
		// finishes the activity.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(ShadowToast.showedCustomToast("再按一次退出程序", R.id.tv_toast));
		assertFalse(a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(a.isFinishing());
	}
}
