/*
 * Shows club activities in a list, one row per ClubAllBeans, with name, time, address, VIP price,
 * content text and a picture. getView reuses rows through the ViewHolder kept in the view tag and
 * refills every field on each bind. Pictures are loaded by URL through the Universal Image Loader
 * singleton. addlist appends a further page of beans to the same list that getCount and getView
 * read.
 */
package com.obmeria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmeria.bean.ClubAllBeans;
import com.obmeria.club.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ClubActionAdapter extends BaseAdapter {
	List<ClubAllBeans> list;
	Context context;
	public ClubActionAdapter(List<ClubAllBeans> list, Context context) {
		this.list = list;
		this.context = context;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder hoder = null;
		if (view == null) {
			hoder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.club_action_adapter, viewGroup, false);
			hoder.action_name= (TextView) view.findViewById(R.id.action_name);
			hoder.action_time= (TextView) view.findViewById(R.id.action_time);
			hoder.action_address= (TextView) view.findViewById(R.id.action_address);
			hoder.vip= (TextView) view.findViewById(R.id.action_vip);
			hoder.content= (TextView) view.findViewById(R.id.action_content);
			hoder.action_pic= (ImageView) view.findViewById(R.id.action_pic);
			view.setTag(hoder);
		}else {
			hoder = (ViewHolder) view.getTag();
		}
		ClubAllBeans beans=list.get(i);
		hoder.action_name.setText(beans.getAction_name());
		hoder.action_address.setText(beans.getAction_address());
		hoder.action_time.setText(beans.getAction_time());
		// The price is wrapped in a label and a unit. A getVip() of "50" shows as "VIP:50(元)".
		hoder.vip.setText("VIP:"+beans.getVip()+"(元)");
		hoder.content.setText(beans.getContent());
		String url = beans.getAction_pic();
		// Called on every bind, so a recycled ImageView is pointed at the current row's URL rather
		// than keeping the earlier row's picture request.
		ImageLoader.getInstance().displayImage(url, hoder.action_pic);

		return view;
	}

	/**
	 * Appends to the list object passed to the constructor, so the caller's list grows too. The
	 * method does not call notifyDataSetChanged, so the caller has to do that for the rows to
	 * appear.
	 */
	public void addlist(List<ClubAllBeans>mlList){
		for (int i = 0; i <mlList.size() ; i++) {
			list.add(mlList.get(i));
		}
	}

	public class ViewHolder {
		TextView action_name;
		TextView action_time;
		TextView action_address;
		TextView vip;
		TextView novip;
		TextView content;
		ImageView action_pic;

	}
}
