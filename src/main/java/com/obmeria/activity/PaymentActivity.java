/*
 * Shows a sign-up payment summary built from launch extras and submits it to the pay endpoint.
 * onCreate reads the stored user id, group and user token. It then calls initView to bind views
 * and listeners before getintent fills them, so that order must hold. getintent computes the total
 * from the per-person price and head count, and getmsg later sends that total with the contact and
 * activity data. When the server answers msg "1", the screen returns result code 3 with the
 * caller's p_number and closes.
 */
package com.obmeria.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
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

import java.math.BigDecimal;

public class PaymentActivity extends Activity implements View.OnClickListener {

	private TextView pay_back1;
	private TextView pay;
	private TextView activityName;
	private TextView activityMoney;
	private TextView activityNumber;
	private TextView userName;
	private TextView Phone;
	private TextView title, fanti1, fanti2, fanti3, fanti4, fanti5, Clause;
	/**
	 * ren holds the parsed head count, moneyon the per-person price and allmoney their product;
	 * all three are set only in getintent and read later by getmsg.
	 */
	int ren;
	Double moneyon;
	Double allmoney;
	String money;
	String nuber;
	String hd_title;
	String linkman_mobile;
	String linkman;
	String cid;
	String aid;
	String uid;
	String group_id;
	String user_token;
	String bm_all;
	String join_num;

	private LinearLayout ll_choice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment);
		// The "name" preferences file is the one the registration screens write userid, user_token
		// and group_id into; missing keys yield empty strings, which getmsg sends unchanged.
		SharedPreferences sp = getSharedPreferences("name", MODE_PRIVATE);
		uid = sp.getString("userid", "");
		group_id = sp.getString("group_id", "");
		user_token = sp.getString("user_token", "");

		initView();
		getintent();
	}

	public void getintent() {

		Intent intent = getIntent();
		cid = intent.getExtras().getString("cid");
		aid = intent.getExtras().getString("aid");
		hd_title = intent.getExtras().getString("hd_title");
		// The contact name arrives under the extra key "ren" and the phone under "phon", so the
		// launching screen must use exactly these keys.
		linkman = intent.getExtras().getString("ren");
		linkman_mobile = intent.getExtras().getString("phon");
		bm_all = intent.getExtras().getString("bm_all");
		nuber = intent.getExtras().getString("nuber");
		money = intent.getExtras().getString("money");
		activityName.setText(hd_title);
		userName.setText(linkman);
		Phone.setText(linkman_mobile);
		ren = Integer.valueOf(nuber);
		moneyon = Double.valueOf(money);
		// Multiplying as BigDecimal avoids double rounding noise: 0.1 per person times 3 people
		// gives 0.3 here, where plain double multiplication gives 0.30000000000000004.
		allmoney = BigDecimal.valueOf(moneyon).multiply(BigDecimal.valueOf(ren)).doubleValue();
		// The total is shown in its double string form followed by a unit suffix, so 100 times 2
		// displays as 200.0 plus the suffix.
		activityMoney.setText(allmoney + "元");
		activityNumber.setText(nuber + "人");
	}

	public void backclick(View v) {
		finish();
	}

	public void initView() {

		title = (TextView) findViewById(R.id.title);
		fanti1 = (TextView) findViewById(R.id.fanti1);
		fanti2 = (TextView) findViewById(R.id.fanti2);
		fanti3 = (TextView) findViewById(R.id.fanti3);
		fanti4 = (TextView) findViewById(R.id.fanti4);
		fanti5 = (TextView) findViewById(R.id.fanti5);
		Clause = (TextView) findViewById(R.id.tv_choice);
		ll_choice = (LinearLayout) findViewById(R.id.ll_choice);

		pay_back1 = (TextView) findViewById(R.id.pay_back1);
		activityName = (TextView) findViewById(R.id.tv_activityName);
		activityMoney = (TextView) findViewById(R.id.tv_activityMoney);
		activityNumber = (TextView) findViewById(R.id.tv_activityNumber);
		userName = (TextView) findViewById(R.id.tv_username);
		Phone = (TextView) findViewById(R.id.tv_phone);
		pay = (TextView) findViewById(R.id.tv_pay);
		pay.setOnClickListener(this);
		ll_choice.setOnClickListener(this);

		pay_back1.setOnClickListener(this);

		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/FONT.TTF");
		title.setTypeface(tf);
		fanti1.setTypeface(tf);
		fanti2.setTypeface(tf);
		fanti3.setTypeface(tf);
		fanti4.setTypeface(tf);
		fanti5.setTypeface(tf);
		Clause.setTypeface(tf);
	}

	@Override
	public void onClick(View v) {
		if (v == pay) {
			getmsg();
		} else if (v == ll_choice) {

			// This screen passes xid "3" to AgreeMentActivity, while RegisterActivity opens the
			// same screen with "2" and its own title.
			Intent intent = new Intent(this, AgreeMentActivity.class);
			intent.putExtra("title", "支付协议");
			intent.putExtra("xid", "3");
			startActivity(intent);
		} else if (v == pay_back1) {
			finish();
		}
	}

	public void getmsg() {

		// The amount is sent as the double's string form, so a total of 200 goes out as "200.0".
		String account = String.valueOf(allmoney);
		// 请求地址
		String url = "https://app.example/v1/pay/pay_hd";
		// 创建AsyncHttpClient实例
		AsyncHttpClient hc = new AsyncHttpClient();
		// 将参数放入RequestParams，然后发出请求
		RequestParams params = new RequestParams();
		params.put("token", Constants.TOKEN);
		params.put("user_token", user_token);
		params.put("cid", cid);
		params.put("aid", aid);
		params.put("hd_title", hd_title);
		params.put("uid", uid);
		params.put("linkman", linkman);
		params.put("linkman_mobile", linkman_mobile);
		// join_num is sent from the raw nuber extra, not from the parsed ren.
		params.put("join_num", nuber);
		params.put("account", account);
		params.put("bm_all", bm_all);
		params.put("group_id", group_id);

		hc.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject o) {
				super.onSuccess(o);
				try {
					String msg = o.getString("msg");
					String text = o.getString("text");
					// Only a msg of "1" closes the screen. The toast below runs in every case, so
					// the server text shows whether or not payment succeeded, and on success it
					// shows after finish has been called.
					if (msg.equals("1")) {
						Intent intent = new Intent();
						// p_number is read back from this screen's own launch intent and echoed to
						// the caller along with result code 3.
						intent.putExtra("p_number", PaymentActivity.this.getIntent().getExtras().getString("p_number"));
						PaymentActivity.this.setResult(3, intent);
						PaymentActivity.this.finish();
					}
					CustomToast.toast(PaymentActivity.this, text);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
