/*
 * Shows a ViewPager of home items fetched for the is_china=1 listing. onCreateView reads the
 * stored user id and starts getcontent. Its success callback fills listbean with Gson, and
 * onFinish then builds the adapter. getmsg and getmsgone post like and unlike requests whose
 * replies are not read.
 */
package com.obmeria.fragment;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

/*
 * 华人界的Fragment
 */
public class China_Fragment extends Fragment {

	View views;
	ViewPager viewpager;
	public List<View> list;
	public ViewPagerAdapter ap;
	private View view;
	/**
	 * Set only by a successful getcontent and stays null until then.
	 */
	public List<MainBean> listbean;
	String uid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.china_fragment, container, false);

		SharedPreferences sp = getActivity().getSharedPreferences("name",
				getActivity().MODE_PRIVATE);
		uid = sp.getString("userid", "");

		viewpager = (ViewPager) view.findViewById(R.id.china_index_vp);
		// viewpager must be found before this call, since onFinish sets its adapter.
		getcontent();
		return view;
	}

	/*
	 * 获取华人界数据
	 */
	public void getcontent() {
		String url = "https://app.clubserver.example/v1/newindex/index";
		AsyncHttpClient hc = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("token", Constants.TOKEN);
		params.put("uid", uid);
		params.put("is_china", "1");
		hc.post(url, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(org.json.JSONObject response) {
				super.onSuccess(response);
				Gson gson = new Gson();
				// Gson maps the whole reply onto HomeBean, and getData supplies the list shown by
				// the pager.
				HomeBean home = gson.fromJson(response.toString(),
						HomeBean.class);
				listbean = home.getData();

			};
			

			// onFinish runs after both success and failure, so the pager always gets an adapter;
			// after a failed first load, listbean is still null when it is passed in.
			public void onFinish() {
				initViewPager();
				super.onFinish();
			}

		});

	}



	/*
	 * 初始化ViewPager
	 */
	@SuppressLint("NewApi")
	public void initViewPager() {
	
		ap = new ViewPagerAdapter(listbean,getActivity());
		viewpager.setAdapter(ap);
	

	}

	/**
	 * Posts a like for aid with the given uid and cid; the reply only goes to the base handler.
	 */
	public void getmsg(String uid, String aid, String cid) {

		String url = "https://app.clubserver.example/v1/welcome/zan";
		AsyncHttpClient hc = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("token", Constants.TOKEN);
		params.put("uid", uid);
		params.put("aid", aid);
		params.put("cid", cid);

		hc.post(url, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(org.json.JSONObject response) {

				super.onSuccess(response);

			};
		});

	}

	/**
	 * Posts the matching removal, sending uid and aid but no cid.
	 */
	public void getmsgone(String uid, String aid) {

		String url = "https://app.clubserver.example/v1/welcome/removezan";
		AsyncHttpClient hc = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("token", Constants.TOKEN);
		params.put("uid", uid);
		params.put("aid", aid);

		hc.post(url, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(org.json.JSONObject response) {

				super.onSuccess(response);

			};
		});

	}

}
