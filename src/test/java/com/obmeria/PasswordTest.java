/*
 * Drives the forgotten-password flow from the login page's link through ForgetPassworidActivity to
 * ResetPassworidActivity. verified() requests a code, reads the code the backend recorded in
 * store.sms, and submits it. It returns the intent that opens the reset page. The tests cover the
 * input checks on both pages, a full reset, and a reset attempted without verification.
 */
package com.obmeria;

import android.app.Activity;
import android.content.Intent;

import com.obmeria.activity.ForgetPassworidActivity;
import com.obmeria.activity.LoginActivity;
import com.obmeria.activity.ResetPassworidActivity;
import com.obmeria.club.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stub.backend.Backend;
import stub.backend.BackendRunner;

import static com.obmeria.Net.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(BackendRunner.class)
public class PasswordTest {

	/** 登录页 -> 忘记密码 */
	private Activity forget() {
		// The forget page is built from the intent the login page started, so the test uses the
		// real navigation.
		Net.token();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.forget_password).performClick();
		return Robolectric.buildActivity(ForgetPassworidActivity.class, shadowOf(login).getNextStartedActivity()).setup()
				.get();
	}

	/** 取验证码、验证，返回打开重置页的 Intent */
	private Intent verified(String phone) throws Exception {
		// The backend must add the phone to resetOk, and the forget page must finish. Both
		// verification requests must have gone over HTTPS.
		Activity a = forget();
		set(a, R.id.forget_phone, phone);
		a.findViewById(R.id.get_code).performClick();
		Net.await(() -> Net.toast().equals("获取验证码成功"));
		set(a, R.id.Edit_code, Backend.store.sms.get(phone));
		a.findViewById(R.id.tv_forget_next).performClick();
		Net.await(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertTrue(Backend.store.resetOk.contains(phone) && a.isFinishing());
		Intent in = shadowOf(a).getNextStartedActivity();
		assertEquals(ResetPassworidActivity.class.getName(), in.getComponent().getClassName());
		assertEquals(phone, in.getStringExtra("phone"));
		Net.secure("/v1/welcome/send_forget_verify", "/v1/welcome/check_forget_verify");
		return in;
	}

	/**
	 * Fills both fields, submits, and returns without waiting for a reply.
	 */
	private Activity reset(Intent in, String one, String two) {
		Activity a = Robolectric.buildActivity(ResetPassworidActivity.class, in).setup().get();
		set(a, R.id.reset_paswordone, one);
		set(a, R.id.reset_paswordtwo, two);
		a.findViewById(R.id.reset_over).performClick();
		return a;
	}

	@Test
	public void forgottenPasswordChecks() throws Exception {
		Activity a = forget();
		set(a, R.id.forget_phone, "1390000000");
		a.findViewById(R.id.get_code).performClick();
		assertEquals("请输入正确的手机号码", Net.toast());
		a.findViewById(R.id.tv_forget_next).performClick();
		assertEquals("请输入正确的手机号码", Net.toast());
		set(a, R.id.forget_phone, "13900000000");
		set(a, R.id.Edit_code, "123");
		a.findViewById(R.id.tv_forget_next).performClick();
		assertEquals("验证码格式有误，请重新输入", Net.toast());
		set(a, R.id.Edit_code, "0000");
		a.findViewById(R.id.tv_forget_next).performClick();
		Net.await(() -> Net.toast().equals("验证码错误"));
		set(a, R.id.forget_phone, "15000000000");
		a.findViewById(R.id.get_code).performClick();
		Net.await(() -> Net.toast().equals("该手机号未注册"));
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void resetPasswordWorksAtLogin() throws Exception {
		Backend.User u = Backend.store.users.get("3");
		String old = u.pwd;
		// The user's original password is put back in finally, so later reads of the record see it
		// even if an assertion fails.
		try {
			Activity a = reset(verified(u.phone), "abc123", "abc123");
			Net.await(() -> a.isFinishing());
			assertEquals("密码修改成功，请重新登录", Net.toast());
			assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
			assertEquals("abc123", u.pwd);
			Net.secure("/v1/welcome/resetpasswd");
		} finally {
			u.pwd = old;
		}
	}

	@Test
	public void resetChecks() throws Exception {
		// This intent is built without verifying the phone, so the backend has no record of a
		// check for it.
		Intent in = new Intent().putExtra("phone", "13900000000");
		reset(in, "", "");
		assertEquals("请输入密码", Net.toast());
		reset(in, "abc123", "abc124");
		assertEquals("输入的密码不一致", Net.toast());
		String pwd = Backend.store.users.get("2").pwd;
		Activity a = reset(in, "abc123", "abc123");
		// The backend refuses the reset, and user "2"'s password stays as it was.
		Net.await(() -> Net.toast().equals("请先验证手机号"));
		assertEquals(pwd, Backend.store.users.get("2").pwd);
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
