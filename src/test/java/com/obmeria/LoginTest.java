/*
 * Drives LoginActivity through its form. The first test checks a valid login: the preferences it
 * writes, that it uses HTTPS, its success toast, and that it restarts ClubHomeActivity while
 * finishing both itself and the open home screen. The second test covers the local phone and
 * password checks and a password the backend rejects. The third covers the WeChat button when no
 * client is installed.
 */
package com.obmeria;

import android.app.Activity;
import android.widget.EditText;

import com.obmeria.activity.ClubHomeActivity;
import com.obmeria.activity.LoginActivity;
import com.obmeria.club.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import stub.backend.Backend;
import stub.backend.BackendRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(BackendRunner.class)
public class LoginTest {


	/**
	 * A valid app token is set first, so any request that passes the local checks reaches the
	 * backend. The method clicks login and returns without waiting.
	 */
	private LoginActivity login(String phone, String pwd) {
		Net.token();
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.ed_mobile)).setText(phone);
		((EditText) a.findViewById(R.id.Edit_passworid)).setText(pwd);
		a.findViewById(R.id.img_login).performClick();
		return a;
	}

	@Test
	public void loginSavesTheUser() throws Exception {
		// The home screen is opened first so the test can check that a successful login finishes
		// it as well.
		ClubHomeActivity home = Robolectric.buildActivity(ClubHomeActivity.class).setup().get();
		LoginActivity a = login("13800000000", "123456");
		Net.await(() -> "1".equals(Net.prefs().getString("userid", null)));
		Backend.User u = Backend.store.users.get("1");
		assertEquals(u.user_token, Net.prefs().getString("user_token", null));
		assertEquals("3", Net.prefs().getString("group_id", null));
		assertEquals("张三", Net.prefs().getString("realname", null));
		// The password must never be written to preferences.
		assertNull(Net.prefs().getString("password", null));
		Net.secure("/v1/welcome/login");
		assertEquals("登录成功", Net.toast());
		assertEquals(ClubHomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing() && home.isFinishing());
	}

	@Test
	public void inputChecksAndWrongPassword() throws Exception {
		// A 10-digit phone, an empty password and a 5-character password are all rejected before
		// any request, so their toasts are read right away. Only the 7-character password reaches
		// the backend, which is why that one is awaited.
		login("1380000000", "123456");
		assertEquals("请输入正确的手机号码", Net.toast());
		login("13800000000", "");
		assertEquals("请输入密码", Net.toast());
		login("13800000000", "12345");
		assertEquals("请输入6-16位密码", Net.toast());
		Activity a = login("13800000000", "1234567");
		Net.await(() -> Net.toast().equals("用户名或密码错误"));
		assertNull(Net.prefs().getString("userid", null));
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void wechatLoginAsksToInstallWechat() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		a.findViewById(R.id.tv_weixinlogin).performClick();
		// The toast is posted to the main looper, so the looper is idled before the text is read.
		ShadowLooper.idleMainLooper();
		assertEquals("请安装微信客户端", Net.toast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
