package com.obmeria.net;

/**
 * 请求参数,由 android-async-http 实现
 */
public class RequestParams extends com.loopj.android.http.RequestParams {
}
