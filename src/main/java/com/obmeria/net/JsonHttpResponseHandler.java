package com.obmeria.net;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON回调,由 android-async-http 实现
 */
public class JsonHttpResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {

	// 在回调线程里解析,保证 onSuccess 在 onFinish 之前
	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseBody) {
		try {
			onSuccess(statusCode, headers, new JSONObject(responseBody));
		} catch (JSONException e) {
			onFailure(e, (JSONObject) null);
		}
	}
}
