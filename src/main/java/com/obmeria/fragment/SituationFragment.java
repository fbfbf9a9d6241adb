/*
 * Shows a pull-to-refresh grid of activity entries fetched page by page from the welcome/index
 * endpoint, either as a plain listing or filtered by a search condition. onCreateView reads the
 * stored user id, wires the views and loads page 1. A pull-up asks getmsg or getmsgtow for the
 * next page, depending on whether a search condition is held. A pull-down asks getmsgon for
 * entries newer than the stored server time. The fields pag, text, time, is and ison are shared
 * between these requests and their response callbacks, which run after the calling method has
 * returned.
 */
package com.obmeria.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmeria.activity.MainDetailsActivity;
import com.obmeria.activity.ScreenInterestActitity;
import com.obmeria.adapter.MainAdapter;
import com.obmeria.bean.SituationBean;
import com.obmeria.club.R;
import com.loopj.android.http.AsyncHttpClient;
import com.obmeria.net.JsonHttpResponseHandler;
import com.obmeria.net.ParserJson;
import com.loopj.android.http.RequestParams;
import com.obmeria.util.Constants;
import com.galberio.easyandroid.views.CustomToast;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页界面
 *
 */
public class SituationFragment extends Fragment implements View.OnClickListener {

	private View view;
	private ImageView iv_top;
	public ImageView iv_close;
	private ImageView main_search;
	private PullToRefreshGridView mygGridView;
	/**
	 * User id read from SharedPreferences, or the empty string when none was stored; it is sent as
	 * uid on page requests.
	 */
	private String uid;
	/**
	 * Last page requested, starting at 1; getmsg and getmsgtow set it when they start a request,
	 * and a pull-up asks for the page after it.
	 */
	private int pag = 1;
	public String name;
	/**
	 * True when the most recent page request parsed no entries; a pull-up then stops asking for
	 * more and shows a notice instead.
	 */
	private boolean is = false;
	/**
	 * True when the last pull-down refresh parsed no entries, in which case nothing is added to
	 * the grid.
	 */
	private boolean ison = false;
	private MainAdapter adapter;
	/**
	 * Current search condition, sent as in_id; null means the plain listing. getmsg resets it to
	 * null and getmsgtow stores its argument.
	 */
	private String text;
	/**
	 * Server time taken from a response's data object. getmsg stores it only while it is still
	 * null, and getmsgon replaces it on each refresh and sends it back as update_time.
	 */
	private String time;
	public TextView tv_search;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_main, container, false);
		SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences("name", Context.MODE_PRIVATE);
		uid = sharedPreferences.getString("userid", "");
		// InitView must run before getmsg, because the response callbacks use mygGridView to
		// attach the adapter.
		InitView();
		getmsg(pag);
		return view;
	}

	public void InitView() {
		tv_search = (TextView) view.findViewById(R.id.main_search_text);
		main_search = (ImageView) view.findViewById(R.id.main_search);
		iv_top = (ImageView) view.findViewById(R.id.main_iv_top);
		iv_close = (ImageView) view.findViewById(R.id.main_iv_close);
		mygGridView = (PullToRefreshGridView) view
				.findViewById(R.id.activity_main_grid);
		mygGridView.setOnRefreshListener(listener2);
		mygGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The back-to-top button shows once the first visible item is past index 0, for
				// example after scrolling one item down, and hides again at the very top.
				if (firstVisibleItem > 0) {
					iv_top.setVisibility(View.VISIBLE);
				} else {
					iv_top.setVisibility(View.GONE);
				}
			}
		});
		main_search.setOnClickListener(this);
		iv_top.setOnClickListener(this);
		iv_close.setOnClickListener(this);

	}

	/**
	 * Pull-down asks for entries newer than the stored time; pull-up asks for the next page of the
	 * current listing or search.
	 */
	PullToRefreshBase.OnRefreshListener2<GridView> listener2 = new PullToRefreshBase.OnRefreshListener2<GridView>() {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<GridView> refreshView) {
			getmsgon();
			mygGridView.onRefreshComplete();
			CustomToast.toast(getActivity(), "刷新成功");

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
			// A null text means no search is active, so the next page comes from getmsg; otherwise
			// getmsgtow repeats the same condition. With pag at 1, a pull-up requests page 2.
			if (text == null) {
				if (is) {
					CustomToast.toast(getActivity(), "阁下,您已看完了我们的近期活动");
					mygGridView.onRefreshComplete();
				} else {
					pag = pag + 1;
					getmsg(pag);
					mygGridView.onRefreshComplete();
				}
			} else {
				if (is) {
					CustomToast.toast(getActivity(), "阁下,您已看完了我们的近期活动");
					mygGridView.onRefreshComplete();
				} else {
					pag = pag + 1;
					getmsgtow(pag, text);
					mygGridView.onRefreshComplete();
				}

			}
		}

	};

	/**
	 * 刷新方法
	 */
	public void getmsgon() {
		// Always asks for page 1, passing the stored time as update_time and the current search
		// condition; the time in the response becomes the mark for the next refresh.
		String url = "https://app.example/v1/welcome/index";
		AsyncHttpClient hc = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("token", Constants.TOKEN);
		params.put("p", "1");
		params.put("update_time", time);
		params.put("in_id", text);
		hc.post(url, params, new JsonHttpResponseHandler() {
			// Collects the parsed entries; it stays empty when the response has no data or index,
			// or when parsing fails before the first entry.
			LinkedList<SituationBean> mylist = new LinkedList<SituationBean>();
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				try {
					JSONObject obj = response.getJSONObject("data");
					// time is read before the entries, so a failure later in the array still moves
					// the refresh mark forward.
					time = obj.getString("time");
					JSONArray array = obj.getJSONArray("index");
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj2 = array.getJSONObject(i);
						SituationBean bean = new SituationBean();
						bean.setId(obj2.getString("hd_id"));
						bean.setTitle(obj2.getString("title"));
						bean.setThumb(obj2.getString("thumb"));
						bean.setIntroduce(obj2.getString("introduce"));
						mylist.add(bean);
					}
				} catch (JSONException e) {
					e.printStackTrace();

				}
				if (mylist.size() == 0) {
					ison = true;
				} else {
					ison = false;
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if (!ison && adapter == null) {
					// No first page has been shown yet: load it, new entries included.
					getmsg(1);
				} else if (!ison) {

					// Otherwise the new entries are put at the front of the grid's data, above
					// those already loaded.
					adapter.addFirst(mylist);
					adapter.notifyDataSetChanged();
				}

			}
		});

	}

	/**
	 * 获取指定页数据
	 * 
	 * @param pag
	 *            页码
	 */
	public void getmsg(int pag) {
		// Switching to the plain listing drops any search condition, so a later pull-up continues
		// unfiltered.
		text = null;
		this.pag = pag;
		final String page = String.valueOf(pag);
		String url = "https://app.example/v1/welcome/index";
		AsyncHttpClient hc = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("token", Constants.TOKEN);
		params.put("p", page);
		params.put("uid", uid);
		hc.post(url, params, new JsonHttpResponseHandler() {
			// Assigned in onSuccess from ParserJson.getindex, which hands back an empty list
			// rather than null when parsing fails.
			LinkedList<SituationBean> mylist;

			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				try {
					JSONObject obj = response.getJSONObject("data");
					// Only the first response sets time, so paging through the listing does not
					// move the refresh mark.
					if (time == null) {
						time = obj.getString("time");
					}

				} catch (JSONException e) {
					e.printStackTrace();

				}

				ParserJson pj = new ParserJson();
				mylist = pj.getindex(response);
				if (mylist.size() != 0 && mylist != null) {
					is = false;
				} else {
					is = true;
				}

			}

			@Override
			public void onFinish() {
				super.onFinish();
				// On page 1 a new adapter and click handler are installed only when entries came
				// back; an empty first page leaves whatever the grid showed before. Later pages
				// are appended to the existing adapter.
				if (pag == 1) {
					if (!is) {
						adapter = new MainAdapter(mylist, getActivity());
						mygGridView.setAdapter(adapter);
						mygGridView
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(AdapterView<?> arg0,
											View arg1, int arg2, long arg3) {
										// The clicked position indexes the list this callback
										// parsed; the chosen entry's id and cid go to the details
										// screen, which is started with request code 1.
										SituationBean bean = mylist.get(arg2);
										Intent intent = new Intent(
												getActivity(),
												MainDetailsActivity.class);
										intent.putExtra("id", bean.getId());
										intent.putExtra("cid", bean.getCid());
										startActivityForResult(intent, 1);

									}
								});
					}

				} else {
					if (!is) {
						adapter.addlist(mylist);
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	/**
	 * 获取搜索后的指定页数据
	 * 
	 * @param pag
	 *            页码
	 * @param in_id
	 *            搜索条件
	 */
	public void getmsgtow(int pag, String in_id) {
		final String page = String.valueOf(pag);
		String url = "https://app.example/v1/welcome/index";
		AsyncHttpClient hc = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("token", Constants.TOKEN);
		params.put("p", page);
		params.put("uid", uid);
		params.put("in_id", in_id);
		// text and pag are stored before the request is sent, so a pull-up continues this same
		// search at the next page.
		text = in_id;
		this.pag = pag;
		hc.post(url, params, new JsonHttpResponseHandler() {
			LinkedList<SituationBean> mylist = new LinkedList<SituationBean>();
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				try {
					JSONObject obj = response.getJSONObject("data");
					JSONArray array = obj.getJSONArray("index");
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj2 = array.getJSONObject(i);
						SituationBean bean = new SituationBean();
						bean.setId(obj2.getString("hd_id"));
						bean.setTitle(obj2.getString("title"));
						bean.setIntroduce(obj2.getString("introduce"));
						bean.setThumb(obj2.getString("thumb"));
						mylist.add(bean);
					}

				} catch (JSONException e) {
					e.printStackTrace();

				}
				if (mylist.size() == 0) {
					is = true;
				} else {
					is = false;
				}

			}

			@Override
			public void onFinish() {
				super.onFinish();
				// For page 1 the adapter is replaced even when the search returned nothing, so an
				// empty result leaves an empty grid. Later pages are appended only when they are
				// non-empty.
				if (pag == 1) {
					adapter = new MainAdapter(mylist, getActivity());
					mygGridView = (PullToRefreshGridView) view
							.findViewById(R.id.activity_main_grid);
					mygGridView.setAdapter(adapter);
					mygGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							SituationBean bean = mylist.get(arg2);
							Intent intent = new Intent(getActivity(),
									MainDetailsActivity.class);
							intent.putExtra("id", bean.getId());
							intent.putExtra("cid", bean.getCid());
							startActivityForResult(intent, 1);

						}
					});
				} else {
					if (!is) {
						adapter.addlist(mylist);
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		// Search opens the filter screen for a result with request code 0.
		if (view == main_search) {
			Intent search = new Intent(getActivity(),
					ScreenInterestActitity.class);
			startActivityForResult(search, 0);

		} else if (view == iv_close) {
			// Reloads the plain listing from page 1 and hides the clear button.
			getmsg(1);
			tv_search.setText("");
			iv_close.setVisibility(View.GONE);
		} else if (view == iv_top) {
			// Scrolls the inner GridView, not the pull-to-refresh wrapper, back to the first item.
			mygGridView.getRefreshableView().smoothScrollToPosition(0);
		}
	}
}
