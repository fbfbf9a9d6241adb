package com.obmeria.net;

/**
 * 异步请求客户端,由 android-async-http 实现
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {
}
