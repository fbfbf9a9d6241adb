// Stand-in for the WeChat open SDK (app registration and WeChat pay), which no registry serves. There is
// no WeChat client: registerApp and sendReq (a pay request) fail, so nothing ever says "paid" by itself.
// handleIntent turns a result carried by the intent into a BaseResp for the handler; the extras are
//   "_wxapi_command_type" (int, the resp's getType(); 5 = pay result)
//   "_wxapi_baseresp_errcode" (int, errCode; 0 = success)
// An intent without both calls nothing, so only a test's own intent can say "paid".
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			public boolean registerApp(String appId) {
				return false;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (!intent.hasExtra("_wxapi_command_type") || !intent.hasExtra("_wxapi_baseresp_errcode")) {
					return false;
				}
				final int type = intent.getIntExtra("_wxapi_command_type", 0);
				// A plain BaseResp, unlike the WeChat SDK's PayResp for pay results, so casts
				// fail.
				BaseResp resp = new BaseResp() {
					public int getType() {
						return type;
					}
				};
				resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", 0);
				handler.onResp(resp);
				return true;
			}

			public boolean sendReq(BaseReq req) {
				return false;
			}
		};
	}
}
