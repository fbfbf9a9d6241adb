/*
 * Checks the "my" tab of ClubHomeActivity for three users: logged out, a user in group "20" and a
 * user in group "3". open() sets the signed-in state before the activity is built. click() returns
 * the intent that a control started, or null. Between them the tests cover which entries lead to
 * login, the profile, settings or the wallet, and the refusal toast.
 */
package com.obmeria;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.obmeria.activity.ClubHomeActivity;
import com.obmeria.activity.LoginActivity;
import com.obmeria.activity.MyInformationActivity;
import com.obmeria.activity.PayModeActivity;
import com.obmeria.activity.SystemsetActivity;
import com.obmeria.club.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(BackendRunner.class)
public class MyTabTest {

	private Activity a;

	/**
	 * A null uid leaves the app logged out. Otherwise the group_id written by signIn is
	 * overwritten with the given group. The wait for img_my_money confirms the my-tab views are
	 * inflated.
	 */
	private void open(String uid, String group) throws Exception {
		if (uid != null) {
			Net.signIn(uid);
			Net.prefs().edit().putString("group_id", group).commit();
		}
		a = Robolectric.buildActivity(ClubHomeActivity.class).setup().get();
		Net.await(() -> a.findViewById(R.id.img_my_money) != null);
	}

	/**
	 * Returns null when the click started nothing.
	 */
	private Intent click(int id) {
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void loggedOutEntriesOpenLoginAndSettingsOpenAnyway() throws Exception {
		open(null, null);
		for (int id : new int[] {R.id.img_my_login, R.id.tv_my_login, R.id.img_my, R.id.img_my_money})
			assertEquals(LoginActivity.class.getName(), click(id).getComponent().getClassName());
		assertEquals(SystemsetActivity.class.getName(), click(R.id.img_my_system).getComponent().getClassName());
	}

	@Test
	public void studentIsRefusedTheWalletButOpensTheProfile() throws Exception {
		open("2", "20");
		assertEquals(Net.prefs().getString("realname", ""), ((TextView) a.findViewById(R.id.tv_my_login)).getText().toString());
		// Group "20" must get no wallet activity, only the refusal toast.
		assertNull(click(R.id.img_my_money));
		assertTrue(ShadowToast.showedCustomToast("对不起你不是企业家无法使用改功能", R.id.tv_toast));
		Intent i = click(R.id.img_my);
		assertEquals(MyInformationActivity.class.getName(), i.getComponent().getClassName());
		// The profile intent carries the signed-in uid as fuid.
		assertEquals("2", i.getStringExtra("fuid"));
	}

	@Test
	public void entrepreneurOpensTheWallet() throws Exception {
		open("1", "3");
		assertEquals(PayModeActivity.class.getName(), click(R.id.img_my_money).getComponent().getClassName());
	}
}
