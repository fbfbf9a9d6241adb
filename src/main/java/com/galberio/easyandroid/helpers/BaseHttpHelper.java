/*
 * Base for HTTP helpers, giving each subclass a context and its own FFHttpClient wrapper.
 */
package com.galberio.easyandroid.helpers;

import android.content.Context;

import com.galberio.easyandroid.http.FFHttpClient;

public class BaseHttpHelper {

	protected Context context;
	protected FFHttpClient httpClient = new FFHttpClient();

	public BaseHttpHelper(Context context) {
		this.context = context;
	}
}
