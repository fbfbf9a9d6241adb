/*
 * Robolectric tests of the profile screen and the interest picker, run against the in-memory store
 * of stub.backend. Each test signs in a user from that store, builds the activity and waits for
 * the asynchronous load. It then drives clicks and activity results, and checks both the views and
 * the store's User record. The fuid extra picks whose profile is shown: signing in as 1 and
 * opening 1 is one's own profile, while opening 2 is another user's. The interest tests first
 * reset the user's interests to a single entry, so the saved lists are predictable.
 */
package com.obmeria;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.obmeria.activity.AddInterestActivity;
import com.obmeria.activity.InformationPicUploding;
import com.obmeria.activity.MyInformationActivity;
import com.obmeria.club.R;
import com.obmeria.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import stub.backend.Backend;
import stub.backend.BackendRunner;

import static com.obmeria.Net.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(BackendRunner.class)
public class ProfileTest {

	/**
	 * setup() creates, starts and resumes the activity, so it begins loading as soon as this
	 * returns.
	 */
	private static MyInformationActivity profile(String fuid) {
		return Robolectric.buildActivity(MyInformationActivity.class, new Intent().putExtra("fuid", fuid)).setup().get();
	}

	/**
	 * Counts through the adapter rather than the grid's children, so the count holds before the
	 * grid has been laid out.
	 */
	private static int photos(MyInformationActivity a) {
		return ((GridView) a.findViewById(R.id.gridView)).getAdapter().getCount();
	}

	@Test
	public void profileShowsTheUserAndTakesItsEdits() throws Exception {
		Backend.User u = Net.signIn("1");
		MyInformationActivity a = profile("1");
		// The realname appearing is used as the sign that the profile response was applied before
		// the other fields are checked.
		Net.await(() -> u.realname.equals(text(a.findViewById(R.id.geren_name))));
		// Interests are joined with two spaces, e.g. [a, b] becomes "a  b".
		assertEquals(String.join("  ", u.interests), text(a.findViewById(R.id.interest_name)));
		assertEquals(u.photos.size(), photos(a));
		// Idling the main looper lets the GridView lay out, so its child count can be compared
		// with the adapter count.
		ShadowLooper.idleMainLooper();
		assertEquals(u.photos.size(), ((GridView) a.findViewById(R.id.gridView)).getChildCount());
		a.findViewById(R.id.pic_uploading).performClick();
		// The upload click must start InformationPicUploding and hand over the current photo names
		// as pic_names.
		Intent up = shadowOf(a).getNextStartedActivity();
		assertEquals(InformationPicUploding.class.getName(), up.getComponent().getClassName());
		assertArrayEquals(u.photos.toArray(), up.getStringArrayExtra("pic_names"));
		// A result carrying three image sources replaces the photo list, so the count becomes 3
		// whatever the user had before.
		shadowOf(a).receiveResult(up, 0, new Intent().putStringArrayListExtra("image_src", new ArrayList<>(Arrays.asList("a", "b", "c"))));
		assertEquals(3, photos(a));
		a.findViewById(R.id.interest_add).performClick();
		Intent add = shadowOf(a).getNextStartedActivity();
		assertArrayEquals(u.interests.toArray(), add.getStringArrayExtra("add_interset"));
		// Result code 2 with an Interest_lsit extra replaces the shown interests, which are joined
		// with two spaces as before.
		shadowOf(a).receiveResult(add, 2, new Intent().putStringArrayListExtra("Interest_lsit", new ArrayList<>(Arrays.asList("马术", "论坛"))));
		assertEquals("马术  论坛", text(a.findViewById(R.id.interest_name)));
	}

	@Test
	public void othersProfileIsReadOnlyAndUnknownUserRefused() throws Exception {
		// Signed in as user 1 but viewing user 2, so both edit controls must be gone.
		Net.signIn("1");
		Backend.User o = Backend.store.users.get("2");
		MyInformationActivity a = profile("2");
		Net.await(() -> o.realname.equals(text(a.findViewById(R.id.geren_name))));
		assertEquals(View.GONE, a.findViewById(R.id.pic_uploading).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.interest_add).getVisibility());
		// An id absent from the store must produce the not-found toast; the returned activity is
		// not needed.
		profile("999");
		Net.await(() -> "用户不存在".equals(Net.toast()));
	}

	/**
	 * Opens the picker holding one interest; tag 2 turning up in the second grid signals that the
	 * interest lists have arrived.
	 */
	private static AddInterestActivity addInterest() throws Exception {
		AddInterestActivity a = Robolectric.buildActivity(AddInterestActivity.class,
				new Intent().putExtra("add_interset", new String[] { "高尔夫" })).setup().get();
		Net.await(() -> a.findViewById(R.id.interest_gridview2).findViewWithTag(2) != null);
		return a;
	}

	/** The text above a grid. */
	private static String heading(View grid) {
		ViewGroup page = (ViewGroup) grid.getParent();
		return text(page.getChildAt(page.indexOfChild(grid) - 1));
	}

	@Test
	public void pickedInterestsAreSaved() throws Exception {
		Backend.User u = Net.signIn("3");
		// The store's User object is changed directly, so every picker in this test starts from
		// one held interest.
		u.interests = new ArrayList<>(Arrays.asList("高尔夫"));
		// A pick followed by back must not be saved; the final assertion on u.interests shows the
		// tag 3 pick was dropped.
		AddInterestActivity dropped = addInterest();
		((GridView) dropped.findViewById(R.id.interest_gridview1)).findViewWithTag(3).performClick();
		dropped.findViewById(R.id.interest_back).performClick();
		AddInterestActivity a = addInterest();
		GridView life = a.findViewById(R.id.interest_gridview1), biz = a.findViewById(R.id.interest_gridview2);
		assertEquals("生活", heading(life));
		assertEquals("商务", heading(biz));
		// Tag 0 is the held interest, so this click deselects it; tags 1 and 2 add new ones, which
		// gives the two-item list asserted after saving.
		life.findViewWithTag(0).performClick();
		life.findViewWithTag(1).performClick();
		biz.findViewWithTag(2).performClick();
		assertEquals("马术", ((Button) life.findViewWithTag(1)).getText().toString());
		a.findViewById(R.id.interest_save).performClick();
		// The activity finishes only once the save has gone through, so finishing is the signal to
		// check the toast and the store.
		Net.await(a::isFinishing);
		assertEquals("兴趣已保存", Net.toast());
		assertEquals(Arrays.asList("马术", "商务考察"), u.interests);
		// Result code 2 and Interest_lsit are what the profile screen's result handling in the
		// first test consumes.
		assertEquals(2, shadowOf(a).getResultCode());
		assertEquals(u.interests, shadowOf(a).getResultIntent().getStringArrayListExtra("Interest_lsit"));
		Net.secure("/v1/member/user_update_interest");
	}

	@Test
	public void picksScrolledOutOfViewAreSavedAndARefusedSaveStays() throws Exception {
		Backend.User u = Net.signIn("3");
		u.interests = new ArrayList<>(Arrays.asList("高尔夫"));
		AddInterestActivity a = addInterest();
		GridView life = a.findViewById(R.id.interest_gridview1);
		life.findViewWithTag(1).performClick();
		life.findViewWithTag(2).performClick();
		// Dropping the weight and fixing the height at 30 pixels shrinks the grid, so selecting
		// position 3 scrolls the first row off screen.
		LinearLayout.LayoutParams one = (LinearLayout.LayoutParams) life.getLayoutParams();
		one.weight = 0;
		one.height = 30;
		life.requestLayout();
		ShadowLooper.idleMainLooper();
		life.setSelection(3);
		ShadowLooper.idleMainLooper();
		// Tag 0, the held interest, has left the screen; the save below must still include it.
		assertNull(life.findViewWithTag(0));
		// Tag 3 was never clicked, so the view now showing it must carry add_interest1 and not a
		// state left over from a picked row.
		assertEquals(R.drawable.add_interest1, shadowOf(life.findViewWithTag(3).getBackground()).getCreatedFromResId());
		// An invalid token makes the first save fail with a token toast; after settling, the
		// screen must still be open for a retry.
		Constants.TOKEN = "expired";
		a.findViewById(R.id.interest_save).performClick();
		Net.await(() -> Net.toast().startsWith("token"));
		Net.settle();
		assertFalse(a.isFinishing());
		// With a valid token the same screen saves, keeping the held interest plus both picks made
		// before scrolling.
		Net.token();
		a.findViewById(R.id.interest_save).performClick();
		Net.await(a::isFinishing);
		assertEquals(Arrays.asList("高尔夫", "马术", "品酒"), u.interests);
	}
}
