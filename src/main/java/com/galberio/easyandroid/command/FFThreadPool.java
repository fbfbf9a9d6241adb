/*
 * Singleton that starts a fixed set of command threads once. Later start calls do nothing.
 */
package com.galberio.easyandroid.command;

import com.galberio.easyandroid.log.FFLogger;

/**
 * 线程池
 */
public class FFThreadPool {

	// 线程池的默认大小：2
	private static final int DEFUALT_POOL_SIZE = 2;
	private static FFThreadPool instance = null;
	private FFCommandThread[] threads = null;

	// 是否启动状态
	private boolean started = false;

	private FFThreadPool() {
		super();
	}

	public static FFThreadPool getInstance() {
		// 单例设计模式
		if (instance == null) {
			// The instance is created on the first call, and every later call returns that same
			// object.
			instance = new FFThreadPool();
		}
		return instance;
	}

	/**
	 * 启动线程池
	 */
	public void start() {
		// 检测状态
		if (!started) {
			FFLogger.i(this, "线程池开始运行！");
			// Always two threads, constructed with indices 0 and 1 and started in that order.
			threads = new FFCommandThread[DEFUALT_POOL_SIZE];

			// 建立线程池
			for (int i = 0; i < DEFUALT_POOL_SIZE; i++) {
				threads[i] = new FFCommandThread(i);
				threads[i].start();
			}

			// 启动状态
			started = true;
			FFLogger.i(this, "线程池运行完成！");
		}
	}
}
