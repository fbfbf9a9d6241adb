/*
 * Turns server JSON responses into bean objects for the activity listing, the wallet records and
 * an activity's details. Each method catches JSONException, prints it and returns what it has
 * built so far instead of throwing.
 */
package com.obmeria.net;

import com.obmeria.bean.MainDetailsBean;
import com.obmeria.bean.MyWalleterBean;
import com.obmeria.bean.SituationBean;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserJson {
	/**
	 * 解析情况首页数据
	 */
	public LinkedList<SituationBean> getindex(JSONObject obj) {
		// Entries parsed before a missing key or a bad element stay in the list; a missing data or
		// index yields an empty list, never null.
		LinkedList<SituationBean> mylist = new LinkedList<SituationBean>();
		try {
			JSONObject obj1 = obj.getJSONObject("data");
			JSONArray array = obj1.getJSONArray("index");
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj2 = array.getJSONObject(i);
				SituationBean bean = new SituationBean();
				bean.setId(obj2.getString("hd_id"));
				bean.setTitle(obj2.getString("title"));
				bean.setIntroduce(obj2.getString("introduce"));
				bean.setThumb(obj2.getString("thumb"));
				mylist.add(bean);
			}
			return mylist;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mylist;
	}

	/**
	 * 解析我的钱包
	 */
	public List<MyWalleterBean> getExpenseQuery(JSONObject resp) {
		List<MyWalleterBean> list = new ArrayList<MyWalleterBean>();
		try {
			// Here data is itself the array of records, unlike getindex, where the entries sit
			// under data.index. Keys map content to title, value to money, paydate to time and
			// paytime to genre.
			JSONArray dataArray = resp.getJSONArray("data");
			for (int i = 0; i < dataArray.length(); i++) {
				MyWalleterBean bean = new MyWalleterBean();
				JSONObject r = dataArray.getJSONObject(i);
				bean.setTitle(r.getString("content"));
				bean.setMoney(r.getString("value"));
				bean.setTime(r.getString("paydate"));
				bean.setGenre(r.getString("paytime"));
				bean.setType(r.getString("type"));
				list.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public MainDetailsBean getMainDetail(JSONObject obj) {
		// Fields are filled in order; if a key is missing, that field and every field after it
		// keep the value the new bean starts with, and the bean is still returned.
		MainDetailsBean bean = new MainDetailsBean();
		try {
			JSONObject obj2 = obj.getJSONObject("data");
			bean.setTitle(obj2.getString("title"));
			bean.setTheme(obj2.getString("theme"));
			bean.setAddress(obj2.getString("address"));
			bean.setActivity(obj2.getString("activity"));
			bean.setValue(obj2.getString("value"));
			bean.setPrice(obj2.getString("price"));
			bean.setLogo(obj2.getString("logo"));
			bean.setClub_name(obj2.getString("club_name"));
			bean.setApp_address(obj2.getString("app_address"));
			bean.setBm_num(obj2.getString("bm_num"));
			bean.setNumber(obj2.getString("number"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
}
