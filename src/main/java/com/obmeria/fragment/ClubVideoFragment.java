/*
 * Shows a club's videos in a pull-to-refresh grid and loads them one page at a time from a POST
 * endpoint. onCreateView reads the club id from the host activity's intent and requests page 1.
 * Each pull-up raises the page number and requests the next page. getmsg's handler collects one
 * page; its onFinish builds the adapter and click listener for page 1 and appends later pages. The
 * flag is becomes true once a page comes back empty, and after that pull-ups only show a toast.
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

import com.obmeria.activity.ClubVideoActivity;
import com.obmeria.adapter.ClubVideoAdapter;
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

public class ClubVideoFragment extends Fragment{
	private View view;
	private PullToRefreshGridView club_video_grid;
	private ClubVideoAdapter adapter;
	private String cid;
	/**
	 * Next page to request; it starts at 1 and only grows, e.g. 1, then 2 after the first pull-up,
	 * then 3.
	 */
	private int page=1;
	/**
	 * Set by the response handler when a page has no items; once true it stays true for this
	 * fragment instance.
	 */
	private boolean is=false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.club_video_fragment, container, false);
		club_video_grid = (PullToRefreshGridView)view.findViewById(R.id.club_video_grid);
		club_video_grid.setOnRefreshListener(listener2);
		Intent intent = getActivity().getIntent();
		// Requires the host intent to carry extras holding "cid", which every request sends to
		// pick the club.
		cid = intent.getExtras().getString("cid");
		getmsg(page);
		
		return view;
	}
	PullToRefreshBase.OnRefreshListener2<GridView> listener2 = new PullToRefreshBase.OnRefreshListener2<GridView>() {

		// Pull-down is left empty, so only pull-up does anything in this grid.
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<GridView> refreshView) {
			
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
			//加载更多
			if(is){
				CustomToast.toast(getActivity(), "阁下,您已浏览完该俱乐部的所有视频");
				club_video_grid.onRefreshComplete();
				return;
			}else{
				// The field is raised before the request, so the request asks for the page after
				// the last one loaded.
				page++;
				getmsg(page);
				club_video_grid.onRefreshComplete();
			}
		}
	};
	public void getmsg(int page){
		String pag = String.valueOf(page);
		String url = "https://api.clubapp.example/v1/club/club_video";
		AsyncHttpClient hc = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("token", Constants.TOKEN);
		params.put("cid", cid);
		params.put("p",pag);
		// Each call makes a new handler, so its list holds only the items of this one page.
		hc.post(url, params,new JsonHttpResponseHandler(){
			List<ClubAllBeans> list=new ArrayList<ClubAllBeans>();
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				try {
					JSONArray array = response.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						ClubAllBeans beans=new ClubAllBeans();
						beans.setVideo_name(object.getString("title"));
						beans.setVideo_pic(object.getString("thumb"));
						beans.setVideoID(object.getInt("vid"));
						beans.setShare_video_url(object.getString("share_video_url"));
						list.add(beans);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// An empty data array, or a parse error before the first item, leaves the list
				// empty and marks the end of paging.
				if(list.size()==0){
					is=true;
				}
				
			}
			@Override
			public void onFinish() {
				super.onFinish();
				// Here page is the method parameter, not the field: page 1 installs a new adapter
				// and click listener, while later non-empty pages are appended to the existing
				// adapter.
				if(page==1){
					adapter = new ClubVideoAdapter(list, getActivity());
					club_video_grid.setAdapter(adapter);
					club_video_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							// arg2 is the tapped grid position; it is looked up in the list handed
							// to the adapter, and the item's share_video_url is passed to
							// ClubVideoActivity as "url".
							ClubAllBeans beans = list.get(arg2);
							String url = beans.getShare_video_url();
							Intent intent=new Intent(getActivity(),ClubVideoActivity.class);
							intent.putExtra("url", url);
							startActivity(intent);
						}
					});
				}else if(is){
					return;
				}else{
					adapter.addlist(list);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}
}
