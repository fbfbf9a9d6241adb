/*
 * Tests the system settings screen: cache size and clearing, logout, the version check and its
 * dialog, the update download, and the call and rating intents. open calls Net.token before
 * building the activity. checkUpdate clicks the check button and waits for the alert dialog, and
 * both update tests reuse it. The store's version and remark supply the dialog text. One test sets
 * the version to 1.0 to get the up-to-date toast and restores it in finally.
 */
package com.obmeria;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.obmeria.activity.ClubHomeActivity;
import com.obmeria.activity.SystemsetActivity;
import com.obmeria.club.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import stub.backend.Backend;
import stub.backend.BackendRunner;

import static com.obmeria.Net.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(BackendRunner.class)
public class SettingsTest {

	private SystemsetActivity open() {
		Net.token();
		return Robolectric.buildActivity(SystemsetActivity.class).setup().get();
	}


	private AlertDialog checkUpdate(SystemsetActivity a) throws Exception {
		a.findViewById(R.id.check_update).performClick();
		Net.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void cacheSizeShownAndCleared() throws Exception {
		// A 3072-byte file in the cache directory must show as 3.0KB, i.e. 3072 / 1024 with one
		// decimal.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img");
		Files.write(f.toPath(), new byte[3072]);
		SystemsetActivity a = open();
		assertEquals("3.0KB", text(a.findViewById(R.id.systemset_size)));
		// With nobody signed in, the logout button is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.tv_out).getVisibility());
		a.findViewById(R.id.clean_buff).performClick();
		assertEquals("缓存清理成功", Net.toast());
		// After clearing, the size reads 0.0Byte and the file no longer exists.
		assertEquals("0.0Byte", text(a.findViewById(R.id.systemset_size)));
		assertFalse(f.exists());
	}

	@Test
	public void logoutClearsThePrefs() {
		Net.signIn("1");
		// Home is built first so the test can see logout finish it and start a new home.
		ClubHomeActivity home = Robolectric.buildActivity(ClubHomeActivity.class).setup().get();
		SystemsetActivity a = open();
		View out = a.findViewById(R.id.tv_out);
		assertEquals(View.VISIBLE, out.getVisibility());
		out.performClick();
		// Logout overwrites userid and avater with empty strings and realname with the login
		// caption, so the keys still exist.
		assertEquals("", Net.prefs().getString("userid", null));
		assertEquals("", Net.prefs().getString("avater", null));
		assertEquals("登  录", Net.prefs().getString("realname", null));
		assertEquals("退出登录成功", Net.toast());
		assertEquals(View.GONE, out.getVisibility());
		assertEquals(ClubHomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing() && home.isFinishing());
	}

	@Test
	public void updateCheckBothWays() throws Exception {
		SystemsetActivity a = open();
		// The shown version is V1.0, which is why a store version of 1.0 counts as current below.
		assertEquals("V1.0", text(a.findViewById(R.id.systemset_version)));
		AlertDialog d = checkUpdate(a);
		assertEquals("正在检查更新...", Net.toast());
		assertEquals("检测到新版本（最新版本号：" + Backend.store.version + "）", text(d.findViewById(R.id.tv_title)));
		assertEquals(Backend.store.remark, text(d.findViewById(R.id.tv_msg)));
		d.findViewById(R.id.tv_cancel_net).performClick();
		assertFalse(d.isShowing());
		String v = Backend.store.version;
		// finally restores the store version even if the wait fails.
		Backend.store.version = "1.0";
		try {
			a.findViewById(R.id.check_update).performClick();
			Net.await(() -> Net.toast().equals("当前已是最新版本"));
		} finally {
			Backend.store.version = v;
		}
	}

	@Test
	public void updateDownloadsTheApk() throws Exception {
		SystemsetActivity a = open();
		// Accepting the dialog must download the apk and then start a view intent for it.
		checkUpdate(a).findViewById(R.id.tv_ok_net).performClick();
		Net.await(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent i = shadowOf(a).getNextStartedActivity();
		File apk = new File(i.getData().getPath());
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		// The file must be NiceUpdate.apk inside a folder named obmeria, passed as a file URI.
		assertTrue(i.getDataString().startsWith("file://") && apk.getParentFile().getName().equals("obmeria") && apk.getName().equals("NiceUpdate.apk"));
		assertEquals("application/vnd.android.package-archive", i.getType());
		// The saved bytes must equal the stub's download body: the line "club <version>" repeated
		// 200 times.
		assertEquals(("club " + Backend.store.version + "\n").repeat(200), new String(Files.readAllBytes(apk.toPath())));
		Net.secure("/v1/setting/get_soft_version", "/download/club_" + Backend.store.version + ".apk");
	}

	@Test
	public void callAndRate() {
		SystemsetActivity a = open();
		a.findViewById(R.id.service_phone).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call intent dials the number shown in systemset_phone.
		assertEquals("tel:" + text(a.findViewById(R.id.systemset_phone)), call.getDataString());
		a.findViewById(R.id.systemset_comment).performClick();
		Intent rate = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.obmeria.club", rate.getDataString());
	}
}
