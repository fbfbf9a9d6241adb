/*
 * Receives the WeChat SDK's payment result and, when the payment succeeds, posts a recharge to the
 * club server. The recharge carries the stored user identity plus the order number and amount held
 * in Constants. The SDK hands each intent to onResp, which calls PayRecharge. Its HTTP callbacks
 * report back through the handler, which shows a toast and closes the activity.
 */
package com.obmeria.club.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obmeria.activity.PayModeActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.obmeria.net.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obmeria.util.Constants;
import com.galberio.easyandroid.views.CustomToast;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	private IWXAPI api;
	private String pay_sn;
	private String moeny;
	/**
	 * Read from the "name" preferences in onCreate, empty strings when not stored, and sent with
	 * every recharge request.
	 */
	String uid, group_id, user_token;
	/**
	 * Message 1 means the recharge request got a reply and 2 means it failed; either way the
	 * activity finishes afterwards.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {

				CustomToast.toast(WXPayEntryActivity.this, "通过微信充值成功");
			} else if (msg.what == 2) {

				CustomToast.toast(WXPayEntryActivity.this, "支付失败");
			}

			WXPayEntryActivity.this.finish();
		}

	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
		SharedPreferences sp = getSharedPreferences("name", MODE_PRIVATE);
		uid = sp.getString("userid", "");
		group_id = sp.getString("group_id", "");
		user_token = sp.getString("user_token", "");
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest intent before the SDK parses it.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		// 5: WeChat pay response type
		if (resp.getType() == 5) {
			// The order number and amount are read from Constants when the response arrives, so
			// they must have been set before the payment started.
			pay_sn = Constants.order_number;
			moeny = Constants.order_money;

			// Only errCode 0 triggers the recharge; any other code ends here without a toast.
			if (resp.errCode == 0) {
				PayRecharge(moeny, pay_sn);
			}
		}
	}
	
	/*
	 * 客户通过充值金额充值
	 */
	public void PayRecharge(String account,String order)
	{
		String url="https://app.clubserver.example/v1/pay/recharge";
		AsyncHttpClient hc = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("token",Constants.TOKEN);
		params.put("uid", uid);
		params.put("pay_type","微信");
		params.put("user_token", user_token);
		params.put("group_id", group_id);


		params.put("order_id", order);
		params.put("account", account);
		hc.post(url, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(org.json.JSONObject response) {

				super.onSuccess(response);
				
				try {
					JSONObject obj=response.getJSONObject("data");
					String money=obj.getString("account");
					// Writes the balance returned in data.account into PayModeActivity's te_money
					// view.
					PayModeActivity.te_money.setText(money);
					WXPayEntryActivity.this.finish();
				} catch (JSONException e) {
					e.printStackTrace();
					Log.e("this", "总余额catch："+e.getMessage());
				}
				// Sent after the try block, so the success toast appears even when data could not
				// be parsed.
				handler.obtainMessage(1, response.toString()).sendToTarget();
			};

			@Override
			public void onFailure(Throwable error) {

				super.onFailure(error);
				handler.obtainMessage(2, error.toString()).sendToTarget();

			}
		});
	}
}
