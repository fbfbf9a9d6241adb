/*
 * Runs GET and POST through one static AsyncHttpClient shared by every instance. It adapts the
 * library's callbacks to an FFStringRespHandler that also receives the caller's tag and URL, so
 * one handler can tell several requests apart. wrap keeps each adapter in LIVE from creation until
 * its onFinish.
 */
package com.galberio.easyandroid.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 交给 android-async-http 执行请求，回调带上请求标识和地址
 */
public class FFHttpClient {

	private static AsyncHttpClient client = new AsyncHttpClient();
	// 库的 Handler 只弱引用回调对象，这里保持到 onFinish，回调才不会在处理前被回收；JsonHttpResponseHandler 也用它
	public static final Set<Object> LIVE = Collections.synchronizedSet(new HashSet<Object>());

	public void get(Context context, int tag, String url, FFRequestParams params, FFStringRespHandler handler) {
		client.get(context, url, params, wrap(tag, url, handler));
	}

	public void post(Context context, int tag, String url, FFRequestParams params, FFStringRespHandler handler) {
		client.post(context, url, params, wrap(tag, url, handler));
	}

	/**
	 * Plain GET without parameters; the handler receives the body as a string, like any other
	 * request.
	 */
	public void download(Context context, int tag, String url, FFHttpRespHandler handler) {
		get(context, tag, url, null, handler);
	}

	private AsyncHttpResponseHandler wrap(final int tag, final String url, final FFStringRespHandler handler) {
		AsyncHttpResponseHandler wrapper = new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				handler.onStart(tag, url);
			}

			@Override
			public void onSuccess(String content) {
				handler.onSuccess(content, tag, url);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// The response body that came with the failure is dropped; only the error is
				// passed on.
				handler.onFailure(error, tag, url);
			}

			@Override
			public void onFinish() {
				// Removed before the caller's callback runs, so the adapter leaves LIVE even if
				// that callback throws.
				LIVE.remove(this);
				handler.onFinish(tag, url);
			}
		};
		// Added before the library sees the adapter, so it is held for the whole request.
		LIVE.add(wrapper);
		return wrapper;
	}
}
