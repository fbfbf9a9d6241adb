/*
 * Caller-side response handler whose send*Msg methods can be called from any thread. Each one
 * posts the matching on* callback, with the same arguments, to the main thread, and posts run in
 * the order they were sent.
 */
package com.galberio.easyandroid.http;

import android.os.Handler;
import android.os.Looper;

/**
 * 调用者的响应回调：send*Msg 在主线程交给对应的 on*
 */
public abstract class FFHttpRespHandler extends FFStringRespHandler {

	/**
	 * Bound to the main looper at construction, so this handler can be created off the main
	 * thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public void sendStartMsg(final int tag, final String url) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				onStart(tag, url);
			}
		});
	}

	public void sendSuccessMsg(final String content, final int tag, final String url) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				onSuccess(content, tag, url);
			}
		});
	}

	public void sendFailureMsg(final Throwable error, final int tag, final String url) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				onFailure(error, tag, url);
			}
		});
	}

	public void sendFinishMsg(final int tag, final String url) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				onFinish(tag, url);
			}
		});
	}
}
