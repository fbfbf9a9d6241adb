/*
 * Shared test helpers that every test in this package relies on. await and settle repeatedly sleep
 * and idle the main looper, so that replies arriving from the stub backend are delivered to the
 * app. token and signIn put a token, and optionally a user, where both the backend and the app
 * will find them. The rest read toasts, text and preferences, check for plain-http requests, and
 * simulate a pull-up gesture.
 */
package com.obmeria;

import android.content.Context;

import com.obmeria.util.Constants;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import stub.backend.Backend;

import static org.junit.Assert.assertTrue;

/** Test helpers: wait for the backend's answers on the main looper, and sign a user in as LoginActivity does. */
public final class Net {

	/** Runs the main looper until done holds (at most 10 s). */
	public static void await(Callable<Boolean> done) throws Exception {
		// Runs at most 200 rounds of 50 ms, which is about 10 s. The condition is checked before
		// each sleep, so an already-true condition returns at once. It is evaluated one final time
		// for the assertion.
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue("timed out", done.call());
	}

	/** Lets the main looper run for a while, for answers that change nothing to wait on. */
	public static void settle() throws Exception {
		// Always runs 20 rounds of 50 ms, about 1 s, whatever happens.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	/** A token the backend accepts, kept where the app keeps the one it fetches. */
	public static void token() {
		// The token is written to three places: the backend's accepted set, the static
		// Constants.TOKEN, and the "token" preference.
		Backend.store.tokens.add("test-token");
		Constants.TOKEN = "test-token";
		prefs().edit().putString("token", "test-token").commit();
	}

	/** Signs the backend's user uid in: the preferences LoginActivity writes. */
	public static Backend.User signIn(String uid) {
		token();
		Backend.User u = Backend.store.users.get(uid);
		// A user without a token gets "ut" plus the uid, so uid "1" becomes "ut1". The value is
		// written back onto the backend record, so the record and the preferences hold the same
		// token.
		if (u.user_token == null) {
			u.user_token = "ut" + uid;
		}
		prefs().edit().putString("name", u.phone).putString("userid", uid)
				.putString("user_token", u.user_token).putString("group_id", u.group_id)
				.putString("avater", u.avater).putString("realname", u.realname).commit();
		return u;
	}

	/** The text of the latest CustomToast, "" when none showed. */
	public static String toast() {
		android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
		// This assumes the latest toast has a custom view containing tv_toast.
		return t == null ? "" : ((android.widget.TextView) t.getView().findViewById(com.obmeria.club.R.id.tv_toast)).getText().toString();
	}

	/** Fails when one of these backend paths was asked for over plain http. */
	public static void secure(String... paths) {
		for (String p : paths)
			assertTrue(p + " went over plain http", !Backend.store.plain.contains(p));
	}

	public static String text(android.view.View v) {
		return ((android.widget.TextView) v).getText().toString();
	}

	/** Types s into the EditText id of a. */
	public static void set(android.app.Activity a, int id, String s) {
		((android.widget.EditText) a.findViewById(id)).setText(s);
	}

	/** A finger pulling the list up from its end. */
	public static void pullUp(com.handmark.pulltorefresh.library.PullToRefreshGridView v) {
		// Selects the last item and idles the looper so the grid is at its end before the gesture
		// starts.
		v.getRefreshableView().setSelection(v.getRefreshableView().getCount() - 1);
		ShadowLooper.idleMainLooper();
		int h = v.getHeight() / 2;
		// Action codes 0, 2 and 1 are MotionEvent's DOWN, MOVE and UP. The finger goes down at
		// half height, moves up by small steps, then jumps to -500 and lifts there.
		int[] y = { h, h - 20, h - 2, -500, -500 }, action = { 0, 2, 2, 2, 1 };
		for (int i = 0; i < y.length; i++)
			v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action[i], 100, y[i], 0));
	}

	/**
	 * All preferences live in the file named "name", which the helpers read and write.
	 */
	public static android.content.SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("name", Context.MODE_PRIVATE);
	}
}
