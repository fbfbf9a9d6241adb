/*
 * Club detail screen with a header, a row of tab icons and a ViewPager of club fragments. The
 * header shows the name, logo, activity rating and credit rating. onCreate takes cid from the
 * launching intent and the stored user id, then builds the pager with or without the member page
 * depending on cid. It then requests the header data, whose handler fills the header views and
 * stores the values the share sheet uses later. The msg flag set while building the pager tells
 * tab clicks which page indices exist. A matching page listener swaps each tab icon to its
 * highlighted drawable.
 */
package com.obmeria.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.obmeria.adapter.ClubAdatper;
import com.obmeria.club.R;
import com.obmeria.fragment.ClubActionFragment;
import com.obmeria.fragment.ClubIntroduceFragment;
import com.obmeria.fragment.ClubMemberFragment;
import com.obmeria.fragment.ClubVideoFragment;
import com.obmeria.fragment.Club_Photo_fragment;
import com.loopj.android.http.AsyncHttpClient;
import com.obmeria.net.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obmeria.util.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//社团详情页面
public class ClubActivity extends FragmentActivity implements View.OnClickListener {
	private ViewPager pager;
	private ImageView club_logo, club_fenx;
	private TextView club_back, club_title, club_name;
	private RatingBar club_huoyuedu, club_xinyudu;
	private ImageView image1;
	private ImageView image2;
	private ImageView image3;
	private ImageView image4;
	private ImageView image5;
	LinearLayout is_member;
	/**
	 * Read from the launching intent before InitView, which branches on it. If the extra is
	 * missing, cid.equals throws in InitView.
	 */
	private String cid;
	// cid==1 时 msg=1，取消会员图标
	private int galley_count, hd_count, user_count, video_count, msg = 0;
	private String uid;
	/**
	 * All stay null until the header response has been parsed. showShare passes whatever they hold
	 * at tap time.
	 */
	private String shareurl, description, title, shalogo;// 分享的：链接，内容，标题,logo
	private String share_address;// 分享链接
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.club_activity);
		Intent intent = getIntent();
		cid = intent.getExtras().getString("cid");
		SharedPreferences pref = this.getSharedPreferences("name",
				this.MODE_PRIVATE);
		uid = pref.getString("userid", "");
		// Views must be bound before getmsg, because its response handler writes into them.
		InitView();
		Typeface fontFace = Typeface.createFromAsset(getAssets(),
				"fonts/FONT.TTF");
		club_title.setTypeface(fontFace);
		club_name.setTypeface(fontFace);
		//请求网络：头部信息；
		getmsg();
	}
	//请求网络：头部信息；
	public void getmsg() {
		String url = "https://api.example/v1/club/index";
		AsyncHttpClient hc = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("token", Constants.TOKEN);
		params.put("cid", cid);
		params.put("uid", uid);
		hc.post(url, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				try {
					JSONObject json = response.getJSONObject("data");
					// The same cname fills both the title bar and the name label, and it also
					// becomes the share title.
					club_title.setText(json.getString("cname"));
					club_name.setText(json.getString("cname"));
					ImageLoader.getInstance().displayImage(
							json.getString("logo"), club_logo);
					// The active value is read as a long and widened to float for the rating bar,
					// so 4 shows as 4.0 stars.
					club_huoyuedu.setRating(json.getLong("active"));
					// Credit can be fractional. With the half-star step set below, a value such as
					// 3.5 shows as three and a half stars.
					double credit = json.getDouble("credit");
					float credit1 = (float) credit;
					club_xinyudu.setStepSize(0.5f);
					club_xinyudu.setRating(credit1);
					//分享的数据
					shareurl = json.getString("share_address");
					shalogo = json.getString("logo");
					title = json.getString("cname");
					share_address = json.getString("share_address");
					description=json.getString("description");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	public void InitView() {
		is_member = (LinearLayout) findViewById(R.id.ll_member);
		image1 = (ImageView) findViewById(R.id.img_introduce);
		image2 = (ImageView) findViewById(R.id.img_huodong);
		image3 = (ImageView) findViewById(R.id.img_member);
		image4 = (ImageView) findViewById(R.id.img_photo);
		image5 = (ImageView) findViewById(R.id.img_video);
		pager = (ViewPager) findViewById(R.id.club_vipager);
		club_back = (TextView) findViewById(R.id.club_back);
		club_title = (TextView) findViewById(R.id.club_title);
		club_name = (TextView) findViewById(R.id.club_name);

		club_logo = (ImageView) findViewById(R.id.club_logo);
		club_huoyuedu = (RatingBar) findViewById(R.id.club_huoyuedu);
		club_xinyudu = (RatingBar) findViewById(R.id.club_xinyudu);
		club_fenx = (ImageView) findViewById(R.id.club_fenx);

		image1.setOnClickListener(this);
		image2.setOnClickListener(this);
		image4.setOnClickListener(this);
		image5.setOnClickListener(this);

		club_back.setOnClickListener(this);
		club_fenx.setOnClickListener(this);
		// cid为"1"时不显示会员页
		if (cid.equals("1")) {
			// Records which pager layout was built, so onClick turns tab taps only into indices
			// that exist.
			msg = 1;
			is_member.setVisibility(View.GONE);
			// Four pages with no member page: introduction 0, activities 1, photos 2, videos 3.
			// listeneron drives the icons, and image3 gets no click listener.
			List<Fragment> list = new ArrayList<Fragment>();
			list.add(new ClubIntroduceFragment());
			list.add(new ClubActionFragment());
			list.add(new Club_Photo_fragment());
			list.add(new ClubVideoFragment());
			// ClubAdatper receives 1 here and 0 in the five-page branch, the same value as msg.
			ClubAdatper adatper = new ClubAdatper(
					getSupportFragmentManager(), list, 1);
			pager.setAdapter(adatper);
			pager.setOnPageChangeListener(listeneron);
		} else {
			msg = 0;
			is_member.setVisibility(View.VISIBLE);
			image3.setOnClickListener(this);
			// Five pages: introduction 0, activities 1, members 2, photos 3, videos 4. image3 is
			// clickable only in this branch.
			List<Fragment> list = new ArrayList<Fragment>();
			list.add(new ClubIntroduceFragment());
			list.add(new ClubActionFragment());
			list.add(new ClubMemberFragment());
			list.add(new Club_Photo_fragment());
			list.add(new ClubVideoFragment());
			ClubAdatper adatper = new ClubAdatper(
					getSupportFragmentManager(), list, 0);
			pager.setAdapter(adatper);
			pager.setOnPageChangeListener(listener);
		}

	}

	public void backclick(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.club_fenx:
			showShare();
			break;
		case R.id.club_back:
			finish();
			break;
		case R.id.img_introduce:
			pager.setCurrentItem(0);
			break;
		case R.id.img_huodong:
			pager.setCurrentItem(1);
			break;
		case R.id.img_member:
			// When msg is 1 there is no member page, so the tap does nothing.
			if (msg == 0) {
				pager.setCurrentItem(2);
			}
			break;
		case R.id.img_photo:
			// Photos sit one index lower when the member page is absent: 3 with it, 2 without.
			if (msg == 0) {
				pager.setCurrentItem(3);
			} else {
				pager.setCurrentItem(2);
			}

			break;
		case R.id.img_video:
			// Videos shift the same way: index 4 with the member page, 3 without.
			if (msg == 0) {
				pager.setCurrentItem(4);
			} else {
				pager.setCurrentItem(3);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Five-page listener. The selected page's icon gets its drawable ending in 1 and every other
	 * icon is reset; for example, page 3 highlights the photo icon.
	 */
	ViewPager.SimpleOnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				image1.setImageResource(R.drawable.introduce1);
				image2.setImageResource(R.drawable.huodong);
				image3.setImageResource(R.drawable.member);
				image4.setImageResource(R.drawable.photo);
				image5.setImageResource(R.drawable.video);
				break;
			case 1:
				image1.setImageResource(R.drawable.introduce);
				image2.setImageResource(R.drawable.huodong1);
				image3.setImageResource(R.drawable.member);
				image4.setImageResource(R.drawable.photo);
				image5.setImageResource(R.drawable.video);
				break;
			case 2:
				image1.setImageResource(R.drawable.introduce);
				image2.setImageResource(R.drawable.huodong);
				image3.setImageResource(R.drawable.member1);
				image4.setImageResource(R.drawable.photo);
				image5.setImageResource(R.drawable.video);
				break;
			case 3:
				image1.setImageResource(R.drawable.introduce);
				image2.setImageResource(R.drawable.huodong);
				image3.setImageResource(R.drawable.member);
				image4.setImageResource(R.drawable.photo1);
				image5.setImageResource(R.drawable.video);
				break;
			case 4:
				image1.setImageResource(R.drawable.introduce);
				image2.setImageResource(R.drawable.huodong);
				image3.setImageResource(R.drawable.member);
				image4.setImageResource(R.drawable.photo);
				image5.setImageResource(R.drawable.video1);
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Four-page listener. It never touches image3, whose row is hidden, and from photos on each
	 * index is one lower than in the five-page listener.
	 */
	ViewPager.SimpleOnPageChangeListener listeneron = new ViewPager.SimpleOnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				image1.setImageResource(R.drawable.introduce1);
				image2.setImageResource(R.drawable.huodong);
				image4.setImageResource(R.drawable.photo);
				image5.setImageResource(R.drawable.video);
				break;
			case 1:
				image1.setImageResource(R.drawable.introduce);
				image2.setImageResource(R.drawable.huodong1);
				image4.setImageResource(R.drawable.photo);
				image5.setImageResource(R.drawable.video);
				break;
			case 2:
				image1.setImageResource(R.drawable.introduce);
				image2.setImageResource(R.drawable.huodong);
				image4.setImageResource(R.drawable.photo1);
				image5.setImageResource(R.drawable.video);
				break;
			case 3:
				image1.setImageResource(R.drawable.introduce);
				image2.setImageResource(R.drawable.huodong);
				image4.setImageResource(R.drawable.photo);
				image5.setImageResource(R.drawable.video1);
				break;

			default:
				break;
			}
		}
	};
	/*********************************** 分享逻辑 **********************************************/
	private void showShare() {
		// The share SDK is initialised on every share tap, before the share sheet is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		//分享的名称、内容
		oks.setTitle(title);
		oks.setText(description);
		//logo图片
		oks.setImageUrl(shalogo);
		//分享链接
		oks.setUrl(shareurl);
		// 启动分享GUI
		oks.show(this);
	}
}
