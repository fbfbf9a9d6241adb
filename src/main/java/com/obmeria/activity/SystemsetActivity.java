/*
 * Settings screen offering logout, calls to the service number, cache clearing, an update check
 * and a link to the app's store page. onCreate reads the saved user id first, then binds the
 * views, then reads the installed version name, which getmsg later sends to the version endpoint.
 * Every clickable view shares one onClick that dispatches on view id. Logout clears the saved
 * login in the "name" preferences and the login fields in Constants, then replaces
 * ClubHomeActivity with a new instance.
 */
package com.obmeria.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmeria.club.R;
import com.loopj.android.http.AsyncHttpClient;
import com.obmeria.net.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obmeria.util.Constants;
import com.obmeria.util.UpdateManager;
import com.galberio.obmeria.helpers.DataCleanManager;
import com.galberio.easyandroid.views.CustomToast;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemsetActivity extends Activity implements View.OnClickListener {
	private TextView te_out, version_id, system_title, te_version, te_clean,
			te_phone, te_size, back;
	private LinearLayout service_phone, clean_buff, check_update,
			systemset_comment;
	private ImageView img_update;
	private DataCleanManager data;
	String cache, id, uid, username, userurl;
	private long cachesize;
	private String version;
	private UpdateManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_systemset);
		// uid must be loaded before initview, which uses it to decide whether the logout button is
		// shown. An empty or missing id hides the button.
		SharedPreferences pre = getSharedPreferences("name", MODE_PRIVATE);
		uid = pre.getString("userid", "");
		initview();
		currentVersionName();
		te_phone.setClickable(true);
	}

	private void initview() {
		te_out = (TextView) findViewById(R.id.tv_out);
		te_phone = (TextView) findViewById(R.id.systemset_phone);
		te_version = (TextView) findViewById(R.id.systemset_version);
		te_clean = (TextView) findViewById(R.id.systemset_clean);
		service_phone = (LinearLayout) findViewById(R.id.service_phone);
		clean_buff = (LinearLayout) findViewById(R.id.clean_buff);
		check_update = (LinearLayout) findViewById(R.id.check_update);
		systemset_comment = (LinearLayout) findViewById(R.id.systemset_comment);
		te_size = (TextView) findViewById(R.id.systemset_size);
		back = (TextView) findViewById(R.id.system_back);
		system_title = (TextView) findViewById(R.id.system_title);
		data = new DataCleanManager();
		try {
			// If measuring throws, cache keeps its earlier value, which is null on first entry,
			// and that value is still put into te_size.
			cache = DataCleanManager.getTotalCacheSize(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		te_size.setText(cache);
		if (uid == null || uid.equals("")) {
			te_out.setVisibility(View.GONE);
		} else {
			te_out.setVisibility(View.VISIBLE);
		}
		te_out.setOnClickListener(this);
		service_phone.setOnClickListener(this);
		clean_buff.setOnClickListener(this);
		check_update.setOnClickListener(this);
		systemset_comment.setOnClickListener(this);
		te_phone.setOnClickListener(this);
		back.setOnClickListener(this);
		version_id = (TextView) findViewById(R.id.version_id);
		// 自定义字体
		Typeface fontFace = Typeface.createFromAsset(getAssets(),
				"fonts/FONT.TTF");
		version_id.setTypeface(fontFace);
		te_version.setTypeface(fontFace);
		te_size.setTypeface(fontFace);
		system_title.setTypeface(fontFace);
	}

	/**
	 * 返回事件
	 * 
	 * @param view
	 */
	public void backclick(View view) {
		finish();
	}

	private void currentVersionName() {
		PackageManager pm = this.getPackageManager();
		try {
			PackageInfo pinfos = pm.getPackageInfo(this.getPackageName(), 0);
			// version is kept for getmsg, which sends it as dev_v. If the lookup fails, version
			// stays null and the version label is not set.
			version = pinfos.versionName;
			te_version.setText("V" + version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void bakonclick(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.system_back:
			finish();
			break;
		case R.id.tv_out:
			// Logout overwrites the keys rather than removing them. userid and avater become
			// empty, and realname becomes the login label, matching the values put into
			// Constants.USERNAME and Constants.USERURL.
			SharedPreferences sp = getSharedPreferences("name", MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("userid", "");
			uid = "";
			id = "";
			editor.putString("realname", "登  录");
			Constants.USERNAME = "登  录";
			username = "登  录";
			editor.putString("avater", "");
			Constants.USERURL = "";
			userurl = "";
			// commit writes the preferences synchronously, before the home screen is restarted.
			editor.commit();
			CustomToast.toast(this, "退出登录成功");
			te_out.setVisibility(View.GONE);
			// this_main must refer to a live home screen. Finishing it and starting a new
			// ClubHomeActivity replaces the old home screen.
			ClubHomeActivity.this_main.finish();
			Intent out = new Intent(this, ClubHomeActivity.class);
			startActivity(out);
			finish();
			break;
		case R.id.service_phone:
			// Both phone entries dial whatever text te_phone shows. ACTION_CALL places the call
			// directly and needs the CALL_PHONE permission.
			String phoneNO = te_phone.getText().toString();
			if (phoneNO != null) {
				Intent phoneIntent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + phoneNO));
				// 启动
				startActivity(phoneIntent);
			} else
				CustomToast.toast(this, "此商家还未添加联系方式");
			break;
		case R.id.systemset_phone:
			String phoneNO1 = te_phone.getText().toString();
			if (phoneNO1 != null) {
				Intent phoneIntent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + phoneNO1));
				// 启动
				startActivity(phoneIntent);
			} else
				CustomToast.toast(this, "此商家还未添加联系方式");
			break;
		case R.id.clean_buff:
			data = new DataCleanManager();
			// After clearing, the size is measured again, so the label shows what is left rather
			// than being set to zero.
			DataCleanManager.clearAllCache(this);
			CustomToast.toast(this, "缓存清理成功");
			try {
				cache = DataCleanManager.getTotalCacheSize(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			te_size.setText(cache);
			break;
		case R.id.check_update:
			getmsg();
			break;
		case R.id.systemset_comment:
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The market scheme opens this app's own store listing by package name; startActivity
			// throws if no installed app handles it.
			intent.setData(Uri.parse("market://details?id="
					+ getPackageName()));
			startActivity(intent);
			break;
		}
	}

	// 获取文件夹大小
	public static long getFolderSize(File file) throws Exception {
		// Sums file sizes recursively: a folder holding a 100-byte file and a subfolder with a
		// 50-byte file returns 150. If listFiles returns null, the exception is caught and the
		// total so far is returned, so an unreadable folder or a plain file counts as 0.
		long size = 0;
		try {
			File[] fileList = file.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				// 如果下面还有文件
				if (fileList[i].isDirectory()) {
					size = size + getFolderSize(fileList[i]);
				} else {
					size = size + fileList[i].length();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	public void getmsg() {

		// 网络请求地址
		String url = "https://app.hub.example/v1/setting/get_soft_version";
		// 创建请求对象
		AsyncHttpClient hc = new AsyncHttpClient();
		// 添加入参路径
		RequestParams params = new RequestParams();
		// dev_v carries the version name read in currentVersionName; the reply's msg decides which
		// path is taken.
		params.put("dev_type", "2");
		params.put("token", Constants.TOKEN);
		params.put("dev_v", version);

		// 发起请求
		hc.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				CustomToast.toast(SystemsetActivity.this, "正在检查更新...");
			}

			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				try {
					String msg = response.getString("msg");
					response.getString("text");
					// A msg of "0" only toasts that the app is current. Any other value requires a
					// data object with download, version and remark, which are handed to
					// UpdateManager before checkUpdateInfo runs.
					if (msg.equals("0")) {
						CustomToast.toast(SystemsetActivity.this, "当前已是最新版本");
					} else {
						JSONObject obj = response.getJSONObject("data");
						String url = obj.getString("download");
						String newv = obj.getString("version");
						String msgs = obj.getString("remark");
						manager = new UpdateManager(SystemsetActivity.this,
								url, newv, msgs);
						// 检查软件更新
						manager.checkUpdateInfo();
					}
				} catch (JSONException e) {
					// A reply missing msg, text or any of the data fields is only logged, so the
					// check ends after the starting toast with no further message.
					e.printStackTrace();
				}
			}
		});
	}
}
