/*
 * Base for commands run on worker threads. execute just forwards to executeCommand, and
 * sendMessage hands a result code back to the listener on the main thread.
 */
package com.galberio.easyandroid.command;

import android.os.Handler;
import android.os.Looper;

/**
 * 命令基类：线程池执行executeCommand，消息在主线程交给响应监听
 */
public abstract class FFCommand extends FFBaseCommand {

	protected abstract void executeCommand();

	@Override
	public void execute() {
		executeCommand();
	}

	protected void sendMessage(final int what) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// The listener and the response are read when the posted task runs, not when
				// sendMessage is called.
				getResponseListener().onResponse(what, getResponse());
			}
		});
	}
}
