/*
 * Drives FFNetworkStateReceiver with fake connectivity broadcasts and records what the registered
 * observer is told. The helper active installs a connected network of a given type, with an APN
 * extra, into the shadow ConnectivityManager. The helper send broadcasts an action and then runs
 * the main looper, so the receiver's work completes before the next step.
 */
package com.galberio.easyandroid.netstate;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import stub.backend.BackendRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(BackendRunner.class)
public class NetStateTest {

	private Context app = RuntimeEnvironment.getApplication();
	private ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
	private List<String> seen = new ArrayList<String>();

	/**
	 * apn goes into the network's extra info; the expected names below show that the mobile kind
	 * follows it.
	 */
	private void active(int type, String apn) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED);
		shadowOf(info).setExtraInfo(apn);
		cm.setActiveNetworkInfo(info);
	}

	private void send(String action) {
		app.sendBroadcast(new Intent(action));
		// Without idling, the broadcast would still be queued and seen would lag one step behind.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void connectivityBroadcastNotifiesObserver() {
		FFNetworkStateReceiver.setObserver(new FFNetChangeObserver() {
			public void onConnect(FFNetWorkUtil.netType type) {
				seen.add(type.name());
			}

			public void onDisConnect() {
				seen.add("off");
			}
		});
		active(ConnectivityManager.TYPE_WIFI, null);
		send(ConnectivityManager.CONNECTIVITY_ACTION);
		// The Wi-Fi case is expected as wifi and this one as CMNET.
		active(ConnectivityManager.TYPE_MOBILE, "CMNET");
		send(ConnectivityManager.CONNECTIVITY_ACTION);
		// The lower-case 3gwap is expected to be reported as CMWAP.
		active(ConnectivityManager.TYPE_MOBILE, "3gwap");
		send(ConnectivityManager.CONNECTIVITY_ACTION);
		// A mobile network with no APN extra is also expected to be reported as CMWAP.
		active(ConnectivityManager.TYPE_MOBILE, null);
		send(ConnectivityManager.CONNECTIVITY_ACTION);
		// A screen-on broadcast adds nothing to seen.
		send(Intent.ACTION_SCREEN_ON);
		cm.setActiveNetworkInfo(null);
		send(ConnectivityManager.CONNECTIVITY_ACTION);
		// Only the last broadcast, with no active network, gives off, and getAPNType then reports
		// noneNet.
		assertEquals("[wifi, CMNET, CMWAP, CMWAP, off]", seen.toString());
		assertEquals(FFNetWorkUtil.netType.noneNet, FFNetWorkUtil.getAPNType(app));
	}
}
