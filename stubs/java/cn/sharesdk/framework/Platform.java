// Stand-in for a ShareSDK (Mob) platform, which no registry serves: there is no WeChat client
// to sign in with, so authorize() ends in the listener's onError with WechatClientNotExistException.
package cn.sharesdk.framework;

import cn.sharesdk.wechat.utils.WechatClientNotExistException;

public class Platform {
	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void authorize() {
		// 1: 授权动作
		listener.onError(this, 1, new WechatClientNotExistException());
	}
}
