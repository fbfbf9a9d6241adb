/*
 * Shows a club's introduction: its interest, founding time, description and, for clubs other than
 * cid "1", the member count. onCreateView reads the user id and the hosting activity's cid, binds
 * the views in InitView and then calls getmsg, whose reply fills them. InitView must run first
 * because the callback writes to those fields.
 */
package com.obmeria.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obmeria.club.R;
import com.loopj.android.http.AsyncHttpClient;
import com.obmeria.net.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obmeria.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubIntroduceFragment extends Fragment {
	private View view;
	private TextView club_interest, introduce_interest, club_time,
			introduce_time, vip_number, introduce_vip_number, introduce,
			introduce_content;
	private View introduce_view;
	/**
	 * cid comes from the hosting activity's intent extras and decides whether the member-count row
	 * is shown.
	 */
	private String uid, cid, shareurl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.club_introduce_fragment, container,
				false);
		SharedPreferences sp = getActivity().getSharedPreferences("name",
				getActivity().MODE_PRIVATE);
		uid = sp.getString("userid", "");

		Intent intent = getActivity().getIntent();
		// getExtras is used without a null check, so the activity must be started with extras
		// containing cid; a null cid would also fail at cid.equals in InitView.
		cid = intent.getExtras().getString("cid");
		InitView();
		getmsg();
		return view;
	}

	/*
	 * 初始化View
	 */
	public void InitView() {
		club_interest = (TextView) view.findViewById(R.id.club_interest);
		introduce_interest = (TextView) view
				.findViewById(R.id.introduce_interest);
		club_time = (TextView) view.findViewById(R.id.club_time);
		introduce_time = (TextView) view.findViewById(R.id.introduce_time);
		vip_number = (TextView) view.findViewById(R.id.vip_number);
		introduce_vip_number = (TextView) view
				.findViewById(R.id.introduce_vip_number);
		introduce = (TextView) view.findViewById(R.id.introduce);
		introduce_content = (TextView) view
				.findViewById(R.id.introduce_content);
		introduce_view = (View) view.findViewById(R.id.introduce_view);
		// The asset font is applied only to the four label views, not to the values filled in from
		// the server.
		Typeface fontFace = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/FONT.TTF");

		// Both branches set visibility explicitly, so the row state depends only on cid.
		if (cid.equals("1")) { // cid 为 1 时不显示会员人数框
			vip_number.setVisibility(View.GONE);
			introduce_vip_number.setVisibility(View.GONE);
			introduce_view.setVisibility(View.GONE);
		} else {
			vip_number.setVisibility(View.VISIBLE);
			introduce_vip_number.setVisibility(View.VISIBLE);
			introduce_view.setVisibility(View.VISIBLE);
		}
		club_interest.setTypeface(fontFace);
		club_time.setTypeface(fontFace);
		vip_number.setTypeface(fontFace);
		introduce.setTypeface(fontFace);
	}

	/*
	 * 获取数据
	 */
	public void getmsg() {
		String url = "https://app.clubserver.example/v1/club/index";
		AsyncHttpClient hc = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("token", Constants.TOKEN);
		params.put("cid", cid);
		params.put("uid", uid);

		hc.post(url, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(org.json.JSONObject response) {
				super.onSuccess(response);
				try {
					// Every field comes from the data object; a missing key stops at that point
					// and leaves the later views unset.
					JSONObject obj = response.getJSONObject("data");
					introduce_interest.setText(obj.getString("interest"));
					introduce_time.setText(obj.getString("foundtime"));
					introduce_content.setText(obj.getString("content"));

					if (!cid.equals("1")) {
						// Appends 人 to the count, so "25" shows as "25人"; this is skipped for cid
						// "1" because that row is hidden.
						introduce_vip_number.setText(obj.getString("user_count") + "人");
					
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			};
		});
	}

}
