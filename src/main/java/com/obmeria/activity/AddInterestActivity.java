/*
 * Screen for picking interests from two server-supplied grids and returning the choice to the
 * caller. onCreate reads the names passed in and the stored user id, binds the views, then fetches
 * the interest catalogue. The fetch handler fills one list per grid and builds both adapters when
 * the request finishes. Saving reads the selection state the two adapters keep in static lists and
 * posts all picks as one comma-joined string. Only when the server confirms does it return the
 * combined names with result code 2 and close.
 */
package com.obmeria.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.obmeria.adapter.AddInterAdapter2;
import com.obmeria.adapter.AddInterestAdapter;
import com.obmeria.bean.AddInterestBeans;
import com.obmeria.club.R;
import com.loopj.android.http.AsyncHttpClient;
import com.obmeria.net.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obmeria.util.Constants;
import com.galberio.easyandroid.views.CustomToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//添加兴趣点
public class AddInterestActivity extends Activity implements View.OnClickListener {

	private TextView interest_back, interest_shangwu, interest_life,
			interest_save;
	private GridView interest_gridview1, interest_gridview2;
	private String[] mNames;
	private List<Integer> titleid = new ArrayList<Integer>();
	private AddInterestAdapter adapter;
	private AddInterAdapter2 adapter2;
	private String[] title;
	private String[] interests, intex;
	private List<String> InterestList = new ArrayList<String>();
	private List<String> Interes = new ArrayList<String>();
	String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_interest_activity);
		// Null if the caller set no such extra. The array is handed unchanged to both adapters.
		mNames = getIntent().getStringArrayExtra("add_interset");
		SharedPreferences pref = this.getSharedPreferences("name",
				this.MODE_PRIVATE);
		// Empty string when no user id has been stored. It is sent as-is with the save request.
		uid = pref.getString("userid", "");
		InitView();
		getmsg();
	}

	public void InitView() {
		interest_gridview1 = (GridView) findViewById(R.id.interest_gridview1);
		interest_gridview2 = (GridView) findViewById(R.id.interest_gridview2);
		interest_save = (TextView) findViewById(R.id.interest_save);
		interest_back = (TextView) findViewById(R.id.interest_back);
		interest_save.setOnClickListener(this);
		interest_back.setOnClickListener(this);
	}

	public void backclick(View v) {
		finish();
	}

	/********************************* 获取兴趣的接口 ******************************************/
	public void getmsg() {
		String url = "https://api.example/v1/member/interest";
		AsyncHttpClient hc = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("token", Constants.TOKEN);
		hc.post(url, params, new JsonHttpResponseHandler() {
			// Filled by onSuccess and read in onFinish. If parsing throws partway, the grids show
			// only the entries parsed before the error.
			List<AddInterestBeans> list = new ArrayList<AddInterestBeans>();
			List<AddInterestBeans> mylist = new ArrayList<AddInterestBeans>();

			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				try {
					// The response must hold at least two groups: group 0 feeds the first grid and
					// group 1 the second. A missing group or field throws and stops parsing there.
					JSONArray data = response.getJSONArray("data");
					JSONArray sub1 = data.getJSONObject(0)
							.getJSONArray("sub");
					for (int i = 0; i < sub1.length(); i++) {
						JSONObject json = sub1.getJSONObject(i);
						AddInterestBeans beans = new AddInterestBeans();
						beans.setInterestID(json.getInt("s_id"));
						beans.setInterest_life(json.getString("title"));
						list.add(beans);
					}
					JSONArray sub2 = data.getJSONObject(1)
							.getJSONArray("sub");
					for (int i = 0; i < sub2.length(); i++) {
						JSONObject json = sub2.getJSONObject(i);
						AddInterestBeans beans = new AddInterestBeans();
						beans.setInterestID(json.getInt("s_id"));
						beans.setInterest_life(json.getString("title"));
						mylist.add(beans);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@SuppressWarnings("deprecation")
			@SuppressLint("NewApi")
			@Override
			public void onFinish() {
				super.onFinish();
				// Item i of each adapter is entry i of its list. The save handler relies on this
				// to map selection state back to names.
				adapter = new AddInterestAdapter(list, AddInterestActivity.this,
						mNames);
				interest_gridview1.setAdapter(adapter);
				adapter2 = new AddInterAdapter2(mylist,
						AddInterestActivity.this, mNames);
				interest_gridview2.setAdapter(adapter2);
				interests = new String[list.size()];
			}
		});
	}

	// 完成点击之后回传数据 接口是 user_update_interest;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.interest_save:

			// Static selection state from the adapters. Entry i describes grid item i and holds
			// "1" when that item is selected.
			List<Map<String, String>> mybutton = AddInterestAdapter.mybutton;
			List<Map<String, String>> button = AddInterAdapter2.button;
			InterestList.clear();
			Interes.clear();

			for (int i = 0; i < mybutton.size(); i++) {
				if (mybutton.get(i).get("btnstate").equals("1")) {
					InterestList.add(((AddInterestBeans) adapter.getItem(i)).getInterest_life().trim());
				}
			}
			// 第二个girdview中点击的内容
			for (int i = 0; i < button.size(); i++) {
				if (button.get(i).get("btnstat").equals("1")) {
					Interes.add(((AddInterestBeans) adapter2.getItem(i)).getInterest_life().trim());
				}
			}

			// 第一个gridview中点击出的数据
			title = new String[InterestList.size()];
			for (int i = 0; i < title.length; i++) {
				title[i] = InterestList.get(i);
			}
			// Each pick is followed by a comma. Picks A and B give "A,B,"; no picks give an empty
			// string.
			StringBuffer sbu = new StringBuffer();
			for (int i = 0; i < title.length; i++) {
				sbu.append(title[i] + ",");
			}
			String inte = sbu.toString();

			// 第二个gridview中点击的数据
			intex = new String[Interes.size()];
			for (int i = 0; i < intex.length; i++) {
				intex[i] = Interes.get(i);
			}
			StringBuffer sbu1 = new StringBuffer();
			for (int i = 0; i < intex.length; i++) {
				sbu1.append(intex[i] + ",");
			}
			String inte1 = sbu1.toString();

			// The second grid's picks are appended only after both strings are built. The returned
			// list therefore holds first-grid picks, then second-grid picks.
			for (int i = 0; i < Interes.size(); i++) {
				InterestList.add(Interes.get(i));
			}

			String url = "https://api.example/v1/member/user_update_interest";
			AsyncHttpClient hc = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("token", Constants.TOKEN);
			params.put("uid", uid);
			// The two strings are joined directly. Picks A,B from the first grid and C from the
			// second give "A,B,C," with a trailing comma.
			params.put("interests", inte + inte1);

			params.put("is_android", "1");
			hc.post(url, params, new JsonHttpResponseHandler() {
				// Starts false. A reply whose msg is not "1", or one that fails to parse, keeps
				// the user on this screen.
				boolean saved;

				@Override
				public void onSuccess(JSONObject response) {
					super.onSuccess(response);
					try {
						saved = response.getString("msg").equals("1");
						String text = response.getString("text");
						// The server text is shown for both outcomes, as long as the reply
						// contains it.
						CustomToast.toast(AddInterestActivity.this, text);
					} catch (JSONException e) {
						e.printStackTrace();

					}
				}

				@Override
				public void onFinish() {

					super.onFinish();
					if (!saved) {
						return; // 未保存：留在本页
					}
					Intent i = new Intent();
					// The cast holds because the field was created as an ArrayList. The caller
					// must read the extra under this exact key.
					i.putStringArrayListExtra("Interest_lsit",
							(ArrayList<String>) InterestList);
					setResult(2, i);
					finish();
				}
			});
			break;

		case R.id.interest_back:
			finish();// 返回.
			break;
		}
	}
}
