/*
 * Shows an agreement page. The caller passes a title and an xid; the title goes into the header
 * and the xid is posted to the server. The reply supplies a page URL, which the WebView then
 * loads. Links tapped inside that page keep loading in the same WebView, and both back controls
 * simply close the screen.
 */
package com.obmeria.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obmeria.club.R;
import com.loopj.android.http.AsyncHttpClient;
import com.obmeria.net.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obmeria.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

//显示协议的界面
public class AgreeMentActivity extends Activity implements View.OnClickListener{
	  
	private String title, xid;
	private TextView te_title;
	private WebView webview;
	private TextView agreement_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		te_title =(TextView) findViewById(R.id.agreement_title);
		agreement_back = (TextView) findViewById(R.id.agreement_back);
        agreement_back.setOnClickListener(this);
		webview = (WebView) findViewById(R.id.agreement_web);
		// getExtras() must be non-null, so starting this screen without extras fails here.
		title =  getIntent().getExtras().getString("title");
		xid =  getIntent().getExtras().getString("xid");
		te_title.setText(title);
		getmsg();
	}
	public void getmsg(){
		String url = "https://api.example/v1/welcome/protocol";
		AsyncHttpClient hc = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("token", Constants.TOKEN);
		params.put("xid", xid);
		hc.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				try {
					// Expects data.protocol_url. If either key is missing, the exception is only
					// printed and the WebView stays blank.
					JSONObject result_data = response.getJSONObject("data");
					String protocol_url= result_data.getString("protocol_url");
					webLoading(protocol_url);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	private void webLoading(String repuestUrl) {
		WebSettings settings = webview.getSettings();
		// JavaScript is enabled before loadUrl, so the page's scripts run on the first load.
		settings.setJavaScriptEnabled(true);
		webview.loadUrl(repuestUrl);
		// The client is attached right after loadUrl and governs link taps from the loaded page.
		webview.setWebViewClient(new HelloWebViewClient());
	}
	// 重写shouldOverrideUrlLoading方法使点击链接后不使用浏览器观看加载页面 
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
		}
	}
	public void backclick(View v) {
		finish();
	}
    @Override
    public void onClick(View v) {
        	if(agreement_back == v){
        		finish();
        	}
    }

}
