/*
 * Manages a user's photo grid, capped at 20 images. It shows the existing entries from the
 * "pic_names" extra, adds pictures chosen in SelectPictureActivity by uploading them, and opens
 * ImagePagerActivity to view or delete them. shul counts photos against the cap, and myListon is
 * both the list the grid shows and the list returned to the caller under "image_src" when leaving.
 * Uploads shrink each picture through Constants helpers, send them as img0, img1 and so on, and
 * append the names the server returns once the request finishes. Deletions come back under request
 * code 5 and replace the whole list.
 */
package com.obmeria.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmeria.club.R;
import com.loopj.android.http.AsyncHttpClient;
import com.obmeria.net.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obmeria.util.Constants;
import com.galberio.easyandroid.views.CustomToast;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InformationPicUploding extends Activity implements View.OnClickListener{
	private GridView gridview;
	private GridAdapter adapter;
	private ArrayList<String> selectedPicture = new ArrayList<String>();   //获取图片路径
	private static final int REQUEST_PICK = 0;
	private String path[];
	private String[] pic_names;
	private TextView back;
	private List<String> myListon=new ArrayList<String>();
	private int shul;
	String uid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.information_pic_main);
		
		SharedPreferences sp = getSharedPreferences("name", MODE_PRIVATE);
		 uid=sp.getString("userid", "");
		 
		Intent intent =getIntent();
		// The caller must supply a "pic_names" array; its length seeds the photo count.
		pic_names=intent.getExtras().getStringArray("pic_names");
		shul=pic_names.length;
		for (int i=0;i<pic_names.length ;i++) {
			myListon.add(pic_names[i]);
		}
		
		// Disk cache is capped at 100 MB and 300 files, and LIFO order loads the most recently
		// requested images first.
		@SuppressWarnings("deprecation")
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
		    .threadPriority(Thread.NORM_PRIORITY - 2)
		    .denyCacheImageMultipleSizesInMemory()
		    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
		    .diskCacheSize(100 * 1024 * 1024) // 100 Mb sd卡(本地)缓存的最大值
		    .diskCacheFileCount(300)  // 可以缓存的文件数量
		    .tasksProcessingOrder(QueueProcessingType.LIFO)
		    .build();
		ImageLoader.getInstance().init(config);
		
		back = (TextView) findViewById(R.id.pic_back);
		back.setOnClickListener(this);
		gridview = (GridView) findViewById(R.id.information_pic_grid);
		adapter = new GridAdapter(myListon);
		gridview.setAdapter(adapter);
	}
	
	public void selectPicture(View view) {
		// The remaining room is passed to the picker: 15 existing photos give sl = 5.
		if (shul==20) {
			CustomToast.toast(this,"最多上传20张相片");
		} else {			
			int sl=20-shul;
			Intent intent = new Intent(InformationPicUploding.this, SelectPictureActivity.class);
			intent.putExtra("sl", sl);
			startActivityForResult(intent, REQUEST_PICK);
		} 
	}
	/**
	 * This method, the back view and the back key all return the current list with result code 0.
	 */
	public void backclick(View view){
		Intent intent = new Intent();
		intent.putStringArrayListExtra("image_src", (ArrayList<String>) myListon);
		setResult(0, intent);
		finish();
	}
	
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
       //返回成功
		if (resultCode==RESULT_OK) {
			selectedPicture = (ArrayList<String>) data.getSerializableExtra("intent_selected_picture");
			path = new String[selectedPicture.size()];
			for (int i = 0; i < selectedPicture.size(); i++) {				
				 path[i]=selectedPicture.get(i);
			}
			//调取网址
			try {
				CustomToast.toast(this, "图片上传中....");
				// The number selected is sent as the string photo_num alongside the files.
				uploadFile(path,String.valueOf(selectedPicture.size()));
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("this", "上传异常"+e);
				CustomToast.toast(this, "上传失败");
			}
		} else if(requestCode == 5 && resultCode == 1) {
			myListon = data.getStringArrayListExtra("array_pic");
			// 删除图片后同步已有图片数量
			shul = myListon.size();
			// The new adapter wraps the list returned by the viewer, which becomes myListon for
			// later uploads and the final result.
			adapter = new GridAdapter(myListon);
			gridview.setAdapter(adapter);
		}
    }

	@Override
	public void onClick(View v) {
		if(v==back){
			Intent intent = new Intent();
			intent.putStringArrayListExtra("image_src", (ArrayList<String>) myListon);
			setResult(0, intent);
			finish();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The activity finishes and the key event is still passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent();
			intent.putStringArrayListExtra("image_src", (ArrayList<String>) myListon);
			setResult(0, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	    * 单文件或多文件上传
	    */
	   public void uploadFile(String path[],String nmmber) throws Exception{
		   String url = "https://app.service.example/v1/file/user_upload_photos";
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("uid", uid);
			params.put("photo_num", nmmber);
			params.put("token", Constants.TOKEN);
			
			// The loop index names both the form field and the temporary file; an image whose
			// saved path is empty is skipped, so fewer files than photo_num can be sent.
			for (int a=0;a<path.length;a++) {
				String img_source=path[a];
				Bitmap bitmap = Constants.getSmallBitmap(img_source);//获得缩略图
				String imgpath = Constants.saveBitmap(bitmap, a);//保存bitmap成文件
				if(!imgpath.equals("")){
					params.put("img"+a,new File(imgpath));
				}
			}
			
			client.post(url, params, new JsonHttpResponseHandler(){
				// Names parsed in onSuccess are collected here and applied in onFinish, which also
				// runs after a failure; in that case the list is empty and nothing is appended.
				List<String> myliList = new ArrayList<String>();
				@Override
				public void onSuccess(JSONObject response) {

					super.onSuccess(response);
					
					try {
						String msg = response.getString("msg");
						String text= response.getString("text");
						// Only "0" counts as failure; any other msg is treated as success and its
						// "data" array is parsed.
						if (msg.equals("0")) {
							CustomToast.toast(InformationPicUploding.this, text);
						} else{
							CustomToast.toast(InformationPicUploding.this, text);
							JSONArray datas = response.getJSONArray("data");
							for (int i = 0; i < datas.length(); i++) {
								myliList.add(datas.getString(i));
							}
							
							// The count grows by the number of pictures selected, not by the
							// number of names the server returned.
							shul=shul+selectedPicture.size();
							
							}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFinish() {
					super.onFinish();
					adapter.addad(myliList);
					adapter.notifyDataSetChanged();
				}
				@Override
				public void onFailure(Throwable error) {
					super.onFailure(error);
					CustomToast.toast(InformationPicUploding.this,"上传失败");
				}

					
			});
		}

   

	class GridAdapter extends BaseAdapter {
		/**
		 * Every cell is a fixed 180 by 180 pixels.
		 */
		ViewGroup.LayoutParams params = new AbsListView.LayoutParams(180, 180);
		List<String> list ;
		public GridAdapter(List<String> list) {
			this.list = list;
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
		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = new ImageView(InformationPicUploding.this);
				((ImageView) convertView).setScaleType(ImageView.ScaleType.CENTER_CROP);
				convertView.setLayoutParams(params);
				// setLeft needs API 11, which is why NewApi is suppressed on this method.
				convertView.setLeft(20);
			}
			ImageLoader.getInstance().displayImage(list.get(position), (ImageView) convertView);
			// The listener is attached again on every bind so that a recycled view opens the index
			// it now shows.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					imageBrower(position, list);
					// Sets the shared static flag that shows the delete button in the viewer; it
					// stays set for later viewers.
					Constants.CAN_DELETE_PHOTOS=true;
					notifyDataSetChanged();
				}
			});
			return convertView;
		}
		/**
		 * Appends into the list the adapter wraps, which is myListon, so uploaded names are also
		 * in the returned result.
		 */
		public void addad(List<String> mlist) {
			for (int a=0;a<mlist.size();a++) {
				list.add(mlist.get(a));
			}
		}
		
		/**
		 * Request code 5 matches the deletion branch in onActivityResult.
		 */
		private void imageBrower(int position, List<String> urls) {

			Intent intent = new Intent(InformationPicUploding.this, ImagePagerActivity.class);
			intent.putStringArrayListExtra(ImagePagerActivity.EXTRA_IMAGE_URLS_ARRAY, (ArrayList<String>) urls);
			intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, position);
			startActivityForResult(intent, 5);
		}
	}

}
