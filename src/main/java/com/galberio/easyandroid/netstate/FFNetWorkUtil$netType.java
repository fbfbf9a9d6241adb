package com.galberio.easyandroid.netstate;

/**
 * 网络连接类型
 * 
 */
public enum FFNetWorkUtil$netType {
	/**
	 * noneNet covers both no active network and unrecognised network types.
	 */
	wifi, CMNET, CMWAP, noneNet
}
