/*
 * Checks that the interest filter screen shows each interest group from the backend store in its
 * own grid and returns the entry tapped. The third grid is expected to hold only a key 0 entry,
 * appended after the store's groups. Waiting for the third grid's adapter signals that all three
 * have loaded. Tapping the second item of the second grid must finish with result code 1, the
 * entry's key as screen_message and its text as screen_text.
 */
package com.obmeria;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.obmeria.activity.ScreenInterestActitity;
import com.obmeria.bean.AddInterestBeans;
import com.obmeria.club.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stub.backend.Backend;
import stub.backend.BackendRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(BackendRunner.class)
public class ScreenInterestTest {

	@Test
	public void listsTheBackendsInterestsAndReturnsThePickedOne() throws Exception {
		Net.token();
		Activity a = Robolectric.buildActivity(ScreenInterestActitity.class).setup().get();
		int[] ids = {R.id.screen_gridview1, R.id.screen_gridview2, R.id.screen_gridview3};
		Net.await(() -> ((GridView) a.findViewById(ids[2])).getAdapter() != null);
		// Relies on the store's interests map iterating in grid order, e.g. its first value fills
		// screen_gridview1.
		List<Map<Integer, String>> groups = new ArrayList<Map<Integer, String>>(Backend.store.interests.values());
		groups.add(Collections.singletonMap(0, "全部"));
		for (int g = 0; g < 3; g++) {
			GridView v = a.findViewById(ids[g]);
			List<String> got = new ArrayList<String>();
			for (int i = 0; i < v.getAdapter().getCount(); i++)
				got.add(((AddInterestBeans) v.getAdapter().getItem(i)).getInterest_life());
			assertEquals(new ArrayList<String>(groups.get(g).values()), got);
		}
		GridView v = a.findViewById(ids[1]);
		// Position 1 is tapped, and the expected entry is taken at index 1 of the map's entrySet,
		// so the map's order must match the adapter's.
		v.performItemClick(v.getAdapter().getView(1, null, v), 1, 1);
		Map.Entry<Integer, String> e = new ArrayList<Map.Entry<Integer, String>>(groups.get(1).entrySet()).get(1);
		assertTrue(a.isFinishing());
		assertEquals(1, shadowOf(a).getResultCode());
		Intent r = shadowOf(a).getResultIntent();
		assertEquals(String.valueOf(e.getKey()), r.getStringExtra("screen_message"));
		assertEquals(e.getValue(), r.getStringExtra("screen_text"));
	}
}
