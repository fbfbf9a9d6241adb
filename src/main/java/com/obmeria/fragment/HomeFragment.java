/*
 * Loads the home page content and shows it in a ViewPager. onCreateView reads the stored user id
 * and starts the request. On success the JSON is mapped with Gson into HomeBean, and its data list
 * is kept in listbean. onFinish always builds the ViewPagerAdapter from listbean, so the pager is
 * set up even when no response was parsed.
 */
package com.obmeria.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmeria.adapter.ViewPagerAdapter;
import com.obmeria.bean.HomeBean;
import com.obmeria.bean.MainBean;
import com.obmeria.club.R;
import com.loopj.android.http.AsyncHttpClient;
import com.obmeria.net.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obmeria.util.Constants;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;

public class HomeFragment extends Fragment {
	private View view;
	ViewPager viewpager;
	View views;
	TextView tv_title, tv_city, tv_activitytime, tv_value, tv_reason;
	ImageView iv_thumb;
	public List<View> list;
	public List<MainBean> listbean;
	public ViewPagerAdapter ap;
	public static ImageView iv_logo;
	String uid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.home_fragment, container, false);
		SharedPreferences sharedPre = getActivity().getSharedPreferences(
				"name", Context.MODE_PRIVATE);
		// Defaults to an empty string when no "userid" is stored, and that empty value is then
		// sent as uid.
		uid = sharedPre.getString("userid", "");
		viewpager = (ViewPager) view.findViewById(R.id.home_index_vp);
		getcontent();
		return view;
	}

	// 网络
	public void getcontent() {
		String url = "https://api.clubapp.example/v1/newindex/index";
		AsyncHttpClient hc = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("token", Constants.TOKEN);
		params.put("uid", uid);
		// The request always sends is_china as "0".
		params.put("is_china", "0");
		hc.post(url, params, new JsonHttpResponseHandler() {
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				Gson gson = new Gson();
				// The whole response is mapped into HomeBean, and only its data list is kept.
				HomeBean home = gson
						.fromJson(response.toString(), HomeBean.class);
				listbean = home.getData();
			}

			@Override
			public void onFinish() {
				// onFinish runs after success and after failure, so initViewPager uses whatever
				// listbean holds at that point.
				initViewPager();
				super.onFinish();
			}

		});

	}

	@SuppressLint("NewApi")
	public void initViewPager() {
		// A new adapter is built on every call, and it replaces any adapter already on the pager.
		ap = new ViewPagerAdapter(listbean, getActivity());
		viewpager.setAdapter(ap);

	}
}
