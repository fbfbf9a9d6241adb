/*
 * A ViewPager whose touch interception catches IllegalArgumentException from the superclass and
 * treats that event as not intercepted.
 */
package com.photo.album.image;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片浏览用的ViewPager,吞掉多点触控时的IllegalArgumentException
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Returning false leaves the event to the child view, so the gesture goes on without a
			// crash.
			return false;
		}
	}
}
