/*
 * Runs a paged image guide. setDataAndGroup builds one inflated image page and one indicator dot
 * per drawable resource, installs the adapter and hooks up the page listener. Auto-advance is a
 * chain of short-lived threads: each sleeps five seconds and then posts to scrollerHandler, which
 * moves one page forward and starts the next thread. The page listener keeps index, the
 * highlighted dot and the start/skip buttons in step with the visible page, whether it was reached
 * by swipe or by timer. setDataAndGroup must run before scrolling starts, since the handler and
 * listener read the lists and buttons it fills.
 */
package com.galberio.obmeria.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obmeria.club.R;
import com.galberio.easyandroid.views.CustomBtn;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class LeaderVp extends ViewPager {

	public static final String TYPE_ADV = "adv";
	public static final String TYPE_LEAD = "lead";

	private Thread thread;
	private List<LinearLayout> images = new ArrayList<LinearLayout>();
	private List<Integer> res = new ArrayList<Integer>();
	private List<ImageView> tips = new ArrayList<ImageView>();

	private CustomBtn startBtn;
	private CustomBtn skipBtn;

	private static final int TIME_NEXT = 5000; // 切换时间
	private int index = 0; // 当前显示的图片下标

	/**
	 * Runs on the thread that built the view, since the no-argument Handler binds to that thread's
	 * Looper. Advancing stops at the last page: with three pages, index 2 becomes 3, fails the
	 * bound, and no further thread is started.
	 */
	private Handler scrollerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			index += 1;
			if (index <= res.size() - 1) {
				setCurrentItem(index % res.size(), true);
				startScroll();
			}
		}
	};

	private OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Syncing index here means a manual swipe also changes where the next timed step
			// lands.
			index = position % images.size();
			setImageBackground(index);
			// Only the last page shows the start button; every other page shows skip instead.
			if (index == tips.size() - 1) {
				startBtn.setVisibility(View.VISIBLE);
				skipBtn.setVisibility(View.GONE);
			} else {
				startBtn.setVisibility(View.GONE);
				skipBtn.setVisibility(View.VISIBLE);
			}
		}

	};

	private void initDatas() {
	}

	public LeaderVp(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDatas();
	}

	public LeaderVp(Context context) {
		super(context);
		initDatas();
	}

	public void setDataAndGroup(List<Integer> datas, LinearLayout groupLl, CustomBtn startBtn, CustomBtn skipBtn) {
		this.res = datas;
		this.startBtn = startBtn;
		this.skipBtn = skipBtn;

		for (int i = 0; i < this.res.size(); i++) {
			addGroups(groupLl);
			addImages(datas.get(i));
		}

		HomePagerAdapter advPagerAdapter = new HomePagerAdapter(datas);
		setAdapter(advPagerAdapter);
		setOnPageChangeListener(onPageChangeListener);
		setCurrentItem(0);
		setImageBackground(0);
	}

	private void addGroups(LinearLayout groupLl) {
		ImageView imageView = new ImageView(getContext());
		// These 100x5 params are replaced by the wrap-content params passed to addView, which also
		// carry the 5-pixel side margins.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(100, 5);
		imageView.setLayoutParams(layoutParams);
		layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		layoutParams.leftMargin = 5;
		layoutParams.rightMargin = 5;
		imageView.setImageResource(R.drawable.icon_off);
		groupLl.addView(imageView, layoutParams);
		tips.add(imageView);
	}

	private void addImages(int res) {
		LinearLayout layout = (LinearLayout) View.inflate(getContext(), R.layout.item_image_leader, null);
		ImageView imageView = (ImageView) layout.findViewById(R.id.img_url);
		imageView.setImageResource(res);
		images.add(layout);
	}

	public void restartThread() {
		Log.d("galberio", "restart thread");
		pauseScroll();
		startScroll();
	}

	public void startScroll() {
		startThread();
	}

	private void startThread() {
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// An interrupt from pauseScroll lands in this sleep, so the message is never
					// sent and the chain ends.
					Thread.sleep(TIME_NEXT);
					scrollerHandler.sendEmptyMessage(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}

	public void pauseScroll() {
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}
	}

	public class HomePagerAdapter extends PagerAdapter {

		private List<Integer> res = new ArrayList<Integer>();

		public HomePagerAdapter(List<Integer> res) {
			this.res = res;
		}

		@Override
		public int getCount() {
			return res.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page layout itself, so an identity comparison is enough.
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(images.get(position % images.size()));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(images.get(position % images.size()), 0);
			return images.get(position % images.size());
		}
	}

	private void setImageBackground(int selectItems) {
		for (int i = 0; i < tips.size(); i++) {
			if (i == selectItems) {
				tips.get(i).setImageResource(R.drawable.icon_on);
			} else {
				tips.get(i).setImageResource(R.drawable.icon_off);
			}
		}
	}
}
