/*
 * Profile screen for the user whose id arrives as the "fuid" extra. On create it loads the name,
 * avatar, interests and photo names from the server. When fuid equals the stored userid, it also
 * shows upload and add-interest buttons, which open InformationPicUploding and AddInterestActivity
 * for a result. The returned lists replace the shown ones through showPics and showInterests,
 * which also keep the arrays for the next edit.
 */
package com.obmeria.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmeria.adapter.My_InformationAdapter;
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
 * 个人资料:名字,头像,兴趣,相片;自己的资料可上传相片和编辑兴趣
 */
public class MyInformationActivity extends Activity implements View.OnClickListener {
	/**
	 * Request codes that onActivityResult uses to tell the two child screens apart.
	 */
	private static final int REQUEST_PIC = 1, REQUEST_INTEREST = 2;
	private ImageView information_image;
	private TextView geren_name, interest_name;
	private My_InformationAdapter adapter;
	/**
	 * Start as empty arrays so the adapter and the edit screens never see null before the server
	 * answers.
	 */
	private String[] pic_names = new String[0], interests = new String[0];
	String uid, fuid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_information_activity);
		// The viewer's own id from the "name" preferences, or empty if it is absent.
		uid = getSharedPreferences("name", MODE_PRIVATE).getString("userid", "");
		fuid = getIntent().getStringExtra("fuid");
		information_image = (ImageView) findViewById(R.id.information_image);
		geren_name = (TextView) findViewById(R.id.geren_name);
		interest_name = (TextView) findViewById(R.id.interest_name);
		adapter = new My_InformationAdapter(pic_names, this);
		((GridView) findViewById(R.id.gridView)).setAdapter(adapter);
		// The edit buttons are made visible and clickable only when the profile shown is the
		// viewer's own.
		if (fuid.equals(uid)) {
			View pic = findViewById(R.id.pic_uploading), add = findViewById(R.id.interest_add);
			pic.setVisibility(View.VISIBLE);
			add.setVisibility(View.VISIBLE);
			pic.setOnClickListener(this);
			add.setOnClickListener(this);
		}
		getmsg();
	}

	/*
	 * 获取用户资料
	 */
	public void getmsg() {
		String url = "https://app.example/v1/member/user_info";
		AsyncHttpClient hc = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("token", Constants.TOKEN);
		params.put("uid", uid);
		// Sends both the stored user id and the requested profile id.
		params.put("fuid", fuid);
		hc.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				try {
					// msg "0" marks a failure, and its text is toasted. Any other value is treated
					// as success and must carry a data object.
					if (response.getString("msg").equals("0")) {
						CustomToast.toast(MyInformationActivity.this, response.getString("text"));
					} else {
						JSONObject data = response.getJSONObject("data");
						geren_name.setText(data.getString("realname"));
						ImageLoader.getInstance().displayImage(data.getString("avater"), information_image);
						showInterests(toArray(data.getJSONArray("interest")));
						showPics(toArray(data.getJSONArray("photos")));
					}
				} catch (JSONException e) {
					// Missing or malformed keys are only printed; the screen keeps what it already
					// showed.
					e.printStackTrace();
				}
			}
		});
	}

	private String[] toArray(JSONArray array) throws JSONException {
		// The array keeps the JSON order; getString converts non-string elements to text.
		String[] s = new String[array.length()];
		for (int i = 0; i < s.length; i++) {
			s[i] = array.getString(i);
		}
		return s;
	}

	private void showInterests(String[] s) {
		// Kept so the add-interest screen starts from the current list.
		interests = s;
		// Joined with two spaces; for example, {"golf","tennis"} gives "golf  tennis".
		interest_name.setText(TextUtils.join("  ", s));
	}

	private void showPics(String[] s) {
		// Kept so the upload screen receives the current photo names.
		pic_names = s;
		// The adapter's data is swapped first, then the grid is redrawn.
		adapter.setImg(s);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.pic_uploading) {
			Intent intent = new Intent(this, InformationPicUploding.class);
			// The current photo names are passed as a String array.
			intent.putExtra("pic_names", pic_names);
			startActivityForResult(intent, REQUEST_PIC);
		} else {
			Intent intent = new Intent(this, AddInterestActivity.class);
			intent.putExtra("add_interset", interests);
			startActivityForResult(intent, REQUEST_INTEREST);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 上传相片返回0,编辑兴趣保存后返回2
		if (requestCode == REQUEST_PIC) {
			showPics(data.getStringArrayListExtra("image_src").toArray(new String[0]));
		} else if (resultCode == 2) {
			showInterests(data.getStringArrayListExtra("Interest_lsit").toArray(new String[0]));
		}
	}

	public void backclick(View view) {
		finish();
	}
}
