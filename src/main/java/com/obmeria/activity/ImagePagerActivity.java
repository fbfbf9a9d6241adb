/*
 * Shows a swipeable full-screen gallery where each page is an ImageDetailFragment for one URL. The
 * caller passes either a String array under EXTRA_IMAGE_URLS or an ArrayList under
 * EXTRA_IMAGE_URLS_ARRAY, plus a starting index. When Constants.CAN_DELETE_PHOTOS is set, a delete
 * button posts the current photo name to the server, removes it from the local list and rebuilds
 * the pager. It then returns the remaining list as result code 1 under "array_pic". pagerPosition
 * follows the selected page through the page-change listener and is saved and restored when the
 * activity is recreated.
 */
package com.obmeria.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmeria.club.R;
import com.loopj.android.http.AsyncHttpClient;
import com.obmeria.net.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obmeria.util.Constants;
import com.photo.album.image.HackyViewPager;
import com.photo.album.image.ImageDetailFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ImagePagerActivity extends FragmentActivity {
	private static final String STATE_POSITION = "STATE_POSITION";
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	public static final String EXTRA_IMAGE_URLS_ARRAY = "image_urls_array";
	public static final String EXTRA_IMAGE_INDEX = "image_index";

	private HackyViewPager mPager;
	private int pagerPosition;
	private TextView indicator;
	private ImageView pic_delete;
	String[] urls;
	List<String> urls_array;
    String uid;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		
		// uid comes from the "name" preferences and is an empty string if never stored; it is sent
		// with each delete.
		SharedPreferences sp = getSharedPreferences("name", MODE_PRIVATE);
		 uid=sp.getString("userid", "");
		pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		mPager = (HackyViewPager) findViewById(R.id.pager);
		// The array extra wins, and the list extra is read only when no array was passed.
		urls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);
		if(urls!=null){
			ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(),urls);
			mPager.setAdapter(mAdapter);
		}else{
			urls_array = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS_ARRAY);
			ImagePagerArrayAdapter mAdapter = new ImagePagerArrayAdapter(getSupportFragmentManager(),urls_array);
			mPager.setAdapter(mAdapter);
		}
				
		indicator = (TextView) findViewById(R.id.indicator);
		pic_delete=(ImageView) findViewById(R.id.pic_delete);
		if(Constants.CAN_DELETE_PHOTOS){
			pic_delete.setVisibility(View.VISIBLE);
		
			pic_delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						// Deletion works only on urls_array at the index last reported by
						// onPageSelected; in array mode urls_array is null, so the catch below
						// closes the viewer.
						String pname=urls_array.get(pagerPosition);
						String url = "https://app.service.example/v1/file/user_delete_photo";
						AsyncHttpClient hc = new AsyncHttpClient();
						RequestParams params = new RequestParams();
						params.put("token", Constants.TOKEN);
						params.put("uid", uid);
						params.put("pname", pname);
						// The server reply is ignored, and the photo is removed locally right away
						// without waiting for the response.
						hc.post(url, params, new JsonHttpResponseHandler() {
	
							@Override
							public void onSuccess(JSONObject response) {
	
								super.onSuccess(response);
	
								
							}
						});
						urls_array.remove(pagerPosition);
						// A new adapter is set instead of notifying the old one, so the pager
						// discards its pages and rebuilds them from the shortened list.
						ImagePagerArrayAdapter mAdapter = new ImagePagerArrayAdapter(getSupportFragmentManager(),urls_array);
						mPager.setAdapter(mAdapter);
						// After removal the next photo moves into the same index; ViewPager clamps
						// an index past the end, so deleting item 2 of 3 shows the new last item
						// at index 1.
						mPager.setCurrentItem(pagerPosition);
						// At index 0 the indicator is rewritten directly so that its total shows
						// the shorter list.
						if (pagerPosition==0) {
							CharSequence text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
							indicator.setText(text);
						}
						
						Intent intent = new Intent();
						intent.putStringArrayListExtra("array_pic", (ArrayList<String>) urls_array);
						// Result code 1 is what the caller checks, together with its request code,
						// to take the updated list.
						setResult(1, intent);
					} catch (Exception e) {
						finish();
					}
					
				}
			});
		}else {
			pic_delete.setVisibility(View.GONE);
		}
		
		// The indicator first shows page 1; a non-zero starting index corrects it when
		// setCurrentItem fires onPageSelected.
		CharSequence text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
		indicator.setText(text);
		// 更新下标
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				CharSequence text = getString(R.string.viewpager_indicator, arg0 + 1, mPager.getAdapter().getCount());
				pagerPosition=arg0;
				indicator.setText(text);
			}

		});
		// After recreation the saved position replaces the index from the intent.
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}

		mPager.setCurrentItem(pagerPosition);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the pager's own current item rather than pagerPosition.
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}
	
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public String[] fileList;

		public ImagePagerAdapter(FragmentManager fm,String[] fileList) {
			super(fm);
			this.fileList=fileList;
		}

		@Override
		public int getCount() {
			// A null array gives zero pages instead of failing.
			return fileList == null ? 0 : fileList.length;
		}

		@Override
		public Fragment getItem(int position) {
			String url = fileList[position];

			return ImageDetailFragment.newInstance(url);
		}

	}
	private class ImagePagerArrayAdapter extends FragmentStatePagerAdapter {

		public List<String> fileList;

		public ImagePagerArrayAdapter(FragmentManager fm,List<String> fileList) {
			super(fm);
			this.fileList=fileList;
		}

		@Override
		public int getCount() {
			return fileList == null ? 0 : fileList.size();
		}

		@Override
		public Fragment getItem(int position) {
			String url = fileList.get(position);

			return ImageDetailFragment.newInstance(url);
		}

	}
}
