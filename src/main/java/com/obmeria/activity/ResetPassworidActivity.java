/*
 * Lets a user set a new password for the phone number passed in by the previous screen. onCreate
 * binds the views and reads that number, onClick checks the two entries, and getmsg posts them
 * with the token to the reset endpoint. A success reply opens LoginActivity and closes this
 * screen; any other reply only shows the server's text.
 */
package com.obmeria.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obmeria.club.R;
import com.loopj.android.http.AsyncHttpClient;
import com.obmeria.net.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obmeria.util.Constants;
import com.galberio.easyandroid.views.CustomToast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码界面
 */
public class ResetPassworidActivity extends Activity implements
		View.OnClickListener {

	private EditText ed_pasone;
	private EditText ed_pasword;
	private TextView tv_over;
	private TextView reset_back;
	/** 传来的手机号 */
	String phone;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_forgetpassworid);
		initview();
		// The starting Intent must carry extras holding a "phone" string, which getmsg later sends
		// as uname.
		Intent intent = getIntent();
		// 取出phone
		phone = intent.getExtras().getString("phone");
	}

	public void backclick(View view) {
		finish();
	}

	public void initview() {
		ed_pasone = (EditText) this.findViewById(R.id.reset_paswordone);
		ed_pasword = (EditText) this.findViewById(R.id.reset_paswordtwo);
		tv_over = (TextView) this.findViewById(R.id.reset_over);
		reset_back = (TextView) this.findViewById(R.id.reset_back);
		tv_over.setOnClickListener(this);
		reset_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String pasworid = ed_pasone.getText().toString();
		String paswordtwo = ed_pasword.getText().toString();
		if (v == tv_over) {
			// An empty first entry is rejected before the match check, so two empty fields never
			// reach the server; otherwise both must be equal, e.g. "abc1" and "abc1" pass, while
			// "abc1" and "abc2" show the mismatch toast.
			if (pasworid.equals("")) {
				CustomToast.toast(this, "请输入密码");
			} else if (!pasworid.equals(paswordtwo)) {
				CustomToast.toast(this, "输入的密码不一致");
			} else {
				getmsg(phone, pasworid);
			}
		} else if (v == reset_back) {
			finish();
		}
	}

	public void getmsg(String phone, String pasw) {
		// 网络请求地址
		String url = "https://app.hub.example/v1/welcome/resetpasswd";
		// 创建请求对象
		AsyncHttpClient hc = new AsyncHttpClient();
		// 添加入参路径
		RequestParams params = new RequestParams();
		params.put("uname", phone);
		params.put("token", Constants.TOKEN);
		params.put("newpasswd", pasw);
		// 发起请求
		hc.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				try {
					// 得到冲返回的msg和提示信息
					String msg = response.getString("msg");
					String text = response.getString("text");
					// Only a msg of exactly "1" counts as success. The server's text is toasted
					// either way. On success LoginActivity is started before this screen finishes,
					// so the user lands on login rather than the previous screen.
					if (msg.equals("1")) {
						CustomToast.toast(ResetPassworidActivity.this, text);
						Intent intent = new Intent(
								ResetPassworidActivity.this,
								LoginActivity.class);
						startActivity(intent);
						finish();
					} else {
						CustomToast.toast(ResetPassworidActivity.this, text);
					}
				} catch (JSONException e) {
					// A reply missing msg or text is only logged, leaving the user on this screen
					// with no message.
					e.printStackTrace();
				}
			}
		});
	}
}
