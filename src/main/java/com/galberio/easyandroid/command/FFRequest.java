/*
 * Fixed description of an activity jump: target key, whether to finish the caller, and enter and
 * exit animation resources, plus a bundle for extras.
 */
package com.galberio.easyandroid.command;

import android.os.Bundle;

/**
 * 请求包
 */
public class FFRequest {

	private String requestKey;
	private boolean destroyBefore;
	/**
	 * Starts empty and is never replaced; callers add extras through getRequestBundle.
	 */
	private Bundle requestBundle = new Bundle();
	private int inAnim;
	private int outAnim;

	public FFRequest(String requestKey, boolean destroyBefore, int inAnim, int outAnim) {
		this.requestKey = requestKey;
		this.destroyBefore = destroyBefore;
		this.inAnim = inAnim;
		this.outAnim = outAnim;
	}

	public String getRequestKey() {
		return requestKey;
	}

	public boolean isDestroyBefore() {
		return destroyBefore;
	}

	public Bundle getRequestBundle() {
		return requestBundle;
	}

	public int getInAnim() {
		return inAnim;
	}

	public int getOutAnim() {
		return outAnim;
	}
}
