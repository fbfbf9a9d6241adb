/*
 * Drives the first step of password recovery: the user enters a phone number, asks for an SMS
 * verification code, then submits that code for checking. Every click goes through onClick, which
 * checks field lengths before calling getcode or getmsg. Both post the phone and the shared
 * Constants.TOKEN to a remote endpoint and read "msg" and "text" from the JSON reply. A single
 * Mycount timer, created on first use and reused, locks the get-code button for sixty seconds and
 * onDestroy cancels it. When the server accepts the code, the phone number is handed to
 * ResetPassworidActivity and this screen closes.
 */
package com.obmeria.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obmeria.club.R;
import com.loopj.android.http.AsyncHttpClient;
import com.obmeria.net.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obmeria.util.Constants;
import com.galberio.easyandroid.views.CustomToast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 忘记密码
 *
 */
public class ForgetPassworidActivity extends Activity implements View.OnClickListener{
	
	public static final int SIXTY_SECONDS = 60; //60秒
	public static final int ONE_SECOND = 1;//1秒
	private CountDownTimer countDownTimer;  //计时器
	private Mycount mc;//计时器2
	
	private int leftTime = SIXTY_SECONDS;//剩余时间
	private boolean isCountingDown = false;//是否是倒计时
	
	private TextView get_code,forget_back,forget_next;
	
	private EditText Edit_code,forget_phone;
	private String id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activi_forgetpassword);

		inimview();
	}


	/**
	 * Closes the screen without sending any request, the same as the forget_back branch in
	 * onClick.
	 */
	public void backclick(View view){
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mc is created only on the first code request, so it is still null if the user never
		// asked for a code.
		if (mc != null) {
			mc.cancel(); // 倒计时随页面结束
		}
	}
	
	private void inimview() {
		forget_phone = (EditText) findViewById(R.id.forget_phone);
		Edit_code = (EditText) findViewById(R.id.Edit_code);
		get_code = (TextView) findViewById(R.id.get_code);
		forget_back = (TextView) findViewById(R.id.forget_back);
		get_code.setOnClickListener(this);
		forget_back.setOnClickListener(this);
		forget_next = (TextView) findViewById(R.id.tv_forget_next);
		forget_next.setOnClickListener(this);
		
		// The font is loaded from assets on every onCreate; createFromAsset throws at runtime if
		// the file is absent.
		Typeface fontFace = Typeface.createFromAsset(getAssets(),"fonts/FONT.TTF");
		forget_phone.setTypeface(fontFace);
		Edit_code.setTypeface(fontFace);
		get_code.setTypeface(fontFace);
		forget_next.setTypeface(fontFace);
	}

	@Override
	public void onClick(View arg0) {
		// Both fields are read on every click, even for the back button, so each branch sees the
		// current text.
		String phone=forget_phone.getText().toString();
		String code=Edit_code.getText().toString();
		switch (arg0.getId()) {
		case R.id.forget_back:
			finish();
			break;
		case R.id.get_code:
			// Only a minimum length is enforced: a 10-character entry is rejected, while any 11 or
			// more characters pass, digits or not.
			if (phone.length() < 11) {
				CustomToast.toast(this, "请输入正确的手机号码");
				return;
			}else {
				// The timer is built once, and start() restarts it from the full minute; its ticks
				// disable the button, which blocks repeat requests until onFinish.
				if(mc==null){
					mc=new Mycount(60000L, 1000L);
				}
				// The countdown starts before the request is sent, so the button locks even if the
				// request later fails.
				mc.start();
				getcode(phone);
				initDatas();
			}
			
			break;
		case R.id.tv_forget_next:
			if (phone.length() < 11) {
				CustomToast.toast(this, "请输入正确的手机号码");
				return;
			}else if(code.length()<4){
				CustomToast.toast(this, "验证码格式有误，请重新输入");
				return;
			}else {
				getmsg(phone, code);
			}
			
			break;
		default:
			break;
		}
		
	}

	/**
	 * On msg "1" a success toast is shown, otherwise the server's "text" is shown; a reply missing
	 * either key is only logged.
	 */
	public void getcode(String phon){
		String url = "https://app.service.example/v1/welcome/send_forget_verify";
		AsyncHttpClient hc = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("phone", phon);
		params.put("token", Constants.TOKEN);
		hc.post(url, params, new JsonHttpResponseHandler(){
			
			@Override
			public void onSuccess(JSONObject response) {

				super.onSuccess(response);
				
				try {
					String msg = response.getString("msg");
					String text= response.getString("text");
					if (msg.equals("1")) {
						CustomToast.toast(ForgetPassworidActivity.this, "获取验证码成功");
					} else {
						CustomToast.toast(ForgetPassworidActivity.this, text);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

				
		});
	}
	/**
	 * phone is final because the anonymous handler captures it for the Intent extra.
	 */
	public void getmsg(final String phone,String code){
		String url = "https://app.service.example/v1/welcome/check_forget_verify";
		AsyncHttpClient hc = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("verify", code);
		params.put("token", Constants.TOKEN);
		hc.post(url, params, new JsonHttpResponseHandler(){
			
			@Override
			public void onSuccess(JSONObject response) {

				super.onSuccess(response);
				
				try {
					String msg = response.getString("msg");
					String text= response.getString("text");
					if (msg.equals("1")) {
						Intent intent=new Intent(ForgetPassworidActivity.this,ResetPassworidActivity.class);
						intent.putExtra("phone", phone);
						startActivity(intent);
						// Finishing here means pressing back from the reset screen does not return
						// to this one.
						finish();
					} else {
						CustomToast.toast(ForgetPassworidActivity.this, text);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

				
		});
	}
	private void initDatas() {  
        countDownTimer = new CountDownTimer(60000,1000) {  
				
			@Override  
            public void onTick(long millisUntilFinished) {  
                leftTime = leftTime -1;  
                get_code.setText("重新获取("+leftTime+")");  
                get_code.setTextColor(getResources().getColor(R.color.style_black));
            }  
              
            @Override  
            public void onFinish() {  
                isCountingDown = false;  
               	get_code.setTextColor(getResources().getColor(android.R.color.white));  
                get_code.setText("重获短信验证码");  
            }  
        };  
    }
	
	 /*定义一个倒计时的内部类*/  
    class Mycount extends CountDownTimer {            
            /**
             * onClick constructs it with 60000 ms in total and a 1000 ms interval.
             */
            public Mycount(long millisInFuture, long countDownInterval) {  
                    super(millisInFuture, countDownInterval);            
            }            
            @Override  
            public void onFinish() {  
                    // Runs once the full minute has passed and makes the button clickable again.
                    get_code.setEnabled(true);//重新获得点击  
                    get_code.setPadding(0, 0, 0, 0);             
                    get_code.setText("获取验证码");  
            }            
            @Override  
            public void onTick(long millisUntilFinished) {
            	get_code.setEnabled(false);//禁用按钮，这时是不会响应点击事件的      
            	get_code.setPadding(0, 0, 0, 0);         
            	// Integer division gives whole seconds: 59400 ms left is shown as 59.
            	get_code.setText(millisUntilFinished / 1000+"秒后重新发送");
            }            
    }  
}
