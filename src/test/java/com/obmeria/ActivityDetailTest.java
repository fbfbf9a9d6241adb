/*
 * Drives MainDetailsActivity against the in-memory Backend store. It covers liking and unliking,
 * sharing, returning the like count, the sign-up dialog with its checks and the payment hand-off,
 * the refusal messages, and the picture carousel. open starts the activity with the id and the
 * matching cid as string extras. It then waits until the stored title is on screen, so later steps
 * act on a loaded page. Net.signIn chooses the logged-in user, and several tests change the store
 * before opening the activity.
 */
package com.obmeria;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.obmeria.activity.LoginActivity;
import com.obmeria.activity.MainDetailsActivity;
import com.obmeria.activity.PaymentActivity;
import com.obmeria.club.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stub.backend.Backend;
import stub.backend.BackendRunner;

import static com.obmeria.Net.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(BackendRunner.class)
public class ActivityDetailTest {



	private MainDetailsActivity open(int id) throws Exception {
		// The stored record supplies both the cid extra and the title to wait for.
		Backend.Hd h = Backend.store.activities.get(id);
		MainDetailsActivity a = Robolectric.buildActivity(MainDetailsActivity.class,
				new Intent().putExtra("id", "" + id).putExtra("cid", "" + h.cid)).setup().get();
		Net.await(() -> h.title.equals(text(a.findViewById(R.id.maindetails_title))));
		return a;
	}

	@Test
	public void likeUnlikeAndShare() throws Exception {
		Backend.User u = Net.signIn("1");
		Backend.Hd h = Backend.store.activities.get(2);
		// The starting like state is read, not assumed. Each click flips it, and the shown count
		// moves by one in the matching direction.
		boolean had = h.zans.contains("1");
		int shares = u.shares;
		MainDetailsActivity a = open(2);
		TextView num = a.findViewById(R.id.maindetail_tv_num);
		int n = Integer.parseInt(text(num));
		a.findViewById(R.id.maindetail_img_zan).performClick();
		Net.await(() -> h.zans.contains("1") != had);
		// For example, with 5 likes and no like yet from user 1, the count becomes 6, and the
		// second click brings it back to 5.
		assertEquals(n + (had ? -1 : 1), Integer.parseInt(text(num)));
		a.findViewById(R.id.maindetail_img_zan).performClick();
		Net.await(() -> h.zans.contains("1") == had);
		assertEquals(n, Integer.parseInt(text(num)));
		a.findViewById(R.id.maindetails_fenx).performClick();
		Net.await(() -> u.shares == shares + 1);
		// Back is expected to finish with result code 2 and return the count as zan_num text.
		a.findViewById(R.id.details_bakc).performClick();
		assertEquals(2, shadowOf(a).getResultCode());
		assertEquals("" + n, shadowOf(a).getResultIntent().getStringExtra("zan_num"));
	}

	@Test
	public void signUpDialogChecksAndPayResult() throws Exception {
		Net.signIn("1");
		// User 1 is removed from the joiners so the sign-up is not refused as a repeat.
		Backend.store.activities.get(1).joins.remove("1");
		MainDetailsActivity a = open(1);
		a.findViewById(R.id.maindetails_baomin).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// Minus is refused at the starting count of 1, and one plus then makes it 2.
		d.findViewById(R.id.img_sub).performClick();
		assertEquals("最低报名人数至少为1人", Net.toast());
		d.findViewById(R.id.img_add).performClick();
		// Checks run in order, phone first and then contact, and each failing check gives its own
		// toast.
		d.findViewById(R.id.apply_OK).performClick();
		assertEquals("请输入正确的手机号码", Net.toast());
		((EditText) d.findViewById(R.id.ed_apply_phon)).setText("13800000000");
		d.findViewById(R.id.apply_OK).performClick();
		assertEquals("请输入联系人", Net.toast());
		((EditText) d.findViewById(R.id.apply_relation)).setText("张三");
		d.findViewById(R.id.apply_OK).performClick();
		assertFalse(d.isShowing());
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
		// The count of 2 goes out under nuber and the total under money, as text with two
		// decimals.
		assertEquals("2", pay.getStringExtra("nuber"));
		assertEquals("200.00", pay.getStringExtra("money"));
		assertEquals("1", pay.getStringExtra("aid"));
		// Result code 3 with p_number 2 is expected to update the sign-up button to show 2 joined.
		shadowOf(a).receiveResult(pay, 3, new Intent().putExtra("p_number", "2"));
		assertEquals("报名参加(已报名2人)", text(a.findViewById(R.id.maindetails_baomin)));
	}

	@Test
	public void signUpRefusals() throws Exception {
		Net.signIn("1");
		// Activity 6 is expected to be past its date.
		open(6).findViewById(R.id.maindetails_baomin).performClick();
		assertEquals("对不起，该活动已过期无法报名。", Net.toast());
		// Marking user 1 as joined on activity 7 must give the already-joined refusal.
		Backend.store.activities.get(7).joins.put("1", 1);
		open(7).findViewById(R.id.maindetails_baomin).performClick();
		assertEquals("对不起，该活动你已报名", Net.toast());
		// User 3 is expected to lack the role named in the toast.
		Net.signIn("3");
		open(1).findViewById(R.id.maindetails_baomin).performClick();
		assertEquals("你还不是企业家，暂时无法使用此功能", Net.toast());
		// Clearing preferences logs the user out, so sign-up opens LoginActivity and closes the
		// detail screen.
		Net.prefs().edit().clear().commit();
		MainDetailsActivity a = open(1);
		a.findViewById(R.id.maindetails_baomin).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void carouselOfTwoPicturesStartsMidwayWithAViewPerPage() throws Exception {
		Net.signIn("1");
		MainDetailsActivity a = open(1);
		ViewPager vp = a.findViewById(R.id.viewpager);
		Net.await(() -> vp.getAdapter() != null);
		// One second of idling lets the carousel begin its scroll.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		vp.computeScroll(); // the frames that end the scroll to the middle
		vp.computeScroll();
		// With two pictures, the pager is expected to start at page 200.
		assertEquals(200, vp.getCurrentItem());
		for (int p = 200; p <= 202; p++) {
			vp.setCurrentItem(p, false);
			ShadowLooper.idleMainLooper();
			// Each page keeps three children, the current page and one on either side, although
			// only two pictures exist.
			assertEquals(3, vp.getChildCount());
		}
	}
}
