/*
 * Worker that drains the process-wide command queue forever, blocking until a command arrives and
 * skipping commands already marked terminated.
 */
package com.galberio.easyandroid.command;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 线程池中的命令线程：从队列取命令并执行
 */
public class FFCommandThread extends Thread {

	// 待执行的命令队列
	public static final LinkedBlockingQueue<FFICommand> commands = new LinkedBlockingQueue<FFICommand>();

	public FFCommandThread(int threadId) {
		super("FFCommandThread-" + threadId);
		// Daemon, so idle workers never keep the process alive.
		setDaemon(true);
	}

	@Override
	public void run() {
		try {
			while (true) {
				// Blocks while the queue is empty; an interrupt jumps to the catch and ends the
				// thread.
				FFICommand command = commands.take();
				if (!command.isTerminated()) {
					command.execute();
				}
			}
		} catch (InterruptedException e) {
		}
	}
}
