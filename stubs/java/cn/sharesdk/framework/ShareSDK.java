// Stand-in for the ShareSDK (Mob) sharing / sign-in SDK, which no registry serves: no sharing
// or sign-in service is rebuilt; getPlatform gives a Platform of that name.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {
	}

	public static void logDemoEvent(int event, Platform platform) {
	}

	public static Platform getPlatform(Context context, String name) {
		return new Platform(name);
	}
}
