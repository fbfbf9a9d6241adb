/*
 * Exercises ClubActivity under Robolectric against the stub backend. Each test signs user 1 in and
 * opens a club by id. It then clicks tab headers and waits until each tab's pull-to-refresh grid
 * holds the number of rows that Backend.store implies. Expected counts, URLs and texts are derived
 * from the store, not hard-coded, so they follow whatever data the backend holds. One test changes
 * the static Constants.CAN_DELETE_PHOTOS and Constants.TOKEN, and restores the token through
 * Net.token() before its next request.
 */
package com.obmeria;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.obmeria.activity.ClubActivity;
import com.obmeria.activity.ClubVideoActivity;
import com.obmeria.activity.ImagePagerActivity;
import com.obmeria.club.R;
import com.obmeria.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Backend;
import stub.backend.BackendRunner;

import static com.obmeria.Net.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(BackendRunner.class)
public class ClubTest {

	/**
	 * The user is signed in before the activity is built so that its first requests already carry
	 * a token. The cid extra is passed as a String, so 2 becomes "2". Waiting for both the title
	 * and the introduction to match the backend record means the club reply has been applied
	 * before any tab is clicked.
	 */
	private ClubActivity open(int cid) throws Exception {
		Net.signIn("1");
		Backend.Club c = Backend.store.clubs.get(cid);
		ClubActivity a = Robolectric.buildActivity(ClubActivity.class, new Intent().putExtra("cid", "" + cid)).setup().get();
		Net.await(() -> c.cname.equals(text(a.findViewById(R.id.club_title))) && c.content.equals(text(a.findViewById(R.id.introduce_content))));
		return a;
	}

	/** Opens a tab and waits until its grid holds n rows. */
	private GridView tab(ClubActivity a, int tab, int grid, int n) throws Exception {
		a.findViewById(tab).performClick();
		// The adapter can still be null before the tab's first reply arrives, so the check guards
		// against that. It waits for the exact count, not just a non-empty grid.
		Net.await(() -> {
			ListAdapter l = ((PullToRefreshGridView) a.findViewById(grid)).getRefreshableView().getAdapter();
			return l != null && l.getCount() == n;
		});
		return ((PullToRefreshGridView) a.findViewById(grid)).getRefreshableView();
	}

	/**
	 * Counts the backend items that belong to club cid, for example galleries or videos.
	 */
	private static long count(Iterable<Backend.Item> l, int cid) {
		long n = 0;
		for (Backend.Item i : l)
			n += i.cid == cid ? 1 : 0;
		return n;
	}

	@Test
	public void clubPageLoadsEachTabAndShares() throws Exception {
		ClubActivity a = open(2);
		Backend.Club c = Backend.store.clubs.get(2);
		// The member label is the member count followed by "人", so a club with 5 members must show
		// "5人".
		assertEquals("" + c.members.size() + "人", text(a.findViewById(R.id.introduce_vip_number)));
		long hd = Backend.store.activities.values().stream().filter(h -> h.cid == 2).count();
		// The activity grid is expected to show at most 4 rows and the member grid at most 8. For
		// example, 6 activities in club 2 must give 4 rows.
		tab(a, R.id.img_huodong, R.id.club_action_grid, (int) Math.min(hd, 4));
		tab(a, R.id.img_member, R.id.club_member_grid, Math.min(c.members.size(), 8));
		tab(a, R.id.img_photo, R.id.club_photo_grid, (int) count(Backend.store.galleries, 2));
		tab(a, R.id.img_video, R.id.club_video_grid, (int) count(Backend.store.videos, 2));
		a.findViewById(R.id.club_fenx).performClick();
		assertEquals("暂不支持分享", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void photosOpenTheImageBrowserAndVideosTheVideoPage() throws Exception {
		// The flag is set before the club opens, so the later GONE check proves that a club
		// gallery hides the delete button even when the flag is true.
		Constants.CAN_DELETE_PHOTOS = true; // as left by browsing the user's own photos
		ClubActivity a = open(2);
		GridView photos = tab(a, R.id.img_photo, R.id.club_photo_grid, (int) count(Backend.store.galleries, 2));
		photos.performItemClick(null, 0, 0);
		// The image browser is only started after the gallery's pictures come back from the
		// backend, so the test waits rather than reading the intent at once.
		Net.await(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), i.getComponent().getClassName());
		String g = Backend.BASE + "/img/g1_";
		assertArrayEquals(new String[] { g + "1.png", g + "2.png", g + "3.png" }, i.getStringArrayExtra("image_urls"));
		ImagePagerActivity p = Robolectric.buildActivity(ImagePagerActivity.class, i).setup().get();
		assertEquals("1/3", text(p.findViewById(R.id.indicator)));
		assertEquals(View.GONE, p.findViewById(R.id.pic_delete).getVisibility());
		// With a token the backend does not hold, the gallery request fails and no activity may
		// start. Nothing changes that could be waited on, so settle() just runs the looper for a
		// while.
		Constants.TOKEN = "expired"; // the gallery's pictures can't be had
		photos.performItemClick(null, 0, 0);
		Net.settle();
		assertNull(shadowOf(a).getNextStartedActivity());
		Net.token();
		tab(a, R.id.img_video, R.id.club_video_grid, (int) count(Backend.store.videos, 2)).performItemClick(null, 0, 0);
		i = shadowOf(a).getNextStartedActivity();
		assertEquals(ClubVideoActivity.class.getName(), i.getComponent().getClassName());
		// The video item's intent carries the page URL, and ClubVideoActivity must load exactly
		// that URL into its WebView.
		assertEquals(Backend.BASE + "/page/video_1.html", i.getStringExtra("url"));
		ClubVideoActivity v = Robolectric.buildActivity(ClubVideoActivity.class, i).setup().get();
		assertEquals(i.getStringExtra("url"), shadowOf((WebView) v.findViewById(R.id.clubvideo)).getLastLoadedUrl());
	}

	@Test
	public void chineseClubHasNoMembersTab() throws Exception {
		// Club 1 hides the members tab and the member count, which leaves the pager with 4 pages.
		// Under that layout the photo tab is page index 2.
		ClubActivity a = open(1);
		assertEquals(View.GONE, a.findViewById(R.id.ll_member).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.introduce_vip_number).getVisibility());
		ViewPager pager = a.findViewById(R.id.club_vipager);
		assertEquals(4, pager.getAdapter().getCount());
		tab(a, R.id.img_photo, R.id.club_photo_grid, (int) count(Backend.store.galleries, 1));
		assertEquals(2, pager.getCurrentItem());
		// Pulls up repeatedly inside the wait, because a pull may be ignored while the previous
		// load is still running. The loop ends when the end-of-albums toast appears.
		Net.await(() -> {
			Net.pullUp(a.findViewById(R.id.club_photo_grid));
			return "阁下,您已浏览完该俱乐部的所有相册".equals(Net.toast());
		});
	}
}
