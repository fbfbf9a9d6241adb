/*
 * Result of an activity command as FFActivity.onResponse reads it: the class name to start,
 * whether to finish the current activity, the extras bundle and the two transition animations. All
 * fields are set once in the constructor.
 */
package com.galberio.easyandroid.command;

import android.os.Bundle;

/**
 * 响应包
 */
public class FFResponse {

	private String activityKey;
	private boolean destroyBefore;
	/**
	 * Passed unchanged to Intent.putExtras in FFActivity.
	 */
	private Bundle bundle;
	private int inAnim;
	private int outAnim;

	public FFResponse(String activityKey, boolean destroyBefore, Bundle bundle, int inAnim, int outAnim) {
		this.activityKey = activityKey;
		this.destroyBefore = destroyBefore;
		this.bundle = bundle;
		this.inAnim = inAnim;
		this.outAnim = outAnim;
	}

	public String getActivityKey() {
		return activityKey;
	}

	public boolean isDestroyBefore() {
		return destroyBefore;
	}

	public Bundle getBundle() {
		return bundle;
	}

	public int getInAnim() {
		return inAnim;
	}

	public int getOutAnim() {
		return outAnim;
	}
}
