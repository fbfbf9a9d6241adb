/*
 * Tests the activity feed on the home screen: paging by pulling up, refreshing by pulling down,
 * filtering by interest, and pulling down after the first load failed. The pull-to-refresh
 * listener is read by reflection from a private field of the library and called directly, so no
 * gestures are simulated. The first page holds 4 items. Paging runs until a custom toast with the
 * END text appears, and grid items are matched back to Backend.store.activities by their id.
 */
package com.obmeria;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.obmeria.activity.ClubHomeActivity;
import com.obmeria.activity.MainDetailsActivity;
import com.obmeria.activity.ScreenInterestActitity;
import com.obmeria.bean.SituationBean;
import com.obmeria.club.R;
import com.obmeria.fragment.SituationFragment;
import com.obmeria.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stub.backend.Backend;
import stub.backend.BackendRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(BackendRunner.class)
public class SituationTabTest {

	private static final String END = "阁下,您已看完了我们的近期活动";
	private Activity a;
	private PullToRefreshGridView grid;
	/**
	 * Read when the test object is built, so it is the store's activity count before any test
	 * changes anything.
	 */
	private final int n = Backend.store.activities.size();

	private void open() throws Exception {
		a = Robolectric.buildActivity(ClubHomeActivity.class).setup().get();
		// Assigning grid inside the condition retries until the fragment's view exists; the first
		// page holds 4 items.
		Net.await(() -> (grid = a.findViewById(R.id.activity_main_grid)) != null && count() == 4);
	}

	private int count() {
		// -1 means no adapter yet, i.e. nothing has loaded, which is distinct from an empty list.
		return grid.getRefreshableView().getAdapter() == null ? -1 : grid.getRefreshableView().getAdapter().getCount();
	}

	private Backend.Hd item(int i) {
		return Backend.store.activities.get(Integer.valueOf(((SituationBean) grid.getRefreshableView().getAdapter().getItem(i)).getId()));
	}

	@SuppressWarnings("unchecked")
	private void pull(boolean up) throws Exception {
		// mOnRefreshListener2 is private in PullToRefreshBase; calling it directly runs the same
		// handler a real pull would.
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2<GridView> l = (PullToRefreshBase.OnRefreshListener2<GridView>) f.get(grid);
		if (up)
			l.onPullUpToRefresh(grid);
		else
			l.onPullDownToRefresh(grid);
	}

	/** Pulls up until the grid says it has shown everything. */
	private void pullToEnd() throws Exception {
		// Pulls again on every try, so paging continues until the end toast is seen.
		Net.await(() -> {
			pull(true);
			return ShadowToast.showedCustomToast(END, R.id.tv_toast);
		});
	}

	@Test
	public void pullUpPagesToTheEndAndPullDownPrependsNewActivities() throws Exception {
		open();
		// One pull-up must bring the count to n; pullToEnd then checks that further pulls add
		// nothing and end with the END toast.
		pull(true);
		Net.await(() -> count() == n);
		pullToEnd();
		assertEquals(n, count());
		// Clicking the last position opens MainDetailsActivity with that activity's id as a string
		// extra.
		grid.getRefreshableView().performItemClick(null, n - 1, n - 1);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(MainDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(String.valueOf(item(n - 1).id), detail.getStringExtra("id"));
		Backend.Hd h = item(0);
		long t = h.addtime;
		// Pushing the first item's addtime forward makes it newer than anything shown, so
		// pull-down puts it back at the top and the count grows to n + 1.
		h.addtime += 100000000;
		try {
			pull(false);
			assertTrue(ShadowToast.showedCustomToast("刷新成功", R.id.tv_toast));
			Net.await(() -> count() == n + 1);
			assertEquals(h, item(0));
		} finally {
			h.addtime = t;
		}
	}

	@Test
	public void interestFilterNarrowsPagingAndClearingRestoresTheListing() throws Exception {
		open();
		TextView search = a.findViewById(R.id.main_search_text);
		View close = a.findViewById(R.id.main_iv_close);
		a.findViewById(R.id.main_search).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(ScreenInterestActitity.class.getName(), pick.getComponent().getClassName());
		// Expected filtered count: the activities whose in_id is 1, matching screen_message "1".
		long f = Backend.store.activities.values().stream().filter(h -> h.in_id == 1).count();
		Intent golf = new Intent().putExtra("screen_message", "1").putExtra("screen_text", "高尔夫");
		shadowOf(a).receiveResult(pick, 1, golf);
		assertEquals("高尔夫", search.getText().toString());
		assertEquals(View.VISIBLE, close.getVisibility());
		Net.await(() -> count() == f);
		pullToEnd();
		assertEquals(f, count());
		for (int i = 0; i < f; i++)
			assertEquals(1, item(i).in_id);
		// Clearing empties the search text, hides the close icon and reloads the first page of 4.
		close.performClick();
		assertEquals("", search.getText().toString());
		assertEquals(View.GONE, close.getVisibility());
		Net.await(() -> count() == 4);
		pull(true);
		Net.await(() -> count() == n);
		// Filtering again after paging the full listing must replace the items, not add to them.
		shadowOf(a).receiveResult(pick, 1, golf);
		Net.await(() -> count() == f);
		// Choosing key 0 acts like clearing the filter.
		shadowOf(a).receiveResult(pick, 1, new Intent().putExtra("screen_message", "0").putExtra("screen_text", "全部"));
		assertEquals("", search.getText().toString());
		assertEquals(View.GONE, close.getVisibility());
		Net.await(() -> count() == 4);
	}

	@Test
	public void pullDownBeforeAnyPageHasLoadedShowsTheListing() throws Exception {
		Net.token();
		// The expired token makes the first load fail, so the adapter stays unset and count()
		// stays -1.
		Constants.TOKEN = "expired";
		// The fragment is hosted in a plain FragmentActivity, so nothing else loads the feed.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		SituationFragment s = new SituationFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, s).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		grid = s.getView().findViewById(R.id.activity_main_grid);
		Net.settle();
		assertEquals(-1, count());
		Net.token();
		// A pull-down before any page has loaded must load the first page of 4.
		pull(false);
		Net.await(() -> count() == 4);
	}
}
