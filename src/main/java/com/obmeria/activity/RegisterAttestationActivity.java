/*
 * Completes registration by submitting either entrepreneur details (name, ID number, company) or
 * student details (name, school, major), chosen through a radio group. The msg field tracks that
 * choice; it drives which rows are visible and which validation and request onClick uses. onCreate
 * reads userid and group_id from the preferences written at registration, plus the phone extra.
 * When either request gets msg "1", it saves realname, sets Constants.USERNAME and opens
 * ClubHomeActivity. It then finishes this screen together with the login, register and home
 * instances held in static this_main fields.
 */
package com.obmeria.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obmeria.club.R;
import com.loopj.android.http.AsyncHttpClient;
import com.obmeria.net.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obmeria.util.Constants;
import com.galberio.easyandroid.views.CustomToast;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterAttestationActivity extends Activity implements
		View.OnClickListener {
	private EditText ed_name, ed_idcard, ed_card, ed_school, school_specialty;
	private RadioGroup group;
	private RadioButton button_student, button_boss;
	private TextView tv_over, attestation_back;
	private String phone;
	/**
	 * Starts at the entrepreneur value, so until the radio selection changes, the entrepreneur
	 * fields are the ones validated and submitted. onCheckedChanged rewrites it, and the
	 * comparison in onClick depends on the exact same literal.
	 */
	private String msg = "企业家";
	private SharedPreferences sp;
	String uid;
	/**
	 * g_id starts as the stored group and becomes "3" after entrepreneur verification, which is
	 * then written back to preferences.
	 */
	String g_id;
	String group_id;
	private LinearLayout ll_student_school_specialty, ll_student_school,
			ll_boss_idcard, ll_boss_word;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_attestation_activitiy);
		sp = getSharedPreferences("name", MODE_PRIVATE);
		Intent intent = getIntent();
		uid = sp.getString("userid", "");
		g_id = sp.getString("group_id", "");
		phone = intent.getExtras().getString("phone");
		InitView();
		
	}

	public void backclick(View v) {
		this.finish();
	}

	public void InitView() {
		group = (RadioGroup) findViewById(R.id.register_group);
		button_boss = (RadioButton) findViewById(R.id.xinyong_boss);
		button_student = (RadioButton) findViewById(R.id.xinyong_student);
		tv_over = (TextView) findViewById(R.id.tv_over_attestation);
		attestation_back = (TextView) findViewById(R.id.attestation_back);
		ed_name = (EditText) findViewById(R.id.attestation_name);
		ed_idcard = (EditText) findViewById(R.id.attestation_idcard);
		ed_card = (EditText) findViewById(R.id.attestation_card);

		ll_student_school = (LinearLayout) findViewById(R.id.ll_student_school);
		ll_student_school_specialty = (LinearLayout) findViewById(R.id.ll_student_school_specialty);
		ll_boss_idcard = (LinearLayout) findViewById(R.id.ll_boss_idcard);
		ll_boss_word = (LinearLayout) findViewById(R.id.ll_boss_word);

		ed_school = (EditText) findViewById(R.id.attestation_school);
		school_specialty = (EditText) findViewById(R.id.attestation_school_specialty);
		tv_over.setOnClickListener(this);
		attestation_back.setOnClickListener(this);

		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each branch shows one pair of input rows and hides the other, keeping the
				// visible fields in step with what onClick validates.
				if (checkedId == R.id.xinyong_boss) {
					msg = "企业家";
					ll_student_school.setVisibility(View.GONE);
					ll_student_school_specialty.setVisibility(View.GONE);
					ll_boss_idcard.setVisibility(View.VISIBLE);
					ll_boss_word.setVisibility(View.VISIBLE);
				} else if (checkedId == R.id.xinyong_student) {
					ll_student_school.setVisibility(View.VISIBLE);
					ll_student_school_specialty.setVisibility(View.VISIBLE);
					ll_boss_idcard.setVisibility(View.GONE);
					ll_boss_word.setVisibility(View.GONE);
					msg = "学生";
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		String name = ed_name.getText().toString();
		String idcard = ed_idcard.getText().toString();
		String card = ed_card.getText().toString();
		String school = ed_school.getText().toString();
		String specialty = school_specialty.getText().toString();
		switch (v.getId()) {
		case R.id.tv_over_attestation:
			// Checks run in order and stop at the first empty field, so each tap shows at most one
			// prompt.
			if (msg.equals("企业家")) {
				if (name.length() == 0) {
					CustomToast.toast(RegisterAttestationActivity.this, "请输入姓名");
				} else if (idcard.length() == 0) {
					CustomToast.toast(RegisterAttestationActivity.this, "请输入身份证号码");
				} else if (card.length() == 0) {
					CustomToast.toast(RegisterAttestationActivity.this, "请输公司名字");
				} else {
					// ed_card's text is passed as the company argument and ed_idcard's as card_id.
					getmsg(name, idcard, card);
				}
			} else {
				// Any role other than the entrepreneur literal falls into this student branch.
				if (name.length() == 0) {
					CustomToast.toast(RegisterAttestationActivity.this, "请输入姓名");
				} else if (school.length() == 0) {
					CustomToast.toast(RegisterAttestationActivity.this, "请输入毕业学校");
				} else if (specialty.length() == 0) {
					CustomToast.toast(RegisterAttestationActivity.this, "请输入专业");
				} else {
					getstudent(name, school, specialty);
				}

			}
			break;
		case R.id.attestation_back:
			finish();
			break;

		default:
			break;

		}

	}

	public void getstudent(final String name, final String school,
			final String specialty) {
		// 请求地址
		String url = "https://app.example/v1/member/user_student";
		// 创建AsyncHttpClient实例
		AsyncHttpClient hc = new AsyncHttpClient();
		// 将参数放入RequestParams，然后发出请求
		RequestParams params = new RequestParams();
		params.put("token", Constants.TOKEN);
		params.put("uid", uid);
		params.put("realname", name);
		params.put("school", school);

		// The major is sent under the key pro; the student request carries no phone and does not
		// change the group.
		params.put("pro", specialty);

		hc.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject o) {
				super.onSuccess(o);
				try {
					String msg = o.getString("msg");
					String text = o.getString("text");
					if (msg.equals("1")) {
						CustomToast
								.toast(RegisterAttestationActivity.this, "认证成功");
						
						// startActivity only queues the new screen, so the finish calls below act
						// on the instances the static fields hold right now, before the new home
						// screen is created.
						startActivity(new Intent(RegisterAttestationActivity.this,ClubHomeActivity.class));
						// Only realname is written here, and group_id keeps its stored value,
						// unlike on the entrepreneur path.
						SharedPreferences.Editor edit = sp.edit();
						edit.putString("realname", name);
						edit.commit();
						Constants.USERNAME = name;
						RegisterAttestationActivity.this.finish();
						// Each static this_main must hold a live instance when these calls run;
						// RegisterActivity sets its own in onCreate.
						LoginActivity.this_main.finish();
						RegisterActivity.this_main.finish();
						ClubHomeActivity.this_main.finish();
					} else {
						CustomToast.toast(RegisterAttestationActivity.this, text);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void getmsg(final String name, final String card_id,
			final String company) {
		// 请求地址
		String url = "https://app.example/v1/member/user_credit";
		// 创建AsyncHttpClient实例
		AsyncHttpClient hc = new AsyncHttpClient();
		// 将参数放入RequestParams，然后发出请求
		RequestParams params = new RequestParams();
		params.put("token", Constants.TOKEN);
		params.put("uid", uid);
		params.put("realname", name);
		// phone comes from the launch extra set by RegisterActivity, not from preferences.
		params.put("phone", phone);
		params.put("company", company);
		params.put("card_id", card_id);

		hc.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject o) {
				super.onSuccess(o);
				try {
					String msg = o.getString("msg");
					String text = o.getString("text");
					if (msg.equals("1")) {
						// On success the group becomes "3" in both g_id and the stored group_id,
						// which the student path never does.
						g_id="3";
						CustomToast
								.toast(RegisterAttestationActivity.this, "认证成功");
						startActivity(new Intent(RegisterAttestationActivity.this,ClubHomeActivity.class));
						Constants.USERNAME = name;
						SharedPreferences.Editor edit = sp.edit();
						edit.putString("realname", name);
						edit.putString("group_id", g_id);
						edit.commit();
						RegisterAttestationActivity.this.finish();
						LoginActivity.this_main.finish();
						RegisterActivity.this_main.finish();
						ClubHomeActivity.this_main.finish();
					}else{
						CustomToast
						.toast(RegisterAttestationActivity.this, text);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
