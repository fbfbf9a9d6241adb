/*
 * Shows the user's expense records in a pull-to-refresh grid, one page at a time. onCreate reads
 * userid, sets up the views and loads page 1. Each pull-up increments pag and fetches the next
 * page until an empty page sets noMoreData. getmsg posts the token, uid and page number; onSuccess
 * parses the page, and onFinish either creates the adapter for page 1 or appends to it for later
 * pages.
 */
package com.obmeria.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.obmeria.adapter.ExpenseQueryAdapter;
import com.obmeria.bean.MyWalleterBean;
import com.obmeria.club.R;
import com.loopj.android.http.AsyncHttpClient;
import com.obmeria.net.JsonHttpResponseHandler;
import com.obmeria.net.ParserJson;
import com.loopj.android.http.RequestParams;
import com.obmeria.util.Constants;
import com.galberio.easyandroid.views.CustomToast;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.List;

import org.json.JSONObject;

/**
 * Description:我的消费记录
 */
public class ExpenseQueryActivity extends Activity implements View.OnClickListener {
	private ExpenseQueryAdapter adapter;
	private PullToRefreshGridView mygridView;
	private TextView expense_title,expense_back;
	/**
	 * Page counter starting at 1; it is incremented before each pull-up fetch.
	 */
	private int pag=1;
	String uid;
	/**
	 * Set true when a page parses to an empty list and never reset here, so every later pull-up
	 * only shows a toast.
	 */
	private boolean noMoreData=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expense_query_activity);
		SharedPreferences sp=getSharedPreferences("name", MODE_PRIVATE);
		uid=sp.getString("userid", "");
		InitView();
		getmsg(pag);
	}

	public void InitView() {
		mygridView = (PullToRefreshGridView) findViewById(R.id.expensequery_grid);
		expense_title=(TextView)findViewById(R.id.expense_title);
		expense_back=(TextView)findViewById(R.id.expense_back);
		expense_back.setOnClickListener(this);
		mygridView.setOnRefreshListener(listener2);
		Typeface fontFace = Typeface.createFromAsset(getAssets(),"fonts/FONT.TTF");
		expense_title.setTypeface(fontFace);
		expense_back.setTypeface(fontFace);
	}
	/**
	 * 上拉加载，分页显示。
	 */
	PullToRefreshBase.OnRefreshListener2<GridView> listener2 = new PullToRefreshBase.OnRefreshListener2<GridView>() {

		// Pull-down does nothing; only pull-up loads data.
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
			if(noMoreData){
				CustomToast.toast(ExpenseQueryActivity.this, "亲没有更多数据");	
				mygridView.onRefreshComplete();
			}else{
				pag++;
				getmsg(pag);
				// The request is asynchronous, so the refresh indicator is closed before the
				// response arrives.
				mygridView.onRefreshComplete();
			}
		}
	};
	/**
	 * The pag parameter shadows the field, and onFinish uses it to choose between creating the
	 * adapter and appending to it.
	 */
	public void getmsg(final int pag){
		String page=String.valueOf(pag);
		// --获取---全部---数据
		String url = "https://app.club.example/v1/pay/paylog";
		AsyncHttpClient hc = new AsyncHttpClient();
			RequestParams params=new RequestParams();
			params.put("token", Constants.TOKEN);
			params.put("uid", uid);
			params.put("p", page);
			hc.post(url,params, new JsonHttpResponseHandler() {
				// Holds the parsed page between onSuccess and onFinish; it stays null if onSuccess
				// did not run.
				List<MyWalleterBean> list;
				@Override
				public void onSuccess(JSONObject response) {
					super.onSuccess(response);
					ParserJson pj = new ParserJson();
					list = pj.getExpenseQuery(response);
					if(list.size()==0){
						noMoreData=true;
					}
				}
				@Override
				public void onFinish() {
					super.onFinish();
					// For example, an empty page 1 shows the no-records toast and sets no adapter,
					// while an empty page 3 appends nothing.
					if(pag==1){
						if(noMoreData){
							CustomToast.toast(ExpenseQueryActivity.this, "亲，还没有你的消费记录");	
						}else{
							adapter = new ExpenseQueryAdapter(ExpenseQueryActivity.this, list);
							mygridView.setAdapter(adapter);
						}
					}else{
						if(!noMoreData){
							// Appends the new page to the adapter that was created for page 1.
							adapter.addlist(list);
							adapter.notifyDataSetChanged();
						}
					}
				}
			});
	}
	/**
	 * Finishes the screen the same way the back text does in onClick.
	 */
	public void backclick(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		if(expense_back==v){
			finish();
		}
	}
}
