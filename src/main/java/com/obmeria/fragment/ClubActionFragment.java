/*
 * Lists a club's activities in a pull-to-refresh grid, one server page at a time. onCreateView
 * reads the user id and the hosting activity's cid, then loads page 1. Each pull-up asks for the
 * next page until an empty page sets the is flag. Page 1 creates the adapter and the item click
 * handler, and later pages are appended to that adapter, so page 1 must finish first.
 */
package com.obmeria.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obmeria.activity.MainDetailsActivity;
import com.obmeria.adapter.ClubActionAdapter;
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

/**
 * 俱乐部活动界面
 */
public class ClubActionFragment extends Fragment {
	private PullToRefreshGridView club_action_grid;
	private View view;
	private String uid, cid;
	private ClubActionAdapter adapter;
	/**
	 * Next page to request; it starts at 1 and only grows, because pull-down does nothing.
	 */
	private int pag = 1;
	/**
	 * Becomes true once a page returns no items, for example page 4 after three full pages, and
	 * then blocks further requests.
	 */
	private boolean is = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.club_action_fragment, container, false);
		club_action_grid = (PullToRefreshGridView) view
				.findViewById(R.id.club_action_grid);
		club_action_grid.setOnRefreshListener(listener2);
		SharedPreferences sp = getActivity().getSharedPreferences("name",
				getActivity().MODE_PRIVATE);
		uid = sp.getString("userid", "");

		Intent intent = getActivity().getIntent();
		// The hosting activity must be started with extras holding cid, since getExtras is
		// dereferenced directly.
		cid = intent.getExtras().getString("cid");
		getmsg(pag);
		return view;
	}

	PullToRefreshBase.OnRefreshListener2<GridView> listener2 = new PullToRefreshBase.OnRefreshListener2<GridView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {

			if (is) {
				CustomToast.toast(getActivity(), "阁下,您已浏览完该俱乐部的所有活动");
				club_action_grid.onRefreshComplete();
			} else {
				pag += 1;
				getmsg(pag);
				// Completes the refresh right after sending the request, not when its reply
				// arrives.
				club_action_grid.onRefreshComplete();
			}

		}
	};

	/*
	 * 获取活动数据 hc=异步请求http对象
	 * params=请求的参数
	 */
	public void getmsg(int pag) {
		String page = String.valueOf(pag);
		String url = "https://app.clubserver.example/v1/club/club_hd";
		AsyncHttpClient hc = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("token", Constants.TOKEN);
		params.put("cid", cid);
		params.put("uid", uid);
		params.put("p", page);

		hc.post(url, params, new JsonHttpResponseHandler() {
			// Each request gets its own list, so pages never mix before being handed to the
			// adapter.
			List<ClubAllBeans> list = new ArrayList<ClubAllBeans>();

			@Override
			public void onSuccess(org.json.JSONObject response) {
				super.onSuccess(response);
				try {
					// A missing field ends the loop at that item; items parsed before it are kept.
					JSONArray array = response.getJSONArray("data");

					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						ClubAllBeans beans = new ClubAllBeans();

						beans.setAction_name(obj.getString("title"));
						beans.setAction_time(obj.getString("atime"));
						beans.setAction_address(obj.getString("address"));
						beans.setVip(obj.getString("value"));
						beans.setActionID(obj.getString("hd_id"));
						beans.setAction_pic(obj.getString("thumb"));
						beans.setContent(obj.getString("description"));
						list.add(beans);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				// A page with no items, including one whose data array failed to parse, marks the
				// end of the list.
				if (list.size() == 0) {
					is = true;
				}

			};

			@Override
			public void onFinish() {
				super.onFinish();
				// pag here is this request's method parameter, not the field.
				if (pag == 1) {

					adapter = new ClubActionAdapter(list, getActivity());
					club_action_grid.setAdapter(adapter);
					club_action_grid
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {
									ClubAllBeans beans = list.get(arg2);
									String id = beans.getActionID();
									Intent inten = new Intent(getActivity(),
											MainDetailsActivity.class);
									inten.putExtra("id", id);
									// The cid extra comes from Constants.cid, not from the cid
									// read from this activity's intent.
									inten.putExtra("cid", Constants.cid);
									startActivity(inten);
								}
							});
				} else {
					// Empty later pages are skipped, leaving the adapter unchanged.
					if (!is) {
						adapter.addlist(list);
						adapter.notifyDataSetChanged();
					}
				}
			}

		});

	}

}
