/*
 * Covers InformationPicUploding, the photo upload page, together with SelectPictureActivity and
 * the image browser. picker() seeds the emulated MediaStore with small PNG files and opens the
 * picker from the upload page. The tests select pictures, hand the picker's result back to the
 * upload page, and check what the backend stored. They also check the 20-picture limit, and that
 * deleting from the image browser removes the photo on the backend and empties the upload grid.
 */
package com.obmeria;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.GridView;

import com.obmeria.activity.ImagePagerActivity;
import com.obmeria.activity.InformationPicUploding;
import com.obmeria.activity.SelectPictureActivity;
import com.obmeria.club.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

import stub.backend.Backend;
import stub.backend.BackendRunner;

import static com.obmeria.Net.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(BackendRunner.class)
public class PhotoUploadTest {

	/**
	 * pic_names carries the URLs of pictures already shown in the upload grid.
	 */
	private static InformationPicUploding photos(String... pics) {
		return Robolectric.buildActivity(InformationPicUploding.class, new Intent().putExtra("pic_names", pics)).setup().get();
	}

	private static int count(Activity a) {
		return ((GridView) a.findViewById(R.id.information_pic_grid)).getAdapter().getCount();
	}

	/** Puts n pictures in the phone's MediaStore and opens the picker from the upload page. */
	private static SelectPictureActivity picker(InformationPicUploding up, int n) throws Exception {
		// Each inserted row's DATA column gives a file path. An 8×8 PNG is written there so the
		// picker finds real image files, and the parent directories are created first.
		ContentResolver r = RuntimeEnvironment.getApplication().getContentResolver();
		for (int i = 0; i < n; i++) {
			ContentValues v = new ContentValues();
			v.put(MediaStore.Images.Media.DISPLAY_NAME, "pic" + i + ".png");
			v.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
			Cursor c = r.query(r.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v), null, null, null, null);
			c.moveToFirst();
			File f = new File(c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA)));
			f.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(f);
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
		// selectPicture starts the picker, which is then built from the intent it started.
		up.selectPicture(null);
		return Robolectric.buildActivity(SelectPictureActivity.class, shadowOf(up).getNextStartedActivity()).setup().get();
	}

	@Test
	public void pickedPicturesAreUploaded() throws Exception {
		Backend.User u = Net.signIn("2");
		int before = u.photos.size();
		InformationPicUploding up = photos();
		SelectPictureActivity p = picker(up, 3);
		GridView g = p.findViewById(R.id.gridview);
		// Selects positions 0 and 2 of 3, so the result must list 2 pictures.
		g.performItemClick(null, 0, 0);
		g.performItemClick(null, 2, 2);
		p.ok(null);
		assertTrue(p.isFinishing());
		Intent data = shadowOf(p).getResultIntent();
		assertEquals(2, ((List<?>) data.getSerializableExtra("intent_selected_picture")).size());
		// Hands the picker's result back as RESULT_OK, which starts the upload.
		shadowOf(up).receiveResult(p.getIntent(), Activity.RESULT_OK, data);
		Net.await(() -> count(up) == 2);
		assertEquals("上传成功", Net.toast());
		assertEquals(before + 2, u.photos.size());
		for (String url : u.photos.subList(before, before + 2))
			assertEquals((byte) 0xd8, Backend.store.photos.get(url.substring(url.lastIndexOf('/') + 1))[1]);
		Net.secure("/v1/file/user_upload_photos");
	}

	@Test
	public void pickerLimits() throws Exception {
		// With 20 pictures already present, selectPicture shows the limit toast and starts
		// nothing.
		String[] pics = new String[20];
		Arrays.fill(pics, Backend.BASE + "/img/photo1.png");
		InformationPicUploding full = photos(pics);
		full.selectPicture(null);
		assertEquals("最多上传20张相片", Net.toast());
		assertNull(shadowOf(full).getNextStartedActivity());
		// With 19 pictures there is room for one more. The second pick is refused with a toast,
		// and re-clicking position 0 deselects it, leaving nothing selected. ok then finishes
		// without setting a result.
		SelectPictureActivity p = picker(photos(Arrays.copyOf(pics, 19)), 2);
		GridView g = p.findViewById(R.id.gridview);
		g.performItemClick(null, 0, 0);
		g.performItemClick(null, 1, 1);
		assertEquals("最多还能选择1张", Net.toast());
		g.performItemClick(null, 0, 0);
		p.ok(null);
		assertTrue(p.isFinishing());
		assertNull(shadowOf(p).getResultIntent());
	}

	@Test
	public void imageBrowserDeleteRemovesThePhoto() throws Exception {
		Backend.User u = Net.signIn("2");
		String url = Backend.BASE + "/upload/t3del.jpg";
		// Seeds a backend file and adds its URL to the user's photos, so the delete has something
		// to remove.
		Backend.store.photos.put("t3del.jpg", new byte[] { 1 });
		u.photos.add(url);
		InformationPicUploding up = photos(url);
		GridView g = up.findViewById(R.id.information_pic_grid);
		g.getChildAt(0).performClick();
		Intent i = shadowOf(up).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), i.getComponent().getClassName());
		ImagePagerActivity b = Robolectric.buildActivity(ImagePagerActivity.class, i).setup().get();
		assertEquals("1/1", text(b.findViewById(R.id.indicator)));
		b.findViewById(R.id.pic_delete).performClick();
		Net.await(() -> !Backend.store.photos.containsKey("t3del.jpg"));
		assertFalse(u.photos.contains(url));
		Net.secure("/v1/file/user_delete_photo");
		// Result code 1 with an empty array_pic, handed back to the upload page, must leave its
		// grid empty.
		assertEquals(1, shadowOf(b).getResultCode());
		List<String> left = shadowOf(b).getResultIntent().getStringArrayListExtra("array_pic");
		assertTrue(left.isEmpty());
		shadowOf(up).receiveResult(i, 1, shadowOf(b).getResultIntent());
		assertEquals(0, count(up));
	}
}
