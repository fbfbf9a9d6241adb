/*
 * Wallet screen. On create it reads the user's id, group and token from preferences, registers the
 * payment API and fetches the balance into te_money. The charge button checks that an amount was
 * entered, stores an order number and the amount in static Constants fields, and sends a payment
 * request. The other button opens ExpenseQueryActivity.
 */
package com.obmeria.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的钱包:余额,微信充值,消费记录
 */
public class PayModeActivity extends Activity implements View.OnClickListener {
	private static final String APP_ID = "YOUR_WX_APP_ID";
	/**
	 * Static, so it always points at the balance view of the most recently created instance and
	 * can be reached without one.
	 */
	public static TextView te_money;
	private EditText ed_money;
	private IWXAPI api;
	String uid, group_id, user_token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_mode_activity);
		SharedPreferences sp = getSharedPreferences("name", MODE_PRIVATE);
		uid = sp.getString("userid", "");
		group_id = sp.getString("group_id", "");
		user_token = sp.getString("user_token", "");
		// The API is created and registered once per screen, before any request is sent through
		// it.
		api = WXAPIFactory.createWXAPI(this, APP_ID);
		api.registerApp(APP_ID);
		te_money = (TextView) findViewById(R.id.paymode_money);
		ed_money = (EditText) findViewById(R.id.paymode_tv_addmoney);
		findViewById(R.id.paymode_charge).setOnClickListener(this);
		findViewById(R.id.paymode_expensequery).setOnClickListener(this);
		getmoney();
	}

	/*
	 * 获取余额
	 */
	public void getmoney() {
		String url = "https://app.example/v1/pay/money";
		AsyncHttpClient hc = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("token", Constants.TOKEN);
		params.put("uid", uid);
		params.put("user_token", user_token);
		params.put("group_id", group_id);
		hc.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				try {
					// Only data.account is read. A response without it just prints the exception
					// and leaves the old text.
					te_money.setText(response.getJSONObject("data").getString("account"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.paymode_charge:
			String money = ed_money.getText().toString().trim();
			// Only emptiness is checked after trimming; the text is not parsed as a number.
			if (money.length() == 0) {
				CustomToast.toast(this, "请输入充值金额");
			} else {
				// 订单号由用户id和时间生成,微信支付结果由WXPayEntryActivity处理
				Constants.order_number = uid + System.currentTimeMillis();
				Constants.order_money = money;
				PayReq req = new PayReq();
				req.appId = APP_ID;
				req.packageValue = "Sign=WXPay";
				api.sendReq(req);
			}
			break;
		case R.id.paymode_expensequery:
			startActivity(new Intent(this, ExpenseQueryActivity.class));
			break;
		}
	}

	public void backclick(View view) {
		finish();
	}
}
