/*
 * Covers the home tab's two activity pagers and ViewPagerAdapter directly. The pager helper waits
 * for a pager to show its first page, then checks the adapter's list against the backend's
 * activities for that pager, newest first. The tests then like and unlike through the page and
 * check the backend set, the count text and the icon. They also feed a detail-page result back to
 * the activity and confirm that a logged-out like only opens the login page. The last test builds
 * the adapter by hand to check that a reused page view drops the previous item's logo. The field a
 * is shared between each test and pager().
 */
package com.obmeria;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obmeria.activity.ClubHomeActivity;
import com.obmeria.activity.LoginActivity;
import com.obmeria.activity.MainDetailsActivity;
import com.obmeria.adapter.ViewPagerAdapter;
import com.obmeria.bean.MainBean;
import com.obmeria.club.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import stub.backend.Backend;
import stub.backend.BackendRunner;

import static com.obmeria.Net.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(BackendRunner.class)
public class HomeTabTest {

	private Activity a;

	/**
	 * The wait requires the pager to exist, to have an adapter and to have a primary item, that
	 * is, a page actually shown. The expected ids are the backend activities whose china flag
	 * matches which pager this is, sorted by addtime descending. For example, addtimes 10, 30 and
	 * 20 give the order 30, 20, 10.
	 */
	private ViewPagerAdapter pager(int id) throws Exception {
		Net.await(() -> a.findViewById(id) != null && ((ViewPager) a.findViewById(id)).getAdapter() != null
				&& ((ViewPagerAdapter) ((ViewPager) a.findViewById(id)).getAdapter()).getPrimaryItem() != null);
		ViewPagerAdapter ap = (ViewPagerAdapter) ((ViewPager) a.findViewById(id)).getAdapter();
		List<Integer> want = new ArrayList<Integer>(), got = new ArrayList<Integer>();
		Backend.store.activities.values().stream().filter(h -> h.china == (id == R.id.china_index_vp))
				.sorted((x, y) -> Long.compare(y.addtime, x.addtime)).forEach(h -> want.add(h.id));
		for (MainBean b : ap.list)
			got.add(b.getAid());
		assertEquals(want, got);
		assertEquals(ap.list.get(0).getTitle(), text(ap.getPrimaryItem().findViewById(R.id.home_tv_title)));
		return ap;
	}

	@Test
	public void homePagerLikesAndUnlikesAndTakesTheDetailPagesResult() throws Exception {
		Net.signIn("1");
		a = Robolectric.buildActivity(ClubHomeActivity.class).setup().get();
		ViewPagerAdapter ap = pager(R.id.home_index_vp);
		pager(R.id.china_index_vp);
		View page = ap.getPrimaryItem();
		MainBean b = ap.list.get(0);
		Backend.Hd h = Backend.store.activities.get(b.getAid());
		ImageView zan = page.findViewById(R.id.home_img_zan);
		// Two clicks from whatever state the backend starts in, so the test covers both
		// directions. Each round waits until user "1" has flipped in the backend's zans set. It
		// then checks that the count text equals the set size. The icon must be collectone after a
		// like (liked was false) and collect after an unlike.
		for (int i = 0; i < 2; i++) {
			boolean liked = h.zans.contains("1");
			zan.performClick();
			Net.await(() -> h.zans.contains("1") != liked);
			assertEquals(String.valueOf(h.zans.size()), text(page.findViewById(R.id.home_tv_num)));
			assertEquals(liked ? R.drawable.collect : R.drawable.collectone, shadowOf(zan.getDrawable()).getCreatedFromResId());
		}
		page.findViewById(R.id.home_img_thumb).performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(MainDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(String.valueOf(h.id), detail.getStringExtra("id"));
		// Flipping is_zan makes sure the result visibly changes the page. Result code 2 with
		// zan_num "99" must update the count text, the icon's tag and the bean itself.
		int z = 1 - b.getIs_zan();
		shadowOf(a).receiveResult(detail, 2, new Intent().putExtra("id", String.valueOf(h.id)).putExtra("is_zan", z)
				.putExtra("zan_num", "99"));
		assertEquals("99", text(page.findViewById(R.id.home_tv_num)));
		assertEquals(String.valueOf(z), zan.getTag());
		assertEquals(z, b.getIs_zan());
	}

	@Test
	public void chinaPagerShowsChinaActivitiesAndLikingLoggedOutAsksToLogIn() throws Exception {
		// No signIn here, so the user is logged out. The like click must open LoginActivity and
		// leave both the shown count and the backend set unchanged.
		a = Robolectric.buildActivity(ClubHomeActivity.class).setup().get();
		ViewPagerAdapter ap = pager(R.id.china_index_vp);
		Backend.Hd h = Backend.store.activities.get(ap.list.get(0).getAid());
		int n = h.zans.size();
		ap.getPrimaryItem().findViewById(R.id.home_img_zan).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(String.valueOf(n), text(ap.getPrimaryItem().findViewById(R.id.home_tv_num)));
		assertEquals(n, h.zans.size());
	}

	@Test
	public void aReusedPageShowsItsOwnThumbWhenTheClubLogoIsEmptyOrMissing() throws Exception {
		a = Robolectric.buildActivity(Activity.class).setup().get();
		List<MainBean> l = new ArrayList<MainBean>();
		// Builds three beans that share one shape: a real logo URL, an empty logo and a null logo.
		// Their thumbs are t0.png, t1.png and t2.png, named from the list size at the time each is
		// added.
		for (String logo : new String[] { "\"" + Backend.BASE + "/img/club1.png\"", "\"\"", "null" })
			l.add(new Gson().fromJson("{\"thumb\":\"" + Backend.BASE + "/img/t" + l.size() + ".png\",\"club_logo\":" + logo + "}", MainBean.class));
		ViewPagerAdapter ap = new ViewPagerAdapter(l, a);
		ViewPager vp = new ViewPager(a);
		View page = (View) ap.instantiateItem(vp, 0);
		ImageView thumb = page.findViewById(R.id.home_img_thumb), logo = page.findViewById(R.id.home_img_logo);
		// Waits until the first bean's logo has loaded and replaced the default drawable, so later
		// asserts can detect any stale logo.
		Net.await(() -> shadowOf(logo.getDrawable()).getCreatedFromResId() != R.drawable.icon_default);
		// Destroying page i-1 and instantiating page i returns the same view object. Its logo must
		// fall back to icon_default for the empty and null logos, and its thumb must be loading
		// the new bean's URL, not the old one.
		for (int i = 1; i < l.size(); i++) {
			ap.destroyItem(vp, i - 1, page);
			assertSame(page, ap.instantiateItem(vp, i));
			assertEquals(R.drawable.icon_default, shadowOf(logo.getDrawable()).getCreatedFromResId());
			assertTrue(ImageLoader.getInstance().getLoadingUriForView(thumb).startsWith(l.get(i).getThumb()));
		}
	}
}
