package com.obmeria;

import android.app.Activity;
import android.content.Intent;

import com.obmeria.activity.ClubHomeActivity;
import com.obmeria.activity.MediaPlayerActivity;
import com.obmeria.club.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(BackendRunner.class)
public class AppStartTest {

	@Test
	public void splashSkipOpensTheMainScreen() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MainApp);
		assertNotNull(MainApp.getInstance().getTypeface());
		Activity splash = Robolectric.buildActivity(MediaPlayerActivity.class).setup().get();
		splash.findViewById(R.id.video_skip).performClick();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(ClubHomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
