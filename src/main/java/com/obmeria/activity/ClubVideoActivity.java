/*
 * Shows a web page in a WebView, loading the URL passed as the "url" extra with JavaScript
 * enabled.
 */
package com.obmeria.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obmeria.club.R;

/**
 * 俱乐部视频:显示视频的网页
 */
public class ClubVideoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clubcideo);
		WebView webview = (WebView) findViewById(R.id.clubvideo);
		webview.getSettings().setJavaScriptEnabled(true);
		// With a WebViewClient set, links open inside this WebView instead of in an external
		// browser.
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(getIntent().getStringExtra("url"));
	}

	/**
	 * Closes the page and returns to the previous screen.
	 */
	public void backclick(View view) {
		finish();
	}
}
