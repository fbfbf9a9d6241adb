// Stand-in for ShareSDK's (Mob) one-key share sheet, which no registry serves: there is no share
// sheet, show() only says that sharing isn't available.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

public class OnekeyShare {
	public void disableSSOWhenAuthorize() {
	}

	/**
	 * Title, text, image and link are ignored here, unlike ShareSDK, which shares them.
	 */
	public void setTitle(String title) {
	}

	public void setText(String text) {
	}

	public void setImageUrl(String url) {
	}

	public void setUrl(String url) {
	}

	public void show(Context context) {
		Toast.makeText(context, "暂不支持分享", Toast.LENGTH_SHORT).show();
	}
}
