/*
 * Checks that the app's receiver for the WeChat refresh broadcast is AppRegister, and that its
 * onReceive registers an app id with the WeChat SDK. ShadowWXAPIFactory replaces createWXAPI with
 * a proxy that records the first argument of every method call in registered.
 */
package com.obmeria;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obmeria.util.AppRegister;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.backend.BackendRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(BackendRunner.class)
public class AppRegisterTest {

	/** Records the app ids registered with the WeChat SDK. */
	@Implements(WXAPIFactory.class)
	public static class ShadowWXAPIFactory {
		static List<Object> registered = new ArrayList<Object>();

		@Implementation
		protected static IWXAPI createWXAPI(Context context, String appId) {
			// Whatever method is called, the handler adds args[0] and returns add's true, which
			// fits a boolean result such as registerApp's.
			return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[] { IWXAPI.class },
					(proxy, method, args) -> registered.add(args[0]));
		}
	}

	@Test
	@Config(shadows = ShadowWXAPIFactory.class)
	public void weChatRefreshRegistersTheApp() {
		Application app = RuntimeEnvironment.getApplication();
		Intent i = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
		// Takes the first receiver the application lists for this action.
		BroadcastReceiver r = shadowOf(app).getReceiversForIntent(i).get(0);
		assertTrue(r instanceof AppRegister);
		r.onReceive(app, i);
		// Exactly one call is expected, carrying this id.
		assertEquals(Arrays.asList("YOUR_WECHAT_APP_ID"), ShadowWXAPIFactory.registered);
	}
}
