/*
 * Lets a user sign in either with a mobile number and password posted to a login endpoint, or
 * through WeChat authorization via ShareSDK. Clicks arrive at onClick, which validates the fields
 * before getMessage posts them. A successful JSON reply fills static session fields in Constants,
 * mirrors them into the "name" preferences file, and replaces the home screen. The WeChat path
 * authorizes the platform with this activity as listener. Each callback packs an outcome code into
 * a Message that UIHandler hands to handleMessage, which shows a toast and opens the home screen
 * on success.
 */
package com.obmeria.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.obmeria.club.R;
import com.loopj.android.http.AsyncHttpClient;
import com.obmeria.net.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obmeria.util.Constants;
import com.galberio.easyandroid.views.CustomToast;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */

public class LoginActivity extends Activity  implements View.OnClickListener,PlatformActionListener, Handler.Callback{
    private TextView login,login_back , text_register,forget_password, tv_weixinlogin ;
    private ImageView phone_icon;
    private SharedPreferences sp ;
    private EditText ed_mobile ,ed_passworid;

    /**
     * Public static reference to the most recently created instance, assigned in onCreate.
     */
    public static LoginActivity this_main = null;
    /**
     * Shared by all three platform callbacks; handleMessage branches on arg1 rather than on this
     * value.
     */
    private static final int MSG_ACTION_CCALLBACK = 2;
    /**
     * Filled from the platform's PlatformDb in onComplete after WeChat authorization succeeds.
     */
    private String UserName, UserIcon, UserId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this_main=LoginActivity.this;
        // Opens the private preferences file that getMessage later writes the session into, so it
        // must be set before any login reply arrives.
        sp = getSharedPreferences("name", MODE_PRIVATE);
            setContentView(R.layout.activity_login);
        // Must follow setContentView, since every lookup inside reads views from that layout.
        inimview();
    }
    /**
     * 初始化控件
     */
    public void inimview(){
        login = (TextView)findViewById(R.id.img_login);
        login_back = (TextView) findViewById(R.id.login_back);
        text_register = (TextView) findViewById(R.id.register);
        forget_password = (TextView) findViewById(R.id.forget_password);
        ed_mobile = (EditText) findViewById(R.id.ed_mobile);
        ed_passworid = (EditText) findViewById(R.id.Edit_passworid);
        //自定义字体
        Typeface fontFace=Typeface.createFromAsset(getAssets(), "fonts/FONT.TTF");
        text_register.setTypeface(fontFace);
        login.setTypeface(fontFace);
        forget_password.setTypeface(fontFace);
        ed_mobile.setTypeface(fontFace);
        ed_passworid.setTypeface(fontFace);

        login.setOnClickListener(this);
        login_back.setOnClickListener(this);
        text_register.setOnClickListener(this);
        forget_password.setOnClickListener(this);
        tv_weixinlogin = (TextView) findViewById(R.id.tv_weixinlogin);
        tv_weixinlogin.setOnClickListener(this);
    }

    /**
     * 自定义返回按钮
     */
    public void backclick (View view){
        finish();
    }
    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Both field values are read on every click, though only the login case uses them.
        String name = ed_mobile.getText().toString();
        String paswrid = ed_passworid.getText().toString();
        switch (v.getId()) {
            case R.id.login_back:
                finish();
                break;

            case R.id.img_login:
                // Checks run in order and stop at the first failure: a 10-digit entry gets the
                // phone prompt, an 11-digit number with an empty password gets the password
                // prompt, and a 5-character password gets the 6–16 hint; only a password of 6 or
                // more characters reaches the request.
                if (name.length()<11){
                    CustomToast.toast(this, "请输入正确的手机号码");
                }else if (paswrid.length()==0){
                    CustomToast.toast(this,"请输入密码");
                }else if (paswrid.length()<6){
                    CustomToast.toast(this,"请输入6-16位密码");
                }else {
                    getMessage(name,paswrid);
                }
                break;
            case R.id.register:          //跳转到注册界面
                Intent register = new Intent(this, RegisterActivity.class);
                startActivity(register);
                break;

            case R.id.forget_password:
                Intent forget = new Intent(this,ForgetPassworidActivity.class);
                startActivity(forget);
                break;

            case R.id.tv_weixinlogin:      //微信登录
                // Initializes ShareSDK on each tap, then authorizes WeChat with this activity as
                // listener, so the outcome returns through onComplete, onError or onCancel.
                ShareSDK.initSDK(this);
                Platform wechat = ShareSDK.getPlatform(this, Wechat.NAME);
                wechat.setPlatformActionListener(this);
                wechat.authorize();
                break;
        }
    }

    /**
     * Posts username, pwd, the app token from Constants and dev_type "2" as form parameters; a
     * reply whose msg is "0" is a failure whose text is shown, and any other msg means success
     * with a data object.
     */
    public void getMessage (final String name , final String passworid ){
        String url = "https://app.club.example/v1/welcome/login";
        AsyncHttpClient hc = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("username",name);
        params.put("pwd",passworid);
        params.put("token",Constants.TOKEN);
        params.put("dev_type","2");

        hc.post(url, params, new JsonHttpResponseHandler() {
            /*请求成功时*/
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    String  msg   = response.getString("msg");
                    String text = response.getString("text");
                    // Both msg and text must be present, otherwise getString throws and the catch
                    // only prints the trace, leaving the user with no toast.
                    if(msg.equals("0")){
                        CustomToast.toast(LoginActivity.this,text);
                    }else{
                        JSONObject obj = response.getJSONObject("data");
                        CustomToast.toast(LoginActivity.this,"登录成功");
                        // The session values go into static fields in Constants for the running
                        // process, and the same values are then written to preferences.
                        Constants.userId =obj.getString("userid");
                        Constants.user_token = obj.getString("user_token");
                        Constants.group_id = obj.getString("group_id");
                        Constants.USERURL = obj.getString("avater");
                        Constants.USERNAME = obj.getString("realname");
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("name",name);
                        // Drops any entry under "password", so only the number and the returned
                        // session data persist.
                        editor.remove("password");
                        editor.putString("userid",obj.getString("userid"));
                        editor.putString("user_token",obj.getString("user_token"));
                        editor.putString("group_id",obj.getString("group_id"));
                        editor.putString("avater",obj.getString("avater"));
                        editor.putString("realname",obj.getString("realname"));
                        // commit writes synchronously, so the stored session exists before the
                        // home screen starts.
                        editor.commit();
                        Intent zhuye = new Intent(LoginActivity.this,ClubHomeActivity.class);
                        zhuye.putExtra("text","0");
                        startActivity(zhuye);
                        finish();
                        // Closes the home screen instance held in its static this_main field, so
                        // the one just started takes its place.
                        ClubHomeActivity.this_main.finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            /*请求完成时 请求成功或者失败*/
            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // arg1 3 marks cancel; arg2 carries the platform action and obj the platform.
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }
    @Override
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> res) {
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        // arg1 1 marks success; the message goes out before the user fields are read from the
        // platform database below.
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
        System.out.println(res);
        Log.e("this", "返回参数" + res);
        PlatformDb db = platform.getDb();

        UserName = db.getUserName();// 用户名
        UserIcon = db.getUserIcon();// 头像
        UserId = db.getUserId(); //openid
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        throwable.printStackTrace();
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 2;
        msg.arg2 = action;
        // obj holds the throwable rather than the platform, because handleMessage inspects its
        // class name.
        msg.obj = throwable;
        UIHandler.sendMessage(msg, this);
        ShareSDK.logDemoEvent(4, platform);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Dispatches on the outcome code set by the callbacks: 1 success, 2 error, 3 cancel; any
        // other code does nothing.
        switch (msg.arg1) {
            case 1: { // 成功
                CustomToast.toast(this, "登录成功");
                Intent intent = new Intent(LoginActivity.this, ClubHomeActivity.class);
                startActivity(intent);
            }
            break;
            case 2: { // 失败
                CustomToast.toast(this, "登录失败");

                // Matched by simple class name, so a missing or unsupported WeChat client adds an
                // install prompt after the failure toast.
                String expName = msg.obj.getClass().getSimpleName();
                if ("WechatClientNotExistException".equals(expName)
                        || "WechatTimelineNotSupportedException".equals(expName)
                        || "WechatFavoriteNotSupportedException".equals(expName)) {
                    CustomToast.toast(this, "请安装微信客户端");
                }
            }
            break;
            case 3: {
                CustomToast.toast(this, "取消登录");
            }
            break;
        }
        // Returns false in every case.
        return false;
    }

}
