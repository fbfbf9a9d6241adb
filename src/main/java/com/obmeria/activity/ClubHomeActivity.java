/*
 * Hosts the main screen as four swipe-disabled pages with a bottom tab bar, after first fetching
 * an access token. onCreate only warns when offline and starts gettoken; that request's onFinish
 * reads the stored token and userid into Constants.TOKEN and uid and only then calls InitView, so
 * the pager and tab views exist only after the response. Tab clicks move the pager, and the page
 * listener then recolours the tab icons and labels. onActivityResult takes results from child
 * screens and pushes them into the situation, home and china pages, which it looks up through the
 * adapter.
 */
package com.obmeria.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmeria.adapter.ClubHomeAdapter;
import com.obmeria.bean.MainBean;
import com.obmeria.club.R;
import com.obmeria.fragment.China_Fragment;
import com.obmeria.fragment.HomeFragment;
import com.obmeria.fragment.MyFragment;
import com.obmeria.fragment.SituationFragment;
import com.loopj.android.http.AsyncHttpClient;
import com.obmeria.net.JsonHttpResponseHandler;
import com.obmeria.util.Constants;
import com.obmeria.util.MD5Util;
import com.galberio.obmeria.views.NoScrollViewPager;
import com.galberio.easyandroid.views.CustomToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:这是主界面Activity，将4个Fragment进行管理
 */
public class ClubHomeActivity extends FragmentActivity implements View.OnClickListener{

	/**
	 * Tab views come in sets of four in the same order as the pager pages: home 0, situation 1,
	 * china 2, my 3.
	 */
	private LinearLayout ll_home,ll_situation,ll_china,ll_my;
	private ImageButton home,situation,china,my;
	private TextView tv_home,tv_situation,tv_china,tv_my;
	/**
	 * Stays null until InitView runs from the token request's onFinish.
	 */
	private NoScrollViewPager  Club_ViewPager;
	ClubHomeAdapter adapter;
	/**
	 * Time of the last back press that showed the exit hint; onKeyDown compares against it.
	 */
	private long mExitTime;
	/**
	 * Set in onCreate to the most recently created instance; this file never clears it.
	 */
	public static ClubHomeActivity this_main=null;
	/**
	 * Filled in onFinish from the "userid" preference, and empty when none is stored.
	 */
	String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.club_home_activity);
		this_main=this;
		// The offline check only shows a toast; the token request below is still sent.
		if(!isNetWorkConnected(this)){
			CustomToast.toast(this, "网络不可用！");
		}
		// The view fields stay null until this request finishes and InitView runs.
		gettoken();
	}
	public void InitView(){
		Club_ViewPager=(NoScrollViewPager)findViewById(R.id.club_home_vipager);
		home = (ImageButton)findViewById(R.id.ibtn_home);
		situation = (ImageButton)findViewById(R.id.ibtn_situation);
		china = (ImageButton)findViewById(R.id.ibtn_china_main);
		my = (ImageButton)findViewById(R.id.ibtn_my);
		tv_home=(TextView)findViewById(R.id.tv_home);
		tv_situation=(TextView)findViewById(R.id.tv_situation);
		tv_china=(TextView)findViewById(R.id.tv_china);
		tv_my=(TextView)findViewById(R.id.tv_my);
		ll_home=(LinearLayout)findViewById(R.id.ll_home);
		ll_situation=(LinearLayout)findViewById(R.id.ll_situation);
		ll_china=(LinearLayout)findViewById(R.id.ll_china);
		ll_my=(LinearLayout)findViewById(R.id.ll_my);
		home.setOnClickListener(this);
		situation.setOnClickListener(this);
		china.setOnClickListener(this);
		my.setOnClickListener(this);
		ll_home.setOnClickListener(this);
		ll_situation.setOnClickListener(this);
		ll_china.setOnClickListener(this);
		ll_my.setOnClickListener(this);

		// The list order fixes the page indices that onClick, the page listener and
		// onActivityResult all rely on.
		List<Fragment> list=new ArrayList<Fragment>();
		list.add(new HomeFragment());
		list.add(new SituationFragment());
		list.add(new China_Fragment());
		list.add(new MyFragment());
		adapter=new ClubHomeAdapter(getSupportFragmentManager(), list);
		Club_ViewPager.setAdapter(adapter);
		// With four pages, a limit of 3 keeps every page retained while off screen.
		Club_ViewPager.setOffscreenPageLimit(3);
		// listener is a field initialiser, so it is already set before onCreate runs.
		Club_ViewPager.setOnPageChangeListener(listener);
	}
	@Override
	public void onClick(View v) {
		// Each tab has two click targets, the layout and its image button, and both select the
		// same page.
		switch (v.getId()) {
		case R.id.ll_home:
			Club_ViewPager.setCurrentItem(0);
			break;
			case R.id.ibtn_home:
				Club_ViewPager.setCurrentItem(0);
				break;
			case R.id.ll_situation:
				Club_ViewPager.setCurrentItem(1);
				break;
			case R.id.ibtn_situation:
				Club_ViewPager.setCurrentItem(1);
				break;
				case R.id.ll_china:
					Club_ViewPager.setCurrentItem(2);
					break;
			case R.id.ibtn_china_main:
				Club_ViewPager.setCurrentItem(2);
				break;
				
			case R.id.ll_my:
				Club_ViewPager.setCurrentItem(3);
				break;
			case R.id.ibtn_my:
				Club_ViewPager.setCurrentItem(3);
				break;	
		default:
			break;
		}

	}
	/**
	 * Marks the selected tab with its checked drawable and color_home text, and resets the other
	 * three to their normal drawable and white text.
	 */
	ViewPager.SimpleOnPageChangeListener listener=new ViewPager.SimpleOnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				home.setImageResource(R.drawable.home_checked);
				situation.setImageResource(R.drawable.situation_normal);
				china.setImageResource(R.drawable.china_normal);
				my.setImageResource(R.drawable.my_normal);
				tv_home.setTextColor(getResources().getColor(R.color.color_home));
				tv_situation.setTextColor(getResources().getColor(R.color.white));
				tv_china.setTextColor(getResources().getColor(R.color.white));
				tv_my.setTextColor(getResources().getColor(R.color.white));
				break;
			case 1:
				home.setImageResource(R.drawable.home_normal);
				situation.setImageResource(R.drawable.situation_checked);
				china.setImageResource(R.drawable.china_normal);
				my.setImageResource(R.drawable.my_normal);
				tv_home.setTextColor(getResources().getColor(R.color.white));
				tv_situation.setTextColor(getResources().getColor(R.color.color_home));
				tv_china.setTextColor(getResources().getColor(R.color.white));
				tv_my.setTextColor(getResources().getColor(R.color.white));
				break;
			case 2:
				home.setImageResource(R.drawable.home_normal);
				situation.setImageResource(R.drawable.situation_normal);
				china.setImageResource(R.drawable.china_checked);
				my.setImageResource(R.drawable.my_normal);
				tv_home.setTextColor(getResources().getColor(R.color.white));
				tv_situation.setTextColor(getResources().getColor(R.color.white));
				tv_china.setTextColor(getResources().getColor(R.color.color_home));
				tv_my.setTextColor(getResources().getColor(R.color.white));
				break;
			case 3:
				home.setImageResource(R.drawable.home_normal);
				situation.setImageResource(R.drawable.situation_normal);
				china.setImageResource(R.drawable.china_normal);
				my.setImageResource(R.drawable.my_checked);
				tv_home.setTextColor(getResources().getColor(R.color.white));
				tv_situation.setTextColor(getResources().getColor(R.color.white));
				tv_china.setTextColor(getResources().getColor(R.color.white));
				tv_my.setTextColor(getResources().getColor(R.color.color_home));
				break;
			default:
				break;
			}
		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// mExitTime starts at 0, so the first press always shows the hint; a second press
			// within 2000 ms finishes the activity, and a press after more than 2000 ms shows the
			// hint again and restarts the window.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				CustomToast.toast(this, "再按一次退出程序");
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
		} else {
			// Back is always consumed and returns true; other keys get default handling.
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	/**
	 *获取token验证
	 */
	public void gettoken() {
		// The date string changes every day, so the access header below depends on the device's
		// current local date.
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		//--获取token
		String url="https://app.club.example/v1/welcome/get_access_token";
		AsyncHttpClient hc=new AsyncHttpClient();
		// The header value is an MD5 of the MD5 of the date string joined to a fixed suffix.
		String MD5=MD5Util.MD5(MD5Util.MD5(str) +"YOUR_ACCESS_SALT");
			hc.addHeader("access",MD5);
			hc.post(url, new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(JSONObject response) {
					super.onSuccess(response);
					try {
						// Expects a "data" object holding "access_token"; if either is missing,
						// the JSONException is printed and the stored token stays as before.
						JSONObject obj = response.getJSONObject("data");
						SharedPreferences sp = getSharedPreferences("name", MODE_PRIVATE);
						SharedPreferences.Editor edit=sp.edit();
						// 收集Token
						edit.putString("token", obj.getString("access_token"));
						// commit writes synchronously, so onFinish reads the new token back from
						// the same preferences.
						edit.commit();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFinish() {
					// Reads back whatever the preferences hold, so if onSuccess stored nothing
					// new, the earlier token or an empty string is used.
					SharedPreferences sharedPreferences= getSharedPreferences("name",
																MODE_PRIVATE); 
					Constants.TOKEN=sharedPreferences.getString("token", "");
					uid=sharedPreferences.getString("userid", "");
					// The whole UI is built here, each time this handler finishes.
					InitView();
					
					super.onFinish();
				}
			});
	
	}
	/***
	 * ===Fragment===之间===的数据交互===区域====
	 * 1.跳转到搜索界面，返回码resultCode为==1
	 * 2,点赞功能，返回码显示==2
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode 1 carries a search filter: screen_message is the query and screen_text is the
		// label shown.
		if(resultCode==1){
			String text=data.getExtras().getString("screen_message");
			String tv=data.getExtras().getString("screen_text");
			// instantiateItem on the pager at index 1 returns the situation page's fragment.
			SituationFragment fragment=(SituationFragment) adapter.instantiateItem(Club_ViewPager, 1);
			// A label of "全部" clears the filter: page 1 is reloaded through getmsg, the label is
			// emptied and the close icon hidden. Any other label is shown with the close icon, and
			// getmsgtow loads page 1 for the query.
			if(!tv.equals("全部")){
				fragment.tv_search.setText(tv);
				fragment.iv_close.setVisibility(View.VISIBLE);
				fragment.getmsgtow(1, text);
			}else if(tv.equals("全部")){
				fragment.getmsg(1);
				fragment.tv_search.setText("");
				fragment.iv_close.setVisibility(View.GONE);
			}
		}else if(resultCode==2){
			// The id extra arrives as a string and is parsed, so a non-numeric value throws
			// NumberFormatException.
			int id=Integer.valueOf(data.getExtras().getString("id"));
			int zan_state=data.getExtras().getInt("is_zan");
			String zan_num=data.getExtras().getString("zan_num");
			HomeFragment homeFragment=(HomeFragment) adapter.instantiateItem(Club_ViewPager, 0);
			China_Fragment chinaFragment=(China_Fragment) adapter.instantiateItem(Club_ViewPager, 2);
			// Updates the first bean whose aid matches and stops there. A zan_state of 0 sets the
			// collect drawable and tag "0"; any other value sets collectone and tag "1". The icon
			// and count are looked up in the view returned by ap.getPrimaryItem().
			for(int i=0;i<homeFragment.listbean.size();i++){
				MainBean bean=homeFragment.listbean.get(i);
				if(id==bean.getAid()){
					View view=homeFragment.ap.getPrimaryItem();
					ImageView img=(ImageView) view.findViewById(R.id.home_img_zan);
					TextView tv=(TextView) view.findViewById(R.id.home_tv_num);
					if(zan_state==0){ 
						img.setImageResource(R.drawable.collect);
						homeFragment.listbean.get(i).setIs_zan(0);
						img.setTag("0");
					}else{
						img.setImageResource(R.drawable.collectone);
						homeFragment.listbean.get(i).setIs_zan(1);
						img.setTag("1");
					}
					tv.setText(zan_num);
					break;
				}
			}
			// The china list is scanned on its own, so an item present in both pages is updated in
			// both.
			for(int i=0;i<chinaFragment.listbean.size();i++){
				MainBean bean=chinaFragment.listbean.get(i);
				if(id==bean.getAid()){
					View view=chinaFragment.ap.getPrimaryItem();
					ImageView img=(ImageView) view.findViewById(R.id.home_img_zan);
					TextView tv=(TextView) view.findViewById(R.id.home_tv_num);
					if(zan_state==0){ 
						img.setImageResource(R.drawable.collect);
						chinaFragment.listbean.get(i).setIs_zan(0);
						img.setTag("0");
					}else{
						img.setImageResource(R.drawable.collectone);
						chinaFragment.listbean.get(i).setIs_zan(1);
						img.setTag("1");
					}
					tv.setText(zan_num);
					break;
				}
			}
		}
	}
	/**
	 * Returns false for a null context or when there is no active network; otherwise returns the
	 * active network's isAvailable.
	 */
	public boolean isNetWorkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}
}
