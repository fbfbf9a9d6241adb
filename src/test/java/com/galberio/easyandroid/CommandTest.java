/*
 * Checks that BaseActivity.doActivity starts the named activity with the given enter and exit
 * animations and leaves the caller open. The start is not visible right after the call, so the
 * test polls with Net.await until a started intent appears.
 */
package com.galberio.easyandroid;

import android.content.Intent;

import com.obmeria.BaseActivity;
import com.obmeria.Net;
import com.obmeria.activity.LoginActivity;
import com.obmeria.club.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import stub.backend.BackendRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(BackendRunner.class)
public class CommandTest {

	@Test
	public void doActivityStartsItThroughTheThreadPool() throws Exception {
		BaseActivity act = Robolectric.buildActivity(BaseActivity.class).setup().get();
		ShadowActivity s = shadowOf(act);
		act.doActivity(LoginActivity.class.getName(), R.anim.push_in_left, R.anim.push_out_left);
		// Waits for the start instead of asserting at once, because the launch is queued to a
		// thread pool.
		Net.await(() -> s.peekNextStartedActivity() != null);
		Intent next = s.getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(R.anim.push_in_left, s.getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.push_out_left, s.getPendingTransitionExitAnimationResourceId());
		// doActivity must not finish the calling activity.
		assertFalse(act.isFinishing());
	}
}
