package com.galberio.easyandroid.http;

import com.loopj.android.http.RequestParams;

/**
 * 请求参数（键值对）
 */
public class FFRequestParams extends RequestParams {
}
