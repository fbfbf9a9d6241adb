/*
 * Exercises FFEventListener, which calls methods of a target object by the names given to its
 * builder methods. The first test routes clicks, long clicks, item clicks and selections to H and
 * checks the order of the recorded calls. The second test checks that an unknown name is logged at
 * error level and not thrown. It also checks that a method returning void makes a long click
 * report false.
 */
package com.galberio.easyandroid.annotation;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import stub.backend.BackendRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(BackendRunner.class)
public class FFEventListenerTest {

	/**
	 * Test target whose methods append a short record of each call to calls.
	 */
	static class H {
		List<String> calls = new ArrayList<String>();

		void click(View v) {
			calls.add("click " + v.getId());
		}

		boolean lc(View v) {
			calls.add("long");
			return true;
		}

		void item(AdapterView<?> p, View v, int pos, long id) {
			calls.add("item " + pos + " " + id);
		}

		/**
		 * Returns the text TRUE rather than a boolean, yet the first test still expects
		 * onItemLongClick to return true.
		 */
		String itemLong(AdapterView<?> p, View v, int pos, long id) {
			calls.add("itemLong " + pos);
			return "TRUE";
		}

		void sel(AdapterView<?> p, View v, int pos, long id) {
			calls.add("sel " + pos);
		}

		void none(AdapterView<?> p) {
			calls.add("none");
		}
	}

	@Test
	public void routesEventsToHandlerMethodsByName() {
		H h = new H();
		FFEventListener l = new FFEventListener(h).onclick("click").onLongClick("lc").itemClick("item")
				.itemLongClick("itemLong").itemSelect("sel").noSelect("none");
		View v = new View(RuntimeEnvironment.getApplication());
		// Id 7 shows up as "click 7"; a view with no id gives -1, as the second test shows.
		v.setId(7);
		v.setOnClickListener(l);
		v.performClick();
		assertTrue(l.onLongClick(v));
		ListView list = new ListView(RuntimeEnvironment.getApplication());
		l.onItemClick(list, v, 2, 9L);
		assertTrue(l.onItemLongClick(list, v, 3, 0L));
		l.onItemSelected(list, v, 4, 0L);
		l.onNothingSelected(list);
		assertEquals("[click 7, long, item 2 9, itemLong 3, sel 4, none]", h.calls.toString());
	}

	@Test
	public void missingMethodIsLoggedNotThrown() {
		H h = new H();
		// click and item exist but return void, so both long-click mappings are expected to run
		// them and then report false.
		FFEventListener l = new FFEventListener(h).onclick("nope").onLongClick("click").itemLongClick("item");
		View v = new View(RuntimeEnvironment.getApplication());
		ShadowLog.clear();
		// nope has no matching method, and the test expects it to be logged instead of thrown.
		l.onClick(v);
		assertFalse(l.onLongClick(v));
		assertFalse(l.onItemLongClick(null, v, 1, 1L));
		// No itemClick name was set, so this call adds nothing to calls.
		l.onItemClick(null, v, 1, 1L);
		assertEquals("[click -1, item 1 1]", h.calls.toString());
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(FFEventListener.class.getName());
		// Two error entries are expected, and the first carries the NoSuchMethodException for
		// nope.
		assertEquals(2, logs.size());
		assertEquals(Log.ERROR, logs.get(0).type);
		assertTrue(logs.get(0).msg.contains("NoSuchMethodException"));
	}
}
