/*
 * Extends the android-async-http JSON handler so that each instance adds itself to
 * FFHttpClient.LIVE when it is built and removes itself once the finish message is handled. This
 * keeps the handler strongly reachable for the whole request. String bodies are parsed into a
 * JSONObject and passed to the JSON onSuccess, or to onFailure when parsing fails.
 */
package com.obmeria.net;

import android.os.Message;

import com.galberio.easyandroid.http.FFHttpClient;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON回调,由 android-async-http 实现
 */
public class JsonHttpResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
	// 库的 Handler 只弱引用回调对象,请求结束到回调处理之间被回收就会丢失回调,这里保持到 onFinish 之后
	public JsonHttpResponseHandler() {
		FFHttpClient.LIVE.add(this);
	}

	@Override
	protected void handleMessage(Message msg) {
		// super runs first, so onFinish has been delivered before the handler leaves LIVE.
		super.handleMessage(msg);
		if (msg.what == FINISH_MESSAGE) {
			FFHttpClient.LIVE.remove(this);
		}
	}

	// 在回调线程里解析,保证 onSuccess 在 onFinish 之前
	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseBody) {
		try {
			onSuccess(statusCode, headers, new JSONObject(responseBody));
		} catch (JSONException e) {
			// A body that is not valid JSON, such as an HTML error page, is reported as a failure
			// with a null JSON object.
			onFailure(e, (JSONObject) null);
		}
	}
}
