/*
 * Checks the splash screen MediaPlayerActivity in two ways. The skip button must open
 * ClubHomeActivity and finish the splash. The intro video must still reach ClubHomeActivity when
 * its surface is destroyed and created again. The second test gives every media source a 100 ms
 * length, makes released players reject further use, and drives the surface callbacks by hand.
 */
package com.obmeria;

import android.app.Activity;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obmeria.activity.ClubHomeActivity;
import com.obmeria.activity.MediaPlayerActivity;
import com.obmeria.club.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

import stub.backend.BackendRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(BackendRunner.class)
public class AppStartTest {

	@Test
	public void splashSkipOpensTheMainScreen() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MainApp);
		// The custom application and its typeface must be ready before any screen opens.
		assertNotNull(MainApp.getInstance().getTypeface());
		Activity splash = Robolectric.buildActivity(MediaPlayerActivity.class).setup().get();
		splash.findViewById(R.id.video_skip).performClick();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(ClubHomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void introPlaysToTheMainScreenAfterItsSurfaceComesBack() throws Exception {
		// MediaInfo(100, 0) gives a 100 ms clip with no preparation delay, so one second of idling
		// is enough for it to end.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		// a released player refuses to be used again, as on a device
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		MediaPlayerActivity splash = Robolectric.buildActivity(MediaPlayerActivity.class).setup().get();
		SurfaceHolder h = ((SurfaceView) splash.findViewById(R.id.surfaceView1)).getHolder();
		splash.surfaceCreated(h);
		// Losing the surface before the clip ends must not open the main screen.
		splash.surfaceDestroyed(h);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertNull(shadowOf(splash).peekNextStartedActivity());
		// A new surface is expected to start playback again with a usable player and reach the
		// main screen.
		splash.surfaceCreated(h);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// Polls for the start instead of checking right after idling.
		Net.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
		assertEquals(ClubHomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
