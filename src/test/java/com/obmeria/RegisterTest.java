/*
 * Robolectric tests of the sign-up flow (home, then login, then register, then the credit
 * attestation page), run against the stub backend. open builds the first three activities in order
 * and keeps them in fields. This lets submitted check that finishing attestation closes all of
 * them and returns to home. register requests a code for a fresh number, reads that code from the
 * store's sms map and commits. The new user's id and token are left in prefs, and the attestation
 * tests build on them.
 */
package com.obmeria;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.obmeria.activity.AgreeMentActivity;
import com.obmeria.activity.ClubHomeActivity;
import com.obmeria.activity.LoginActivity;
import com.obmeria.activity.RegisterActivity;
import com.obmeria.activity.RegisterAttestationActivity;
import com.obmeria.club.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stub.backend.Backend;
import stub.backend.BackendRunner;

import static com.obmeria.Net.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(BackendRunner.class)
public class RegisterTest {
	/**
	 * Kept so submitted can assert that every earlier screen of the flow was finished.
	 */
	private ClubHomeActivity home;
	private LoginActivity login;
	private RegisterActivity reg;

	/** 主界面 -> 登录 -> 注册 */
	private RegisterActivity open() {
		Net.token();
		home = Robolectric.buildActivity(ClubHomeActivity.class).setup().get();
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.register).performClick();
		// The register activity is built from the intent the login click started, so whatever
		// login puts in it reaches register.
		return reg = Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
	}

	private void fill(String phone, String code, String one, String two) {
		reg.ed_phone.setText(phone);
		reg.ed_code.setText(code);
		reg.ed_paswordone.setText(one);
		reg.ed_paswordtwo.setText(two);
	}

	/** 注册新用户，返回打开认证页的 Intent */
	private Intent register() throws Exception {
		open();
		// Eleven digits: 159 plus the low eight digits of nanoTime, zero-padded. For example
		// 1234567 gives 15901234567, so reruns rarely reuse a registered number.
		String phone = "159" + String.format("%08d", System.nanoTime() % 100000000);
		fill(phone, "", "", "");
		reg.te_code.performClick();
		Net.await(() -> Net.toast().equals("验证码已发送"));
		// The code comes from the store's sms map for this phone, i.e. whatever the backend
		// recorded when it sent the code.
		fill(phone, Backend.store.sms.get(phone), "123456", "123456");
		reg.te_commit.performClick();
		Net.await(() -> shadowOf(reg).peekNextStartedActivity() != null);
		// The new user is found through the userid saved in prefs; its token must match prefs, and
		// no password may be stored there.
		Backend.User u = Backend.store.users.get(Net.prefs().getString("userid", ""));
		assertEquals(phone, u.phone);
		// A fresh registration gets group 21; attestation later changes it to 3 or 20.
		assertEquals("21", u.group_id);
		assertEquals(u.user_token, Net.prefs().getString("user_token", null));
		assertNull(Net.prefs().getString("password", null));
		Net.secure("/v1/welcome/send_register_verify", "/v1/welcome/register");
		// The attestation page receives the phone number as an extra.
		Intent in = shadowOf(reg).getNextStartedActivity();
		assertEquals(RegisterAttestationActivity.class.getName(), in.getComponent().getClassName());
		assertEquals(phone, in.getStringExtra("phone"));
		assertEquals("注册成功，请完成征信", Net.toast());
		return in;
	}


	private RegisterAttestationActivity attestation(Intent in) {
		return Robolectric.buildActivity(RegisterAttestationActivity.class, in).setup().get();
	}

	/**
	 * Submits, waits for realname to reach prefs, then checks that home is started and that this
	 * page, login, register and the home from open all finished.
	 */
	private Backend.User submitted(Activity a, String name) throws Exception {
		a.findViewById(R.id.tv_over_attestation).performClick();
		Net.await(() -> name.equals(Net.prefs().getString("realname", null)));
		assertEquals(ClubHomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing() && login.isFinishing() && reg.isFinishing() && home.isFinishing());
		Backend.User u = Backend.store.users.get(Net.prefs().getString("userid", ""));
		assertEquals(name, u.realname);
		return u;
	}

	@Test
	public void registerChecks() throws Exception {
		open();
		// Ten digits, one short; this toast and the next three are asserted without waiting, so
		// these checks run before any request.
		fill("1590000000", "", "", "");
		reg.te_code.performClick();
		assertEquals("请输入正确的手机号码", Net.toast());
		reg.te_commit.performClick();
		assertEquals("请输入验证码", Net.toast());
		fill("15900000000", "1234", "123456", "123457");
		reg.te_commit.performClick();
		assertEquals("输入的密码不同", Net.toast());
		fill("15900000000", "1234", "", "");
		reg.te_commit.performClick();
		assertEquals("请输入密码", Net.toast());
		// This number already exists in the store, so the refusal comes from the backend and has
		// to be awaited.
		fill("13800000000", "", "", "");
		reg.te_code.performClick();
		Net.await(() -> Net.toast().equals("该手机号已注册"));
		// A wrong code passes the local checks and is rejected by the backend; no next screen may
		// start.
		fill("15900000000", "0", "123456", "123456");
		reg.te_commit.performClick();
		Net.await(() -> Net.toast().equals("验证码错误"));
		assertNull(shadowOf(reg).getNextStartedActivity());
	}

	@Test
	public void entrepreneurAttestation() throws Exception {
		// The entrepreneur form is the default, needing name, ID card number and company.
		RegisterAttestationActivity a = attestation(register());
		set(a, R.id.attestation_name, "赵六");
		set(a, R.id.attestation_idcard, "110101199001011234");
		set(a, R.id.attestation_card, "某某科技");
		Backend.User u = submitted(a, "赵六");
		// Entrepreneurs end in group 3, on the user and in prefs; students end in group 20.
		assertEquals("3", u.group_id);
		assertEquals("3", Net.prefs().getString("group_id", null));
		assertEquals("110101199001011234", u.card_id);
		assertEquals("某某科技", u.company);
		Net.secure("/v1/member/user_credit");
	}

	@Test
	public void studentAttestation() throws Exception {
		RegisterAttestationActivity a = attestation(register());
		// Switching to student shows the school fields and hides the ID card fields.
		a.findViewById(R.id.xinyong_student).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_student_school).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.ll_boss_idcard).getVisibility());
		set(a, R.id.attestation_name, "钱七");
		set(a, R.id.attestation_school, "北京大学");
		set(a, R.id.attestation_school_specialty, "金融");
		Backend.User u = submitted(a, "钱七");
		assertEquals("20", u.group_id);
		assertEquals("北京大学", u.school);
		assertEquals("金融", u.pro);
	}

	@Test
	public void attestationChecks() throws Exception {
		// Uses an existing user instead of register, since only validation is checked.
		Backend.User u = Net.signIn("3");
		String group = u.group_id;
		RegisterAttestationActivity a = attestation(new Intent().putExtra("phone", u.phone));
		View over = a.findViewById(R.id.tv_over_attestation);
		over.performClick();
		assertEquals("请输入姓名", Net.toast());
		set(a, R.id.attestation_name, "王五");
		over.performClick();
		assertEquals("请输入身份证号码", Net.toast());
		set(a, R.id.attestation_idcard, "123");
		over.performClick();
		assertEquals("请输公司名字", Net.toast());
		set(a, R.id.attestation_card, "某某科技");
		over.performClick();
		Net.await(() -> Net.toast().equals("身份证号码有误"));
		assertEquals(group, u.group_id);
		assertFalse(a.isFinishing());
		// After switching to student, the required fields become school and then specialty.
		a.findViewById(R.id.xinyong_student).performClick();
		over.performClick();
		assertEquals("请输入毕业学校", Net.toast());
		set(a, R.id.attestation_school, "北京大学");
		over.performClick();
		assertEquals("请输入专业", Net.toast());
	}

	@Test
	public void agreementPageLoadsTheProtocol() throws Exception {
		// open returns the register activity, and its service link starts the agreement page.
		open().findViewById(R.id.regster_sevice).performClick();
		AgreeMentActivity a = Robolectric.buildActivity(AgreeMentActivity.class, shadowOf(reg).getNextStartedActivity())
				.setup().get();
		assertEquals("注册协议", ((TextView) a.findViewById(R.id.agreement_title)).getText().toString());
		WebView w = a.findViewById(R.id.agreement_web);
		Net.await(() -> shadowOf(w).getLastLoadedUrl() != null);
		// The web view must load the protocol page under Backend.BASE.
		assertEquals(Backend.BASE + "/page/protocol_2.html", shadowOf(w).getLastLoadedUrl());
	}
}
