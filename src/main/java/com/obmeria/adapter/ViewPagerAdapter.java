/*
 * Shows each item of a list as one page of a ViewPager. Each page is filled with the item's texts,
 * images and like state, and taps on the logo, the picture and the like icon are wired up. Pages
 * removed by destroyItem go into a cache and instantiateItem fills them again, so every bind must
 * reset each view a page uses. A like tap posts to the server through getmsg or getmsgone and
 * changes the icon, the count and the bean at once, without waiting for the reply. setPrimaryItem
 * records the page on screen so getPrimaryItem can return it.
 */
package com.obmeria.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmeria.activity.ClubActivity;
import com.obmeria.activity.LoginActivity;
import com.obmeria.activity.MainDetailsActivity;
import com.obmeria.bean.MainBean;
import com.obmeria.club.R;
import com.loopj.android.http.AsyncHttpClient;
import com.obmeria.net.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obmeria.util.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class ViewPagerAdapter extends PagerAdapter {
	/**
	 * Removed page views waiting to be reused; destroyItem adds to the end and instantiateItem
	 * takes from the front.
	 */
	private LinkedList<View> mViewCache = null;
	private LayoutInflater mLayoutInflater = null;
	public List<MainBean> list;
	Activity context;
	/**
	 * Read once in the constructor; an empty value makes a like tap open the login screen instead
	 * of posting.
	 */
	String uid;
	/**
	 * Stays null until the pager first calls setPrimaryItem.
	 */
	private View this_view;

	public ViewPagerAdapter(List<MainBean> list, Activity context) {
		this.list = list;
		this.context = context;
		mViewCache = new LinkedList<View>();
		mLayoutInflater = LayoutInflater.from(context);

		SharedPreferences s = context.getSharedPreferences("name", Context.MODE_PRIVATE);
		uid = s.getString("userid", "");
	}

	/**
	 * The object here is the view that instantiateItem returned, so it can be cast and removed
	 * directly.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {

		View contentView = (View) object;
		((ViewPager) container).removeView(contentView);
		// keep the removed page for reuse in instantiateItem
		mViewCache.add(contentView);
	}

	@Override
	public int getCount() {
		// The list is public and read on every call; after changing it, the pager has to be told
		// through notifyDataSetChanged.
		return list.size();
	}

	/**
	 * Stored as the tag of each inflated page, so a cached page is filled again without looking up
	 * its views.
	 */
	public class ViewHolder {
		ImageView iv_thumb; // 第一幅图片
		ImageView iv_logo; // logo
		TextView action_name;// 标题
		ImageView iv_zan;
		TextView tv_reason;
		TextView tv_title;
		TextView tv_city;
		TextView tv_activitytime;
		TextView tv_value;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// This works because instantiateItem returns the page view itself as the key object.
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(View arg0, final int number) {
		View convertView;
		ViewHolder holder;
		// Inflate only when no cached page exists; otherwise reuse the oldest cached page and its
		// holder.
		if (mViewCache.size() == 0) {
			convertView = mLayoutInflater.inflate(R.layout.item_index, null,
					false);
			holder = new ViewHolder();
			holder.iv_thumb = (ImageView) convertView
					.findViewById(R.id.home_img_thumb);
			holder.iv_logo = (ImageView) convertView
					.findViewById(R.id.home_img_logo);
			holder.iv_zan = (ImageView) convertView
					.findViewById(R.id.home_img_zan);
			holder.tv_reason = (TextView) convertView
					.findViewById(R.id.home_tv_reason);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.home_tv_title);
			holder.tv_city = (TextView) convertView
					.findViewById(R.id.home_tv_city);
			holder.tv_activitytime = (TextView) convertView
					.findViewById(R.id.home_tv_activitytime);
			holder.tv_value = (TextView) convertView
					.findViewById(R.id.home_tv_value);
			convertView.setTag(holder);
		} else {
			convertView = mViewCache.removeFirst();
			holder = (ViewHolder) convertView.getTag();
		}

		// Every text of a reused page is set again here, so nothing from its previous item
		// remains.
		holder.tv_reason.setText("“" + list.get(number).getIntroduce() + "”");
		holder.tv_title.setText(list.get(number).getTitle());
		holder.tv_city.setText(list.get(number).getCity() + "，");
		holder.tv_activitytime.setText(list.get(number).getActivitytime());
		holder.tv_value.setText(list.get(number).getValue() + "元/人");

		// Looked up on each bind rather than kept in the holder; the like listener below captures
		// this reference.
		final TextView tv_num = (TextView) convertView
				.findViewById(R.id.home_tv_num);
		tv_num.setText(list.get(number).getZan_num() + "");

		// Each image is loaded on its own. A null or empty address shows the default image, so a
		// reused page keeps nothing of the item it showed before.
		ImageLoader.getInstance().displayImage(
				list.get(number).getThumb(),
				holder.iv_thumb);
		ImageLoader.getInstance().displayImage(
				list.get(number).getClub_logo(),
				holder.iv_logo);

		// is_zan 0 means not liked; the tag mirrors the shown state as "0" or "1".
		if (list.get(number).getIs_zan() == 0) {
			holder.iv_zan.setImageResource(R.drawable.collect);
			holder.iv_zan.setTag("0");
		} else {
			holder.iv_zan.setImageResource(R.drawable.collectone);
			holder.iv_zan.setTag("1");
		}

		// Listeners are replaced on every bind and each one captures this call's position, so a
		// reused page acts on its new item.
		holder.iv_logo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent club_details = new Intent(context, ClubActivity.class);
				club_details.putExtra("cid", list.get(number).getClubid() + "");
				context.startActivity(club_details);
			}

		});

		holder.iv_thumb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MainDetailsActivity.class);
				// Ids are sent as strings; zan_id carries the list position, and request code 2
				// lets the calling activity match the result.
				intent.putExtra("id", String.valueOf(list.get(number).getAid()));
				intent.putExtra("cid", String.valueOf(list.get(number).getClubid()));
				intent.putExtra("zan_id", number);
				context.startActivityForResult(intent, 2);

			}
		});

		holder.iv_zan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: the count shows "5" and the item is not liked; a tap posts the like,
				// shows the filled icon and "6", and sets is_zan to 1. A second tap posts the
				// removal and shows "5" again.
				if (uid.equals("")) {
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				} else {
					if (list.get(number).getIs_zan() == 0) {
						// 点赞
						getmsg(uid, String.valueOf(list.get(number).getAid()),String.valueOf(list.get(number).getClubid()));
						
						((ImageView) v).setImageResource(R.drawable.collectone);
						tv_num.setText(""
								+ (Integer.valueOf(tv_num.getText().toString()
										.trim()) + 1));
						list.get(number).setIs_zan(1);
					} else {
						// 取消点赞
						getmsgone(uid, String.valueOf(list.get(number).getAid()));
						((ImageView) v).setImageResource(R.drawable.collect);
						tv_num.setText(""
								+ (Integer.valueOf(tv_num.getText().toString()
										.trim()) - 1));
						list.get(number).setIs_zan(0);
					}
				}
			}
		});
		((ViewPager) arg0).addView(convertView, 0);
		return convertView;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {

	}

	@Override
	public Parcelable saveState() {
		// No state is saved, so restoreState has nothing to read and stays empty.
		return null;
	}

	@Override
	public void startUpdate(View arg0) {

	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);

		this_view = (View) object;

	}

	/**
	 * Returns the page last passed to setPrimaryItem, or null before that.
	 */
	public View getPrimaryItem() {
		return this_view;

	}
	/**
	 * 点赞
	 */
	public void getmsg(String uid,String aid,String cid) {
		// Posts the token with the user, activity and club ids; the reply goes only to the base
		// handler, so its content is not used here.
		String url = "https://app.sample.example/v1/welcome/zan";
		AsyncHttpClient hc = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("token", Constants.TOKEN);
		params.put("uid", uid);
		params.put("aid", aid);
		params.put("cid", cid);
		hc.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject data) {
				super.onSuccess(data);
			}
		});
	}
	
	/**
	 * 取消点赞
	 */
	public void getmsgone(String uid,String aid) {
		// Works like getmsg but sends no club id; the reply is likewise not read.
		String url = "https://app.sample.example/v1/welcome/removezan";
		AsyncHttpClient hc = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("token", Constants.TOKEN);
		params.put("uid", uid);
		params.put("aid", aid);
		hc.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject data) {
				super.onSuccess(data);
			}
		});
	}
}
