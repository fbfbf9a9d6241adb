/*
 * Shows one activity's details fetched from the server and lets the user like it, share it, open
 * its club and sign up for it. onCreate reads the ids from the launching intent, binds the views,
 * reads the user id and group from preferences, then getmsg posts a request whose onSuccess fills
 * the views and fields and whose onFinish builds the looping image carousel from the parsed
 * picture URLs. The sign-up button opens a dialog whose minus and plus buttons keep a head count
 * in field i, bounded by the places left, and whose confirm button hands the form to
 * PaymentActivity. A result with code 3 updates the sign-up count text, and leaving by the back
 * view or the back key returns result 2 with the id, like state and like count.
 */
package com.obmeria.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.obmeria.bean.MainDetailsBean;
import com.obmeria.club.R;
import com.loopj.android.http.AsyncHttpClient;
import com.obmeria.net.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obmeria.util.Constants;
import com.galberio.easyandroid.views.CustomToast;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动详情
 */
public class MainDetailsActivity extends Activity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	private TextView te_number,back, but_baomin, te_title, maindetails_introduce,
			club_title,tv_number;
	private LinearLayout club_details;
	private ImageView iv_zan;
	private WebView mywView;
	LinearLayout.LayoutParams layoutParams;
	private ViewPager viewPager;
	private ImageView img_fenx,img_logo;// 分享
	private String hd_id, cids,price,value;
	String number,club_count,share_photo,share_address;
	/**
	 * i is the head count shown in the sign-up dialog; it starts at 1 and is set back to 1
	 * whenever the dialog is dismissed. bool_zan holds the like state that the like click toggles
	 * between 0 and 1 and that is returned to the caller on exit.
	 */
	int i = 1,is_add_hd,hd_status,bm_number,sum_number,bool_zan,zan_idNum;
	ViewGroup group;
	/**
	 * tips holds one indicator dot per picture, and mImageViews holds one page view per picture;
	 * both are sized from img in onFinish.
	 */
	private ImageView[] tips;
	private ImageView[] mImageViews;
	private ImageView img_add,img_sub;
	private ListView listview;
	private SharedPreferences sp;
	String uid,club_name,applytitle,cid,httPURL,theme,group_id;
	String[] img;
	TextView entry_OK,apply_title,vip_price,no_vip_price,tv_entry_club;
	ImageView entry_off;
	EditText ed_phon,ed_relation;
	String money;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_maindetails);
		 // The launching intent must carry extras; this "id" is sent to the server in getmsg and
		 // returned to the caller on exit.
		 hd_id = getIntent().getExtras().getString("id");
		cids = getIntent().getExtras().getString("cid");//圈子id
		initview();
		SharedPreferences sharedPreferences = getSharedPreferences("name", MODE_PRIVATE);
		uid = sharedPreferences.getString("userid", "");
		group_id = sharedPreferences.getString("group_id","");
		// Must run after the preference reads because the request sends uid, and after initview
		// because the callbacks write into the bound views.
		getmsg(hd_id);

	}

	String activity;



	// 初始化布局===========================
	public void initview() {
		group = (ViewGroup) findViewById(R.id.viewGroup);// 轮播图点的集合ID
		club_details = (LinearLayout) findViewById(R.id.club_details);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		mywView = (WebView) findViewById(R.id.maindetails_web);
		img_fenx = (ImageView) findViewById(R.id.maindetails_fenx);// 分享
		back = (TextView) findViewById(R.id.details_bakc);
		but_baomin = (TextView) findViewById(R.id.maindetails_baomin);// 报名参加
		te_title = (TextView) findViewById(R.id.maindetails_title);// 标题
		maindetails_introduce = (TextView) findViewById(R.id.maindetails_introduce);// 介绍
		img_logo = (ImageView) findViewById(R.id.club_logo);// 图片
		club_title = (TextView) findViewById(R.id.club_title);// 标题
		tv_number = (TextView) findViewById(R.id.maindetail_tv_num);// 赞数量
		iv_zan = (ImageView) findViewById(R.id.maindetail_img_zan);//赞
		 DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels; // 获取屏幕分辨率宽度;
		// A square of screen width by screen width, so on a 1080-pixel-wide screen the carousel
		// frame becomes 1080 by 1080.
		layoutParams= new LinearLayout.LayoutParams(screenWidth,screenWidth);// 用于设置轮播图高宽
		FrameLayout frame = (FrameLayout)findViewById(R.id.maindetail_title);
		frame.setLayoutParams(layoutParams);
		Typeface typeFace1 = Typeface.createFromAsset(getAssets(),
				"fonts/FONT.TTF");
		te_title.setTypeface(typeFace1);
		club_title.setTypeface(typeFace1);
		but_baomin.setTypeface(typeFace1);
		maindetails_introduce.setTypeface(typeFace1);

		but_baomin.setOnClickListener(this);
		img_fenx.setOnClickListener(this);
		back.setOnClickListener(this);
		club_details.setOnClickListener(this);

	}

	// 展示活动详情界面=======================
	public void getmsg(String id) {
		String url = "https://app.eventclub.example/v1/activity/show";
		AsyncHttpClient hc = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("token", Constants.TOKEN);
		params.put("hd_id", id);
		params.put("uid", uid);
		hc.post(url, params, new JsonHttpResponseHandler() {
			MainDetailsBean mybean;

			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				try {
					JSONObject obj = response.getJSONObject("data");
					club_title.setText(obj.getString("club_title"));
					tv_number.setText(String.valueOf(obj.getInt("zan_num")));
					// The icon tag mirrors the like state as "0" or "1".
					String zan = String.valueOf(obj.getInt("is_zan"));
					if (zan.equals("0")||zan.equals("null")){
						iv_zan.setImageResource(R.drawable.collect);
						iv_zan.setTag("0");
					}else {
						iv_zan.setImageResource(R.drawable.collectone);
						iv_zan.setTag("1");
					}
					bool_zan = obj.getInt("is_zan");
					// The listener keeps obj, so aid and clubid are read from this response at
					// click time; a user with no id is sent to login instead.
					iv_zan.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (uid.equals("")){
								Intent intent = new Intent(MainDetailsActivity.this,LoginActivity.class);
								startActivity(intent);
							}else {
								try {
									// The icon, count and state change at once without waiting for
									// the server reply.
									if (bool_zan == 0){
										getzan(uid,String.valueOf(obj.getInt("aid")),String.valueOf(obj.getInt("clubid")));
										iv_zan.setImageResource(R.drawable.collectone);
										// The count is parsed from the shown text, so "12" becomes
										// "13" here, and "13" becomes "12" in the unlike branch.
										tv_number.setText(Integer.valueOf(tv_number.getText().toString().trim()) + 1+"");
										bool_zan = 1;
										iv_zan.setTag("1");
									}else {
										getzanone(uid,String.valueOf(obj.getInt("aid")));
										iv_zan.setImageResource(R.drawable.collect);
										tv_number.setText(Integer.valueOf(tv_number.getText().toString().trim()) - 1+"");
										bool_zan = 0;
										iv_zan.setTag("0");
									}
								}catch (NumberFormatException e){
									e.printStackTrace();
								}catch (JSONException e){
									e.printStackTrace();
								}

							}
						}
					});
					ImageLoader.getInstance().displayImage(obj.getString("club_logo"), img_logo);//图片加载
					club_name = obj.getString("club_title");
					webLoading(obj.getString("app_address"));
					httPURL = obj.getString("app_address");
					te_title.setText(obj.getString("title"));
					applytitle = obj.getString("title");
					maindetails_introduce.setText(obj.getString("introduce"));
					value = obj.getString("value");
					String apply = obj.getString("bm_num");
					// sum_number is the total number of places and bm_number the number already
					// signed up; their difference is the remaining room checked by the sign-up
					// button and the plus button.
					sum_number = obj.getInt("number");
					bm_number = obj.getInt("bm_num");
					share_photo = obj.getString("share_photo");
					share_address = obj.getString("share_address");
					is_add_hd = obj.getInt("is_add_hd");
					number = obj.getString("number");//活动名额
					but_baomin.setText("报名参加(已报名" +apply+ "人)");
					cid = obj.getString("clubid");
					// The club id is also written to the static Constants.cid as well as the local
					// cid field.
					Constants.cid = obj.getString("clubid");
					club_count = obj.getString("club_count");
					hd_status = obj.getInt("hd_status");//活动状态
					// If any earlier field is missing, a JSONException jumps to the catch, so the
					// later fields stay unset and img stays null, which makes onFinish skip the
					// carousel.
					JSONArray array = obj.getJSONArray("pictures");
					img = new String[array.length()];
					for (int j = 0; j < array.length(); j++) {
						img[j]=array.getString(j);
					}

				} catch (JSONException e) {
					e.printStackTrace();

				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// 没有图片时不建立轮播，避免按0取模
				if (img != null && img.length > 0) {
                    // The first dot starts highlighted because the pager below opens on a page
                    // that maps to picture 0.
                    tips = new ImageView[img.length]; // 小点的实例化
                    for (int j = 0; j < tips.length; j++) {// 加载小点
                        ImageView imageView = new ImageView(MainDetailsActivity.this);
                        imageView.setLayoutParams(new LinearLayout.LayoutParams(10, 10));
                        tips[j] = imageView;
                        if (j == 0) {
                            tips[j].setBackgroundResource(R.drawable.dian);
                        } else {
                            tips[j].setBackgroundResource(R.drawable.dian1);
                        }
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT));
                        layoutParams.leftMargin = 5;
                        layoutParams.rightMargin = 5;
                        group.addView(imageView, layoutParams);
                    }

                    mImageViews = new ImageView[img.length]; // 轮播图ImageView的实例化
                    for (int j = 0; j < mImageViews.length; j++) {
                        // ImageView的实例化
                        ImageView imageView = new ImageView(MainDetailsActivity.this);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ImageLoader.getInstance().displayImage(img[j], imageView);
                        mImageViews[j] = imageView; // 每一个中添加一个imageView的对象
                    }

                    // 实现无限轮播===========================
                    viewPager.setAdapter(new MyAdapter()); // 调用Adapter
                    // Starting far from position 0 lets the user swipe left as well as right; with
                    // 3 pictures the item is 300, and 300 % 3 = 0 shows the first picture.
                    viewPager.setCurrentItem(mImageViews.length * 100);// 调到中间100的位置
                    viewPager.setOnPageChangeListener(MainDetailsActivity.this);
                }
			}
		});
	}
//加赞
	public void getzan(String uid,String aid,String cid) {
		// Posts a like for this user, activity and club; the caller has already updated the
		// screen, so nothing shown depends on the reply.
		String url = "https://app.eventclub.example/v1/welcome/zan";
		AsyncHttpClient hc = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("token", Constants.TOKEN);
		params.put("uid", uid);
		params.put("aid", aid);
		params.put("cid", cid);
		hc.post(url, params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				try {
					response.getString("msg");
					response.getString("text");
				}catch (JSONException e){
					e.printStackTrace();

				}

			}
		});
	}
	//取消赞
	public void getzanone(String uid,String aid) {
		// Posts the removal of the like, sending no club id; as with getzan the screen is already
		// updated by the caller.
		String url = "https://app.eventclub.example/v1/welcome/removezan";
		AsyncHttpClient hc = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("token", Constants.TOKEN);
		params.put("uid", uid);
		params.put("aid", aid);
		hc.post(url, params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				try {
					response.getString("msg");
					response.getString("text");
				}catch (JSONException e){
					e.printStackTrace();

				}

			}
		});
	}

	// 返回键
	public void backclick(View view) {
		// Closes the screen without setting a result, unlike the back view and the back key, which
		// both return result 2.
		finish();
	}

	private void webLoading(String url) {
		// JavaScript and DOM storage are switched on for the page loaded from the server's
		// app_address.
		mywView.getSettings().setJavaScriptEnabled(true);
		mywView.loadUrl(url);
		mywView.setWebViewClient(new HelloWebViewClient());
		WebSettings webSettings = mywView.getSettings();
		webSettings.setDomStorageEnabled(true);
	}

	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true after loading the URL here keeps every followed link inside this
			// WebView.
			view.loadUrl(url); // 跳转网页
			return true;
		}
	}

	/**
	 * 分享
	 */
	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// Title, photo and address come from getmsg, so they are null if share is tapped before
		// that response has been parsed.
		oks.setTitle(applytitle);
		// text是分享文本
		oks.setText(applytitle);
		// 图片URL
		oks.setImageUrl(share_photo);
		oks.setUrl(share_address);
		// 启动分享GUI
		oks.show(MainDetailsActivity.this);
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		if (v == img_fenx) {// 分享
			showShare();
			// Posts only the user id after opening the share sheet; the empty handler leaves the
			// reply unused.
			String url = "https://app.eventclub.example/v1/share/hd_share";//分享数

			AsyncHttpClient hc = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("uid",uid);
			hc.post(url, params, new JsonHttpResponseHandler() {
			});
		} else if (v == but_baomin) {// 立即报名
            // Checks run in order: login, expired status 0, no places left, already joined, then a
            // group id of "21". For example, 50 places with 50 signed up gives numb 0 and the full
            // message.
            int numb = sum_number - bm_number;
			if (uid != null && !uid.equals("")) {
				if (hd_status == 0){
					CustomToast.toast(this,"对不起，该活动已过期无法报名。");
				}else if (numb==0){
                    CustomToast.toast(this,"对不起，该活动报名人数已满。");
                }else if (is_add_hd == 1) {
					CustomToast.toast(this,"对不起，该活动你已报名");
				}else if (group_id.equals("21")){
					CustomToast.toast(this,"你还不是企业家，暂时无法使用此功能");
				}else {
					// A new dialog and layout are inflated on each tap, and money takes the price
					// value parsed in getmsg.
					dialog = new Dialog(this, R.style.StaffDialogStyle);
					View view_Staff = LayoutInflater.from(this).inflate(
							R.layout.activity_applydialog, null);
					entry_OK = (TextView) view_Staff.findViewById(R.id.apply_OK);
					entry_off = (ImageView) view_Staff.findViewById(R.id.apply_off);
					vip_price = (TextView) view_Staff.findViewById(R.id.apply_vip_price);
					ed_phon = (EditText) view_Staff.findViewById(R.id.ed_apply_phon);
					ed_relation = (EditText)view_Staff.findViewById(R.id.apply_relation);
					apply_title = (TextView) view_Staff.findViewById(R.id.apply_title);
					img_sub = (ImageView)view_Staff.findViewById(R.id.img_sub);
					img_add = (ImageView)view_Staff.findViewById(R.id.img_add);
					te_number = (TextView) view_Staff.findViewById(R.id.te_number);
					money = value;
					dialog.setContentView(view_Staff);
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
					vip_price.setText("￥" + value+"元");
					apply_title.setText(applytitle + "报名");
					entry_OK.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String phon = ed_phon.getText().toString();
							String ren = ed_relation.getText().toString();
                            String nuber = te_number.getText().toString();
							// Only the length is checked, so any text of 11 or more characters
							// passes as a phone number.
							if (phon.length() < 11) {
								CustomToast.toast(MainDetailsActivity.this,"请输入正确的手机号码");
								return;
							} else if (ren.length() == 0) {
								CustomToast.toast(MainDetailsActivity.this,"请输入联系人");
								return;
							} else {
								Intent Payment = new Intent(MainDetailsActivity.this,
										PaymentActivity.class);
								Payment.putExtra("phon",phon);
								Payment.putExtra("ren",ren);
								Payment.putExtra("cid", cid);
								Payment.putExtra("aid",hd_id);
								Payment.putExtra("hd_title",applytitle);
								Payment.putExtra("bm_all",number);
								// Both "nuber" and "p_number" carry the head count text, the
								// second one trimmed.
								Payment.putExtra("nuber",nuber);
								Payment.putExtra("money",money);
								Payment.putExtra("p_number",te_number.getText().toString().trim());
								// Request code 1 is sent, but onActivityResult checks only the
								// result code.
								startActivityForResult(Payment, 1);
								dialog.dismiss();
								i = 1;
							}
						}
					});
					// 关闭对话框
					entry_off.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							i = 1;
						}
					});
					// 减法
					img_sub.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The count never drops below 1; at 1 the text is reset to "1" and a
							// toast is shown.
							if (i>1){
								te_number.setText(--i+"");
							}else if (i==1){
								te_number.setText("1");
								CustomToast.toast(MainDetailsActivity.this,"最低报名人数至少为1人");
							}
						}
					});
					//加法
					img_add.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
                            // The limit is recomputed on each tap; with 10 places and 7 signed up,
                            // numb is 3, so i goes 1, 2, 3 and further taps only show the toast.
                            int numb = sum_number - bm_number;
							if (i>=numb){
								CustomToast.toast(MainDetailsActivity.this, "当前最多报名人数为"+numb+"人");
							}else {
								te_number.setText(++i+"");
							}
						}
					});
				}


			} else {
				startActivity(new Intent(this, LoginActivity.class));
				finish();
			}

		} else if (v == back) {//返回键
			// Hands the like state and current like count back to the caller as result 2, the same
			// as the hardware back key.
			Intent data=new Intent();
			data.putExtra("id",hd_id);
			data.putExtra("is_zan",bool_zan);
			data.putExtra("zan_num",tv_number.getText().toString().trim());
			setResult(2,data);
			finish();
		}else if (v == club_details){
			Intent intent = new Intent(this,ClubActivity.class);
			intent.putExtra("cid",cid);
			startActivity(intent);
		}

	}

	// 图片无线轮播适配器
	public class MyAdapter extends PagerAdapter {

		/**
		 * Integer.MAX_VALUE pages make the carousel practically endless; each position is mapped
		 * to a picture by taking it modulo the picture count.
		 */
		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// With 3 pictures, position 301 uses mImageViews[1], since 301 % 3 = 1.
			ImageView imageView = mImageViews[position % mImageViews.length];
			// 图片为1-3张时这张图可能已在别的页上，本页另建一个
			if (imageView.getParent() != null) {
				imageView = new ImageView(MainDetailsActivity.this);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoader.getInstance().displayImage(img[position % img.length], imageView);
			}
			try {
				((ViewPager) container).addView(imageView, 0);
			} catch (Exception e) {
				Log.e("this", "图片为2-3张出现异常：" + e);
			}
            return imageView;
        }

	}

	// 重写ViewPager滑动切换监听方法，显示小点
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// This listener is registered only after mImageViews is filled with at least one view, so
		// the modulus never divides by zero.
		setImageBackground(position % mImageViews.length);
	}

	/**
	 * 根据选中的位置设置高亮
	 *
	 * @param selectItems
	 */
	private void setImageBackground(int selectItems) {
		// Exactly one dot, the one at selectItems, gets the highlighted drawable, and the rest get
		// the plain one.
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].setBackgroundResource(R.drawable.dian);
			} else {
				tips[i].setBackgroundResource(R.drawable.dian1);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 3 is handled; its p_number extra replaces the count shown on the
		// sign-up button.
		if(resultCode== 3){
			Bundle b=data.getExtras();
			String word=b.getString("p_number");//回传的报名人数
			but_baomin.setText("报名参加(已报名" + word + "人)");
			return;
		}
	}

	//按下手机返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the back view's result 2, and returning true consumes the key so the default
		// back handling does not run as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent data=new Intent();
			data.putExtra("id",hd_id);
			data.putExtra("is_zan",bool_zan);
			data.putExtra("zan_num",tv_number.getText().toString().trim());
			setResult(2,data);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
