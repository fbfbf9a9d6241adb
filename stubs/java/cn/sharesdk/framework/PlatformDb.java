// Stand-in for ShareSDK's (Mob) stored sign-in data, which no registry serves: nobody signs in,
// so it holds nothing.
package cn.sharesdk.framework;

public class PlatformDb {
	public String getUserName() {
		return null;
	}

	public String getUserIcon() {
		return null;
	}

	public String getUserId() {
		return null;
	}
}
