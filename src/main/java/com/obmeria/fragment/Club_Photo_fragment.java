/*
 * Shows a club's photo albums in a pull-to-refresh grid and pages through them the same way as the
 * video list. Page 1 creates the adapter and click listener, and later pages are appended to it.
 * An empty page sets is, after which pull-ups only show a toast. Tapping an album sends a second
 * request for that album's image URLs. When the request finishes, ImagePagerActivity opens at the
 * first image.
 */
package com.obmeria.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obmeria.activity.ImagePagerActivity;
import com.obmeria.adapter.ClubPhotoAdapter;
import com.obmeria.bean.ClubAllBeans;
import com.obmeria.club.R;
import com.loopj.android.http.AsyncHttpClient;
import com.obmeria.net.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obmeria.util.Constants;
import com.galberio.easyandroid.views.CustomToast;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Club_Photo_fragment extends Fragment{
	private View view;
	private PullToRefreshGridView club_photo_grid;
	private String cid;
	private ClubPhotoAdapter adapter;
	/**
	 * Image URLs of the most recently tapped album; it is shared by all taps and filled by the
	 * album request's handler.
	 */
	private String[] urls;
	private int page=1;
	/**
	 * Becomes true when a page returns no albums, and stops further page requests.
	 */
	private boolean is=false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.club_photo_fragment, container, false);
		club_photo_grid = (PullToRefreshGridView) view.findViewById(R.id.club_photo_grid);
		club_photo_grid.setOnRefreshListener(listener2);
		Intent intent = getActivity().getIntent();
		cid = intent.getExtras().getString("cid");
		getmsg(page);
		return view;
	}
	PullToRefreshBase.OnRefreshListener2<GridView> listener2 = new PullToRefreshBase.OnRefreshListener2<GridView>() {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<GridView> refreshView) {
			
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
			//加载更多
			if(is){
				CustomToast.toast(getActivity(), "阁下,您已浏览完该俱乐部的所有相册");
				club_photo_grid.onRefreshComplete();
				return;
			}else{
				page++;
				// Requests page 2 on the first pull-up, page 3 on the next, and so on.
				getmsg(page);
				club_photo_grid.onRefreshComplete();
			}
		}
	};
	public void getmsg(int page){
		String pag = String.valueOf(page);
		String url = "https://api.clubapp.example/v1/club/club_gallery";
		AsyncHttpClient hc = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("token", Constants.TOKEN);
		params.put("cid", cid);
		params.put("p",pag);
		// Each call gets its own handler, so list holds only this page's albums.
		hc.post(url, params,new JsonHttpResponseHandler(){
			List<ClubAllBeans> list=new ArrayList<ClubAllBeans>();
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				try {
					JSONArray array = response.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						ClubAllBeans beans=new ClubAllBeans();
						beans.setPhotoID(obj.getInt("gid"));
						beans.setPhoto_name(obj.getString("title"));
						beans.setPhoto_pic(obj.getString("thumb"));
						list.add(beans);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// No items (an empty array, or a parse error before the first one) means the end
				// of the albums.
				if(list.size()==0){
					is=true;
				}
				
			}
			@Override
			public void onFinish() {
				super.onFinish();
				// page is the parameter captured by this handler, so only the first load creates
				// the adapter and listener.
				if(page==1){
					adapter = new ClubPhotoAdapter(list, getActivity());
					club_photo_grid.setAdapter(adapter);
					club_photo_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							ClubAllBeans beans = list.get(arg2);
							// The album's gid is sent as a string to the album endpoint.
							String gid = String.valueOf(beans.getPhotoID());
							// Cleared before the request so that a failed or unparsed response
							// leaves it null, and the viewer is not opened with the previous
							// album's images.
							urls = null;
							String url = "https://api.clubapp.example/v1/club/club_gallery_show";
							AsyncHttpClient hc = new AsyncHttpClient();
							RequestParams params = new RequestParams();
							params.put("token", Constants.TOKEN);
							params.put("gid",gid);
							hc.post(url, params,new JsonHttpResponseHandler(){
								@Override
								public void onSuccess(JSONObject response) {
									super.onSuccess(response);
									try {
										JSONArray array = response.getJSONArray("data");
										 // The array is sized to the response, e.g. three entries
										 // give urls[0..2], each read as a plain string.
										 urls = new String[array.length()];
										for (int i = 0; i < array.length(); i++) {
											urls[i]=array.getString(i);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								@Override
								public void onFinish() {
									// This onFinish does not call super; it opens the viewer only
									// if a response was parsed into urls.
									if (urls != null) {
										imageBrower(0, urls);
									}
								}
								
							});
						}
					});
				}else if(is){
					return;
				}else{
					adapter.addlist(list);
					adapter.notifyDataSetChanged();
				}
			}
			// Builds the intent for ImagePagerActivity with the URL array and the starting index;
			// the only caller passes index 0.
			private void imageBrower(int position, String[] urls2) {
				Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
				intent.putExtra("image_urls", urls2);
				intent.putExtra("image_index",position);
				// Sets a shared flag before the viewer starts, so the viewer opens with
				// CAN_DELETE_PHOTOS false.
				Constants.CAN_DELETE_PHOTOS=false;
				startActivity(intent);
			}
		});
	}
}
