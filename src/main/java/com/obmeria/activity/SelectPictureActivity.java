/*
 * Lets the user pick up to sl images from the device's media store. onCreate loads every image
 * file path into pictures. Tapping a cell toggles it in selectedPicture, refusing new picks once
 * sl are chosen, and the adapter marks selected cells with a check view. ok returns the chosen
 * paths as the "intent_selected_picture" extra.
 */
package com.obmeria.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.obmeria.club.R;
import com.galberio.easyandroid.views.CustomToast;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 选择手机里的图片,最多选sl张,返回图片路径
 */
public class SelectPictureActivity extends Activity implements AdapterView.OnItemClickListener {
	private ArrayList<String> pictures = new ArrayList<String>();
	private ArrayList<String> selectedPicture = new ArrayList<String>();
	/**
	 * The limit comes from the "sl" extra; the default of 0 means nothing can be selected.
	 */
	private int sl;
	private PictureAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_picture);
		sl = getIntent().getIntExtra("sl", 0);
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				pictures.add(cursor.getString(0));
			}
			cursor.close();
		}
		GridView gridview = (GridView) findViewById(R.id.gridview);
		adapter = new PictureAdapter();
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String path = pictures.get(position);
		// Tapping a selected picture unselects it, even when the limit has been reached.
		if (selectedPicture.contains(path)) {
			selectedPicture.remove(path);
		} else if (selectedPicture.size() < sl) {
			selectedPicture.add(path);
		} else {
			CustomToast.toast(this, "最多还能选择" + sl + "张");
		}
		// Redraws so the check marks follow the selection.
		adapter.notifyDataSetChanged();
	}

	// 完成
	public void ok(View view) {
		// With nothing chosen, no result is set, so the caller sees RESULT_CANCELED, just as when
		// backing out.
		if (selectedPicture.size() > 0) {
			Intent data = new Intent();
			data.putExtra("intent_selected_picture", selectedPicture);
			setResult(RESULT_OK, data);
		}
		finish();
	}

	public void backclick(View view) {
		finish();
	}

	/**
	 * Grid adapter reading the activity's pictures and selectedPicture lists directly.
	 */
	class PictureAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return pictures.size();
		}

		@Override
		public Object getItem(int position) {
			return pictures.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.grid_item_picture, parent, false);
			}
			String path = pictures.get(position);
			// The paths are local files, so the file scheme is added for ImageLoader.
			ImageLoader.getInstance().displayImage("file://" + path, (ImageView) view.findViewById(R.id.iv));
			// Set on every bind because reused cells keep the previous check state.
			view.findViewById(R.id.check).setVisibility(selectedPicture.contains(path) ? View.VISIBLE : View.GONE);
			return view;
		}
	}
}
