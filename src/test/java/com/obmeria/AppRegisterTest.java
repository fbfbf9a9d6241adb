package com.obmeria;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;

import com.obmeria.util.AppRegister;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendRunner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(BackendRunner.class)
public class AppRegisterTest {

	@Test
	public void weChatRefreshReachesTheReceiver() {
		Application app = RuntimeEnvironment.getApplication();
		Intent i = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
		BroadcastReceiver r = shadowOf(app).getReceiversForIntent(i).get(0);
		assertTrue(r instanceof AppRegister);
		r.onReceive(app, i);
	}
}
