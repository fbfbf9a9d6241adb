package com.galberio.easyandroid.netstate;

/**
 * 网络连接监听类
 * 
 */
public class FFNetChangeObserver {
	/**
	 * 连接时调用
	 * 
	 * @param type
	 */
	public void onConnect(FFNetWorkUtil.netType type) {
	}

	/**
	 * 断开时调用
	 */
	public void onDisConnect() {
	}
}
