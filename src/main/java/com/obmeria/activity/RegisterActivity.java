/*
 * Collects a phone number, an SMS code and a password entered twice, and drives two server calls.
 * getcode requests a code and starts a 60-second resend countdown, and getmsg submits the
 * registration. On success the returned uid, user_token and group_id go into both Constants and
 * the shared "name" preferences, then RegisterAttestationActivity opens with the phone. This
 * screen stays open, and its instance is published through this_main so a later screen can finish
 * it.
 */
package com.obmeria.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmeria.club.R;
import com.loopj.android.http.AsyncHttpClient;
import com.obmeria.net.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obmeria.util.Constants;
import com.galberio.easyandroid.views.CustomToast;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity implements View.OnClickListener {
	public TextView te_commit, te_code, register_back;
	public EditText ed_phone, ed_code, ed_paswordone, ed_paswordtwo;
	private Mycount mc;
	private SharedPreferences sp;
	/**
	 * Set in onCreate to the latest instance; RegisterAttestationActivity calls finish on it after
	 * a successful verification.
	 */
	public static RegisterActivity this_main = null;
	public ImageView regin_fh;
	private LinearLayout ll_regster_sevice;
	public TextView regster_sevice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this_main = this;
		sp = getSharedPreferences("name", MODE_PRIVATE);
		setContentView(R.layout.activity_register);
		inimview();
	}
	
	public void backclick(View v) {
		this.finish();
	}

	private void inimview() {
		ed_phone = (EditText) findViewById(R.id.register_phone);
		ed_code = (EditText) findViewById(R.id.register_code);
		ed_paswordone = (EditText) findViewById(R.id.register_paswordone);
		ed_paswordtwo = (EditText) findViewById(R.id.register_paswordtwo);
		te_code = (TextView) findViewById(R.id.register_get_code);
		te_commit = (TextView) findViewById(R.id.tv_over_regster);
		register_back = (TextView) findViewById(R.id.register_back);

		ll_regster_sevice = (LinearLayout) findViewById(R.id.ll_regster_sevice);
		regster_sevice = (TextView) findViewById(R.id.regster_sevice);

		regster_sevice.setOnClickListener(this);
		te_code.setOnClickListener(this);
		te_commit.setOnClickListener(this);
		register_back.setOnClickListener(this);
		ll_regster_sevice.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// All four inputs are read on every click, even for buttons that ignore them.
		String phone = ed_phone.getText().toString();
		String code = ed_code.getText().toString();
		String paswordone = ed_paswordone.getText().toString();
		String paswordtwo = ed_paswordtwo.getText().toString();

		switch (v.getId()) {
		case R.id.regster_sevice:
			Intent intent = new Intent(this,AgreeMentActivity.class);
			intent.putExtra("title", "注册协议");
			intent.putExtra("xid", "2");
			startActivity(intent);
			break;
		case R.id.register_get_code:

			// Only the length is checked, so any input of 11 or more characters passes.
			if (phone.length() < 11) {
				CustomToast.toast(RegisterActivity.this, "请输入正确的手机号码");
			} else {
				// One timer is created lazily and reused. start() restarts it from 60 seconds, and
				// each tick disables the button, so it cannot be pressed again until onFinish
				// re-enables it.
				if (mc == null) {
					mc = new Mycount(60 * 1000, 1000);
				}
				mc.start();
				// The countdown starts before the request is sent and runs regardless of the
				// request's outcome.
				getcode(phone);

			}
			break;
		case R.id.tv_over_regster:
			// Order matters because the mismatch test runs before the empty test. One filled field
			// and one empty field report a mismatch, while two empty fields pass equals and reach
			// the empty-password message.
			if (code.length() == 0) {
				CustomToast.toast(RegisterActivity.this, "请输入验证码");
			} else if (!paswordone.equals(paswordtwo)) {
				CustomToast.toast(RegisterActivity.this, "输入的密码不同");
			} else if (paswordone.length() == 0 || paswordtwo.length() == 0) {
				CustomToast.toast(RegisterActivity.this, "请输入密码");
			} else {
				// paswordtwo is sent, which equals paswordone at this point.
				getmsg(phone, paswordtwo, code);
			}
			break;
		case R.id.register_back:
			finish();
			break;
		case R.id.ll_regster_sevice:
			// Tapping the surrounding row only shows a toast; the inner regster_sevice text is
			// what opens the agreement.
			CustomToast.toast(RegisterActivity.this, "点击用户协议成功");
			break;

		default:
			break;
		}
	}

	/**
	 * 验证码的显示时间监听
	 * 
	 */
	class Mycount extends CountDownTimer {

		/**
		 * Takes the total duration and the tick interval in milliseconds; onClick passes 60000 and
		 * 1000.
		 */
		public Mycount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Runs when the countdown ends and restores the button's enabled state and original
			// label.
			te_code.setEnabled(true);
			te_code.setText("获取验证码");
			te_code.setPadding(0, 0, 0, 0);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division floors the remaining time, so 45300 ms displays as 45 followed by a
			// fixed resend suffix.
			te_code.setText(millisUntilFinished / 1000 + "秒后重发");
			te_code.setEnabled(false);
			te_code.setPadding(0, 0, 0, 0);
		}
	}

	public void getmsg(final String phone, final String passwd, final String code) {
		// 请求地址
		String url = "https://app.example/v1/welcome/register";
		// 创建AsyncHttpClient实例
		AsyncHttpClient hc = new AsyncHttpClient();
		// 将参数放入RequestParams，然后发出请求
		RequestParams params = new RequestParams();
		params.put("token", Constants.TOKEN);
		params.put("uname", phone);
		params.put("passwd", passwd);
		params.put("verify", code);
		// dev_type is always "2" for registrations sent from this screen.
		params.put("dev_type", "2");

		hc.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject o) {
				super.onSuccess(o);
				try {
					String msg = o.getString("msg");
					String text = o.getString("text");
					// Any msg other than "0", not only "1", takes the success path and must carry
					// a data object. If a key is missing, control jumps to the catch block and the
					// user sees no message.
					if (msg.equals("0")) {
						CustomToast.toast(RegisterActivity.this, text);
					} else {
						JSONObject data = o.getJSONObject("data");
						Constants.group_id = data.getString("group_id");
						Constants.user_token = data.getString("user_token");
						Constants.userId = data.getString("uid");
						SharedPreferences.Editor edit = sp.edit();
						edit.putString("name", phone);
						// Any previously saved password is dropped. commit writes synchronously,
						// so the values are stored before RegisterAttestationActivity reads userid
						// and group_id in its onCreate.
						edit.remove("password");
						edit.putString("userid", data.getString("uid"));
						edit.putString("user_token", data.getString("user_token"));
						edit.putString("group_id", data.getString("group_id"));
						edit.commit();
						// The success toast uses fixed text rather than the server's text.
						CustomToast.toast(RegisterActivity.this, "注册成功，请完成征信");
						Intent in = new Intent(RegisterActivity.this,
								RegisterAttestationActivity.class);
						in.putExtra("phone", phone);
						startActivity(in);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void getcode(final String phone) {
		// 请求地址
		String url = "https://app.example/v1/welcome/send_register_verify";
		// 创建AsyncHttpClient实例
		AsyncHttpClient hc = new AsyncHttpClient();
		// 将参数放入RequestParams，然后发出请求
		RequestParams params = new RequestParams();
		params.put("token", Constants.TOKEN);
		params.put("phone", phone);
		hc.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject o) {
				super.onSuccess(o);
				try {
					// The msg value is discarded, but the call still matters: a missing key throws
					// and skips the toast.
					o.getString("msg");
					String text = o.getString("text");
					CustomToast.toast(RegisterActivity.this, text);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
