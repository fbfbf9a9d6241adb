/*
 * Builds the personal tab: a login label, an avatar and entries for profile, wallet and settings,
 * all wired to one click handler. InitView reads the user id, group id, name and avatar URL from
 * the "name" preferences when the view is created. onClick uses those values to choose a screen.
 * An empty user id sends every entry except settings to LoginActivity.
 */
package com.obmeria.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmeria.activity.LoginActivity;
import com.obmeria.activity.MyInformationActivity;
import com.obmeria.activity.PayModeActivity;
import com.obmeria.activity.SystemsetActivity;
import com.obmeria.club.R;
import com.galberio.easyandroid.views.CustomToast;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyFragment extends Fragment implements View.OnClickListener{

	private View view;
	private TextView login,my,my_money,system;
	private ImageView  img_my,img_money,img_system;
	 /**
	  * Static, so it holds the avatar view of the most recently created instance.
	  */
	 public static ImageView img;
	String uid,group_id,username,userurl;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.my_fragment, container, false);
		InitView();
		return view;
	}

	public void InitView() {
		login = (TextView) view.findViewById(R.id.tv_my_login);
		my = (TextView) view.findViewById(R.id.tv_my);
		my_money = (TextView) view.findViewById(R.id.tv_my_money);
		system = (TextView) view.findViewById(R.id.tv_my_system);
		img = (ImageView) view.findViewById(R.id.img_my_login);
		img_my = (ImageView) view.findViewById(R.id.img_my);
		img_money = (ImageView) view.findViewById(R.id.img_my_money);
		img_system = (ImageView) view.findViewById(R.id.img_my_system);
		// These values are read once per view creation, so changes made later in preferences show
		// only after the view is rebuilt.
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("name", Context.MODE_PRIVATE);
		uid = sharedPreferences.getString("userid", "");
		group_id = sharedPreferences.getString("group_id", "");
		// When "realname" is missing, the default label is shown in its place.
		username = sharedPreferences.getString("realname","登    录");
		userurl = sharedPreferences.getString("avater", "");
		if(username!=null){
			// Loads the stored avatar URL into the avatar view; an empty URL comes from the ""
			// default.
			ImageLoader.getInstance().displayImage(userurl, img);
			login.setText(username);
		}
		login.setOnClickListener(this);
		img_my.setOnClickListener(this);
		img_money.setOnClickListener(this);
		img_system.setOnClickListener(this);
		img.setOnClickListener(this);
		
		// Loads a font from assets/fonts/FONT.TTF and applies it to the four labels.
		Typeface fontFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/FONT.TTF");  
		login.setTypeface(fontFace);
		my.setTypeface(fontFace);
		my_money.setTypeface(fontFace);
		system.setTypeface(fontFace);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_my_login:
			// With a user id, the avatar opens MyInformationActivity for that id as "fuid";
			// without one, it opens the login screen.
			if(uid!=null&&!uid.equals("")){
				Intent information = new Intent(getActivity(), MyInformationActivity.class);
				information.putExtra("fuid", uid);
				startActivity(information);
			}else{
				Intent login = new Intent(getActivity(), LoginActivity.class);
				startActivity(login);
			}
			break;
		case R.id.tv_my_login:
			// The label only acts when there is no user id; a tap while the id is set does
			// nothing.
			if(uid==null||uid.equals("")){
			Intent login = new Intent(getActivity(), LoginActivity.class);
			startActivity(login);
			}
			break;
		case R.id.img_my:
			if(uid!=null&&!uid.equals("")){
				Intent my =new Intent(getActivity(), MyInformationActivity.class);
				my.putExtra("fuid", uid);
				startActivity(my);
			}else{
				Intent login = new Intent(getActivity(), LoginActivity.class);
				startActivity(login);
			}
			break;
		case R.id.img_my_money:
			if(uid!=null&&!uid.equals("")){
				// When group_id is "20", a toast is shown instead of opening PayModeActivity.
				if(group_id.equals("20")){
					CustomToast.toast(getActivity(), "对不起你不是企业家无法使用改功能");
				}else{
				Intent mywallet =new Intent(getActivity(), PayModeActivity.class);
				startActivity(mywallet);
				}
			}else{
				Intent login = new Intent(getActivity(), LoginActivity.class);
				startActivity(login);
			}
			break;
		// Settings opens whether or not a user id is stored.
		case R.id.img_my_system:
			Intent shez =new Intent(getActivity(), SystemsetActivity.class);
			startActivity(shez);
			break;

		default:
			break;
		}
	}

}
