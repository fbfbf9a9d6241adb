/*
 * Four callbacks covering one request's lifecycle, each given the request's tag and URL.
 */
package com.galberio.easyandroid.http;

/**
 * 带请求标识和地址的字符串响应回调
 */
public abstract class FFStringRespHandler {

	public abstract void onStart(int tag, String url);

	public abstract void onSuccess(String content, int tag, String url);

	public abstract void onFailure(Throwable error, int tag, String url);

	public abstract void onFinish(int tag, String url);
}
