/*
 * Broadcast receiver that reacts to connectivity-change broadcasts by rechecking the network,
 * storing availability and type, then informing a single registered observer. The observer is
 * static, so setObserver applies to every receiver instance, while netType and networkAvailable
 * belong to each instance.
 */
package com.galberio.easyandroid.netstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.galberio.easyandroid.log.FFLogger;

/**
 * 实现网络广播监听
 * 
 */
public class FFNetworkStateReceiver extends BroadcastReceiver {
	private static FFNetChangeObserver observer = null;
	private FFNetWorkUtil.netType netType = null;
	private Boolean networkAvailable = false;

	public FFNetworkStateReceiver() {
	}

	public static void setObserver(FFNetChangeObserver observer) {
		FFNetworkStateReceiver.observer = observer;
	}

	public Boolean isNetworkAvailable() {
		return networkAvailable;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equalsIgnoreCase(
				ConnectivityManager.CONNECTIVITY_ACTION)) {
			FFLogger.i(this, "网络状态改变.");
			if (!FFNetWorkUtil.isNetworkConnected(context)) {
				FFLogger.i(this, "没有网络连接.");
				networkAvailable = false;
			} else {
				FFLogger.i(this, "网络连接成功.");
				// The type is refreshed only when connected; on disconnect the old value stays but
				// is not passed to the observer.
				netType = FFNetWorkUtil.getAPNType(context);
				networkAvailable = true;
			}
			notifyObserver();
		}
	}

	private void notifyObserver() {
		// With no observer set, a broadcast still updates this receiver's state but notifies
		// nobody.
		if (observer != null) {
			if (isNetworkAvailable()) {
				observer.onConnect(netType);
			} else {
				observer.onDisConnect();
			}
		}
	}
}
