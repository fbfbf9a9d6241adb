/*
 * Offers an app update. checkUpdateInfo shows a notice with the new version and message, and the
 * notice's download button opens a progress dialog; downApp skips the notice and opens that
 * progress dialog directly. Either way, a background thread streams updateUrl into a fixed file
 * under the SD path, sharing progress and interceptFlag with the UI. mHandler turns the thread's
 * messages into progress-bar updates and, at the end, an installer launch. The object must be
 * created on the main thread, because mHandler binds to the Looper of the thread that creates it.
 */
package com.obmeria.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obmeria.club.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateManager {

	/* 下载中 */
	private static final int DOWN_UPDATE = 1;
	/* 下载结束 */
	private static final int DOWN_OVER = 2;

	/**
	 * Computed once when the class loads, so every instance writes to the same file and overwrites
	 * any earlier download.
	 */
	private final static String savePath = Util.getSDPath()+"/"+"obmeria" ;
	private final static String saveFileName = savePath + "/NiceUpdate.apk";

	/* 进度条 */
	private ProgressBar mProgress;

	private int progress;// 进度

	private Thread downLoadThread; // 下载线程

	private boolean interceptFlag = false;// 用户取消下载

	private TextView tv_progress;
	private TextView tv_title;
	private TextView tv_msg;
	private TextView tv_cancel_net;
	private TextView tv_ok_net;
	private TextView tv_dialog_title;
	private TextView tv_cancel_down;
	private AlertDialog mbuild;
	
	private Context mContext;
    
	private String updateUrl="";
	private String msg="";
	private String newv="";
	
	/**
	 * Only stores its arguments; no dialog or download starts until checkUpdateInfo or downApp is
	 * called.
	 */
	public UpdateManager(Context context,String updateUrl,String newv,String msg) {
		mContext = context;
		this.msg = msg;
		this.newv = newv;
		this.updateUrl = updateUrl;
	}

	/**
	 * 显示新版本提示
	 */
	public void checkUpdateInfo() {
			showNoticeDialog();
		}
	
	public void downApp(){
		showDownAppDialog();
	}

	/**
	 * 
	 * 显示提示软件更新对话框
	 */
	
	private void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		AlertDialog build = builder.create();
		Window window = build.getWindow();
		// The content view is set only after show(), because AlertDialog installs its own layout
		// when it is first shown and would otherwise replace it.
		build.show();
		window.setContentView(R.layout.layout_dialog_net);
		tv_title = (TextView) window.findViewById(R.id.tv_title);
		tv_title.setText("检测到新版本（最新版本号："+newv+"）");
		tv_msg = (TextView) window.findViewById(R.id.tv_msg);
		tv_msg.setText(msg);
		tv_ok_net = (TextView) window.findViewById(R.id.tv_ok_net);
		tv_cancel_net = (TextView) window.findViewById(R.id.tv_cancel_net);
		tv_ok_net.setText("下载更新");
		tv_cancel_net.setText("以后再说");
		tv_ok_net.setOnClickListener(new myOnClickListener(build,1));
		tv_cancel_net.setOnClickListener(new myOnClickListener(build,0));
	
	}
	
	class myOnClickListener implements View.OnClickListener{
		AlertDialog build = null;
		int flags = 0;
		public myOnClickListener(AlertDialog build,int flags) {
			this.build = build;
			this.flags = flags;
		}
		@Override
		public void onClick(View v) {
			build.cancel();
			// Case 0 falls through to default, so the later button only closes the notice.
			switch (flags) {
			case 0:
				
			default:
				break;
			case 1:
				showDownloadDialog();
				break;
			}
		}
	}
	
	class mOnClickListener implements View.OnClickListener{
		AlertDialog build = null;
		public mOnClickListener(AlertDialog build) {
			this.build = build;
		}
		@Override
		public void onClick(View v) {
			build.cancel();
			// The download loop reads this flag after each chunk, so cancelling stops it at the
			// next chunk boundary, leaves a partial file and never triggers installation.
			interceptFlag = true;
		}
	}
	
	private void showDownAppDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		mbuild = builder.create();
		Window window = mbuild.getWindow();
		mbuild.show();
		window.setContentView(R.layout.layout_dialog_net);
		tv_dialog_title =  (TextView) window.findViewById(R.id.tv_dialog_title);
		mProgress = (ProgressBar) window.findViewById(R.id.progress);
		tv_progress = (TextView) window.findViewById(R.id.tv_progress);
		tv_cancel_down = (TextView) window.findViewById(R.id.tv_cancel_down);
		tv_dialog_title.setText("正在下载推荐应用...");
		tv_cancel_down.setOnClickListener(new mOnClickListener(mbuild));
		// Not cancelable, so back presses and outside taps cannot dismiss it; only the cancel text
		// or the end of the download closes it.
		mbuild.setCancelable(false);
		downloadApk();
	}

	
	private void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		mbuild = builder.create();
		Window window = mbuild.getWindow();
		mbuild.show();
		window.setContentView(R.layout.layout_dialog_down);
		mProgress = (ProgressBar) window.findViewById(R.id.progress);
		tv_progress = (TextView) window.findViewById(R.id.tv_progress);
		tv_cancel_down = (TextView) window.findViewById(R.id.tv_cancel_down);
		tv_cancel_down.setOnClickListener(new mOnClickListener(mbuild));
		mbuild.setCancelable(false);
		downloadApk();
	}
	

	/**
	 * 下载apk
	 */

	private void downloadApk() {
		downLoadThread = new Thread(mdownApkRunnable);
		downLoadThread.start();
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				mProgress.setProgress(progress);
				tv_progress.setText(progress+"%");
				break;
			case DOWN_OVER:
				installApk();
				break;
			default:
				break;
			}
		};
	};

	private Runnable mdownApkRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				URL url = new URL(updateUrl);

				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();

				File file = new File(savePath);
				if (!file.exists()) {
					file.mkdirs();
				}
				File apkFile = new File(saveFileName);
				FileOutputStream fos = new FileOutputStream(apkFile);
				int count = 0;
				byte buf[] = new byte[1024];
				do {
					int numread = is.read(buf);
					count += numread;
					// Example: with a 2048-byte body, the first 1024-byte chunk gives
					// 1024/2048*100 = 50.
					progress = (int) (((float) count / length) * 100);
					mHandler.sendEmptyMessage(DOWN_UPDATE);
					// read returns -1 at end of stream, which marks completion and queues the
					// install message.
					if (numread <= 0) {
						// 下载完成通知安装
						mHandler.sendEmptyMessage(DOWN_OVER);
						mbuild.cancel();
						break;
					}
					fos.write(buf, 0, numread);
				} while (!interceptFlag);// 点击取消就停止下载.
				fos.close();
				is.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * 安装APK文件
	 */
	private void installApk() {
		File apkfile = new File(saveFileName);
		// A missing file ends the method silently, with no installer shown.
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		// A file URI with the package-archive MIME type lets the system route the intent to the
		// package installer.
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		mContext.startActivity(i);
	}
}
