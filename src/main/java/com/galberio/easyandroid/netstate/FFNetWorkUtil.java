/*
 * Static helpers that inspect connectivity through ConnectivityManager. getAPNType classifies the
 * active network as Wi-Fi, one of two mobile kinds, or none. isNetworkConnected reports whether
 * any known network is connected.
 */
package com.galberio.easyandroid.netstate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

/**
 * 网络连接工具类
 * 
 */
public class FFNetWorkUtil {
	/**
	 * 网络连接类型
	 * 
	 */
	public enum netType {
		wifi, CMNET, CMWAP, noneNet
	}

	public static FFNetWorkUtil.netType getAPNType(Context context) {
		// This default is returned when there is no active network, or when its type is neither
		// mobile nor Wi-Fi, such as Ethernet.
		FFNetWorkUtil.netType netType = FFNetWorkUtil.netType.noneNet;
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connMgr.getActiveNetworkInfo();
		if (info == null) {
			return netType;
		}
		int nType = info.getType();
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			String extraInfo = info.getExtraInfo();
			// Only the APN "cmnet", in any case, maps to CMNET; every other mobile APN, or none,
			// counts as CMWAP.
			if (extraInfo != null && extraInfo.toLowerCase(Locale.ENGLISH).equals("cmnet")) {
				netType = FFNetWorkUtil.netType.CMNET;
			} else {
				netType = FFNetWorkUtil.netType.CMWAP;
			}
		} else if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = FFNetWorkUtil.netType.wifi;
		}
		return netType;
	}

	/**
	 * 判断网络是否连接
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Scans every network rather than only the active one, so any connected interface makes
		// the result true; a null array gives false.
		NetworkInfo[] netinfo = cm.getAllNetworkInfo();
		if (netinfo != null) {
			for (int i = 0; i < netinfo.length; i++) {
				if (netinfo[i].getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}
}
