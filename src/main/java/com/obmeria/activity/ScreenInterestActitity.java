/*
 * Shows interest categories from the server in three grids and returns the one the user taps to
 * the caller. getmsg posts the token with is_all set. The handler's onSuccess parses the first
 * three entries of data into three lists, and onFinish then wraps each list in a
 * ScreenInterestAdapter and wires each grid's taps. A tap puts the item's id and its shown label
 * into the result with code 1 and closes the screen.
 */
package com.obmeria.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.obmeria.adapter.ScreenInterestAdapter;
import com.obmeria.bean.AddInterestBeans;
import com.obmeria.club.R;
import com.loopj.android.http.AsyncHttpClient;
import com.obmeria.net.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obmeria.util.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScreenInterestActitity extends Activity {
	/**
	 * Each grid shows one top-level group, chosen by its position in the reply's data array: index
	 * 0, 1 and 2 in that order.
	 */
	private GridView screen_gridview1, screen_gridview2, screen_gridview3;
	private ScreenInterestAdapter adapter, adapter2, adapter3;
	/**
	 * interests holds the id picked in the first grid, and intex holds the id picked in the second
	 * or third; each is set just before the screen finishes.
	 */
	private String interests, intex;
	private TextView back;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.screen_inserest_activity);
		InitView();
		// The request starts once per creation, and the grids stay empty until the handler's
		// onFinish builds their adapters.
		getmsg();
	}

	public void backclick(View view) {
		finish();
	}

	public void InitView() {
		screen_gridview1 = (GridView) this
				.findViewById(R.id.screen_gridview1);
		screen_gridview2 = (GridView) this
				.findViewById(R.id.screen_gridview2);
		screen_gridview3 = (GridView) this
				.findViewById(R.id.screen_gridview3);
		back = (TextView) this.findViewById(R.id.screen_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	public void getmsg() {
		// 网络请求地址
		String url = "https://app.hub.example/v1/member/interest";
		// 创建请求对象
		AsyncHttpClient hc = new AsyncHttpClient();
		// 添加入参路径

		RequestParams params = new RequestParams();
		params.put("token", Constants.TOKEN);
		params.put("is_all", "1");
		// 发起请求
		hc.post(url, params, new JsonHttpResponseHandler() {
			// The three lists belong to the handler so that onSuccess can fill them and onFinish
			// can read them. They start empty, so an unparsable reply still yields grids built
			// from empty or partial lists.
			List<AddInterestBeans> list = new ArrayList<AddInterestBeans>();
			List<AddInterestBeans> mylist = new ArrayList<AddInterestBeans>();
			List<AddInterestBeans> mlist = new ArrayList<AddInterestBeans>();

			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				try {

					// The reply must hold at least three groups, each with a sub array of items
					// carrying s_id and title. If any part is missing, a JSONException stops
					// parsing and keeps what was filled so far: a reply with only two groups fills
					// list and mylist and leaves mlist empty.
					JSONArray array = response.getJSONArray("data");
					JSONArray array2 = array.getJSONObject(0).getJSONArray(
							"sub");
					for (int i = 0; i < array2.length(); i++) {
						JSONObject obj = array2.getJSONObject(i);
						AddInterestBeans beans = new AddInterestBeans();
						beans.setInterestID(obj.getInt("s_id"));
						beans.setInterest_life(obj.getString("title"));
						list.add(beans);
					}

					JSONArray array3 = array.getJSONObject(1)
							.getJSONArray("sub");
					for (int j = 0; j < array3.length(); j++) {
						JSONObject obj = array3.getJSONObject(j);
						AddInterestBeans beans = new AddInterestBeans();
						beans.setInterestID(obj.getInt("s_id"));
						beans.setInterest_life(obj.getString("title"));
						mylist.add(beans);
					}
					JSONArray array4 = array.getJSONObject(2)
							.getJSONArray("sub");
					for (int j = 0; j < array4.length(); j++) {
						JSONObject obj = array4.getJSONObject(j);
						AddInterestBeans beans = new AddInterestBeans();
						beans.setInterestID(obj.getInt("s_id"));
						beans.setInterest_life(obj.getString("title"));
						mlist.add(beans);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@SuppressLint("NewApi")
			@Override
			public void onFinish() {
				super.onFinish();
				// Adapters are built here from whatever the lists hold at this point, so the grids
				// get an adapter even when parsing stopped early.
				adapter = new ScreenInterestAdapter(list, ScreenInterestActitity.this);

				screen_gridview1.setAdapter(adapter);
				adapter2 = new ScreenInterestAdapter(mylist,
						ScreenInterestActitity.this);
				screen_gridview2.setAdapter(adapter2);

				adapter3 = new ScreenInterestAdapter(mlist,
						ScreenInterestActitity.this);
				screen_gridview3.setAdapter(adapter3);

				screen_gridview1
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View view, int arg2, long arg3) {
								TextView tv = (TextView) view
										.findViewById(R.id.screen_adapter);
								// The click position maps straight into list because the adapter
								// was built from the same list in the same order.
								AddInterestBeans beans = list.get(arg2);
								interests = String.valueOf(beans
										.getInterestID());
								Intent data = new Intent();
								data.putExtra("screen_message", interests);
								// The label comes from the tapped cell's screen_adapter TextView,
								// trimmed, while the id comes from the bean, so the caller
								// receives both without a second lookup.
								data.putExtra("screen_text", tv.getText().toString().trim());
								// The caller receives result code 1 together with the
								// screen_message and screen_text extras.
								setResult(1, data);
								finish();
							}
						});
				screen_gridview2
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View view, int arg2, long arg3) {
								TextView tv = (TextView) view
										.findViewById(R.id.screen_adapter);
								// Same as the first grid, but reading from mylist.
								AddInterestBeans beans = mylist.get(arg2);
								intex = String.valueOf(beans.getInterestID());
								Intent data = new Intent();
								data.putExtra("screen_message", intex);
								data.putExtra("screen_text", tv.getText().toString().trim());
								setResult(1, data);
								finish();
							}
						});
				screen_gridview3
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View view, int arg2, long arg3) {
								TextView tv = (TextView) view
										.findViewById(R.id.screen_adapter);
								// Reads from mlist; like the second grid, it stores the id in
								// intex.
								AddInterestBeans beans = mlist.get(arg2);
								intex = String.valueOf(beans.getInterestID());
								Intent data = new Intent();
								data.putExtra("screen_message", intex);
								data.putExtra("screen_text", tv.getText().toString().trim());
								setResult(1, data);
								finish();
							}
						});

			}
		});
	}
}
