/*
 * Checks that FFLayoutLoader maps a layout name to its R.layout id, matching the name regardless
 * of case. It also checks that an unknown name throws FFNoLayoutException.
 */
package com.galberio.easyandroid.layoutloader;

import com.galberio.easyandroid.exception.FFNoLayoutException;
import com.obmeria.club.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

@RunWith(BackendRunner.class)
public class FFLayoutLoaderTest {

	@Test
	public void layoutIdByName() throws Exception {
		FFLayoutLoader loader = FFLayoutLoader.getInstance(RuntimeEnvironment.getApplication());
		assertEquals(R.layout.activity_login, loader.getLayoutID("activity_login"));
		// The upper-case name still resolves to view_toast.
		assertEquals(R.layout.view_toast, loader.getLayoutID("VIEW_TOAST"));
		assertThrows(FFNoLayoutException.class, () -> loader.getLayoutID("no_such_layout"));
	}
}
