// Stand-in for the WeChat open SDK's result base, which no registry serves.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;

	public abstract int getType();
}
