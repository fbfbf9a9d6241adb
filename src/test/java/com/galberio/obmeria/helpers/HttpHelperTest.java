/*
 * Tests HttpHelper.request against the stub backend. It covers the URL chosen for each ReqAPI tag,
 * the tag's ordinal passed back to the handler, the order start then success or failure then
 * finish, the not-logged-in flow and the offline case. Rec records each callback into ev and keeps
 * the last content, tag and url. call builds FFRequestParams from alternating key and value
 * strings, sends the request, and waits until a new finish is recorded.
 */
package com.galberio.obmeria.helpers;

import android.content.Context;
import android.net.ConnectivityManager;

import com.galberio.easyandroid.http.FFHttpRespHandler;
import com.galberio.easyandroid.http.FFRequestParams;
import com.galberio.obmeria.helpers.HttpHelper.ReqAPI;
import com.obmeria.BaseActivity;
import com.obmeria.Net;
import com.obmeria.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import stub.backend.BackendRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(BackendRunner.class)
public class HttpHelperTest {

	static class Rec extends FFHttpRespHandler {
		List<String> ev = new ArrayList<String>();
		String content, url;
		int tag;

		public void onStart(int t, String u) {
			ev.add("start");
		}

		public void onSuccess(String c, int t, String u) {
			ev.add("success");
			content = c;
			tag = t;
			url = u;
		}

		public void onFailure(Throwable e, int t, String u) {
			ev.add("failure");
			tag = t;
			url = u;
		}

		public void onFinish(int t, String u) {
			ev.add("finish");
		}
	}

	private BaseActivity act = Robolectric.buildActivity(BaseActivity.class).setup().get();
	private HttpHelper helper = new HttpHelper(act);

	private Rec call(ReqAPI tag, String... kv) throws Exception {
		return call(new Rec(), tag, kv);
	}

	private Rec call(Rec r, ReqAPI tag, String... kv) throws Exception {
		FFRequestParams p = new FFRequestParams();
		// kv is read in pairs, key then value. For example, ("uid", "1") puts a single parameter.
		for (int i = 0; i < kv.length; i += 2)
			p.put(kv[i], kv[i + 1]);
		// Counting from the size before the request lets one Rec be reused: only a finish added by
		// this request ends the wait.
		int n = r.ev.size();
		helper.request(tag, p, r);
		Net.await(() -> r.ev.lastIndexOf("finish") >= n);
		return r;
	}


	@Test
	public void urlByTagAndAnswerReachesCaller() throws Exception {
		Rec r = call(ReqAPI.LOGIN, "username", "13800000000", "password", "123456");
		assertEquals("[start, success, finish]", r.ev.toString());
		assertEquals("https://server.example/shouxijie/index.php/api/Index/login", r.url);
		assertEquals(ReqAPI.LOGIN.ordinal(), r.tag);
		// content is passed as the failure message, so a mismatch prints the body.
		assertTrue(r.content, r.content.contains("登录成功"));
		r = call(ReqAPI.GETUSERINFO, "uid", "1");
		assertEquals(HttpHelper.HTTP_PRIX + "index.php/api/user/index", r.url);
		assertTrue(r.content, r.content.contains("张三"));
		// HOME is expected to fail against the stub backend, yet still give start and finish and
		// carry its own tag.
		r = call(ReqAPI.HOME);
		assertEquals("[start, failure, finish]", r.ev.toString());
		assertEquals(ReqAPI.HOME.ordinal(), r.tag);
	}

	@Test
	public void notLoggedInFourTimesOpensLoginAndLoginResumesThePausedRequest() throws Exception {
		Rec r = new Rec();
		for (int i = 1; i <= 4; i++) {
			call(r, ReqAPI.GETUSERINFO, "uid", "3");
			assertTrue(r.content, r.content.contains("请先登录！"));
			if (i == 3) {
				// After the third reply, Net.settle lets pending work run so that the absence of a
				// login screen can be trusted.
				Net.settle();
				assertNull(shadowOf(act).peekNextStartedActivity());
			}
		}
		// The fourth not-logged-in reply is expected to open LoginActivity and show the toast.
		Net.await(() -> shadowOf(act).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		assertEquals("请先登录", Net.toast());
		FFRequestParams p = new FFRequestParams();
		p.put("username", "13700000000");
		p.put("password", "123456");
		Rec login = new Rec();
		helper.request(ReqAPI.LOGIN, p, login);
		// Logging in afterwards makes the paused GETUSERINFO request run again into r, this time
		// answered with the user's data.
		Net.await(() -> r.content.contains("王五"));
		// The login request's own handler receives no callbacks at all.
		assertTrue(login.ev.isEmpty());
	}

	@Test
	public void offlineShowsToast() {
		// Removing the active network makes request stop before any callback and only show a
		// toast.
		shadowOf((ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Rec r = new Rec();
		helper.request(ReqAPI.LOGIN, r);
		assertEquals("请先连接网络", Net.toast());
		assertTrue(r.ev.isEmpty());
	}
}
