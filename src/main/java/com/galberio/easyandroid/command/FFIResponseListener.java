/*
 * Receives a command's result code and response, as FFActivity.onResponse does.
 */
package com.galberio.easyandroid.command;

/**
 * 命令响应监听
 */
public interface FFIResponseListener {

	public void onResponse(int what, FFResponse response);
}
