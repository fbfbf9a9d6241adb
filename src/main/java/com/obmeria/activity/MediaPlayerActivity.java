/*
 * Plays a video bundled in the app's assets on a SurfaceView, then opens the club home screen when
 * playback completes or the skip label is tapped. The surface lifecycle drives the player:
 * surfaceCreated loads the asset and starts asynchronous preparation, and surfaceDestroyed
 * releases it. On completion, enterHome copies saved login fields from shared preferences into
 * Constants when a stored name exists, then switches screens from a background thread.
 */
package com.obmeria.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.obmeria.club.R;
import com.obmeria.util.Constants;

import java.io.IOException;

public class MediaPlayerActivity extends Activity implements SurfaceHolder.Callback {
	private SurfaceView sfv;
	private MediaPlayer mMp;
	private SurfaceHolder mHolder;

	private boolean isFinished;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.media_player_activity);
		initView();
	}

	private void initView() {
		sfv = (SurfaceView) findViewById(R.id.surfaceView1);
		TextView tv_video_skip = (TextView) findViewById(R.id.video_skip);
		mHolder = sfv.getHolder();
		mHolder.addCallback(this);
		// Fixes the surface buffer at 176 by 144 pixels rather than the view's own size.
		mHolder.setFixedSize(176, 144);
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// This first player is not used as is: surfaceCreated calls loadSrc, which resets it
		// before use.
		mMp = new MediaPlayer();

		tv_video_skip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MediaPlayerActivity.this, ClubHomeActivity.class));
				finish();
			}
		});

	}

	public void loadSrc() {
		try {
			if (mMp == null) { // 画面销毁时已释放，回来时重建
				mMp = new MediaPlayer();
			}
			// Reset returns a reused player to the idle state, where setDataSource is allowed.
			mMp.reset();
			AssetFileDescriptor afd = this.getAssets().openFd("movie/testMovie.mp4");
			// The offset and length select the video's bytes inside the asset file descriptor.
			mMp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			play();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void play() {
		// Preparation runs in the background, so playback begins only in the onPrepared callback.
		mMp.prepareAsync();
		mMp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
		mMp.setDisplay(mHolder);

		mMp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				enterHome();
			}
		});

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Loading waits for this callback because the player needs a surface to draw on.
		if (holder != null) {
			loadSrc();
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mMp != null) {
			// Frees the player's native resources when the surface goes away; loadSrc makes a new one.
			mMp.release();
			mMp = null;
		}
	}

	private void enterHome() {
		sp = getSharedPreferences("name", MODE_PRIVATE);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					if (!isFinished) {
						// A missing name yields the empty default, so it takes the else branch;
						// both branches open ClubHomeActivity, and only this one fills Constants
						// first.
						if (!sp.getString("name", "").equals("")) {
							Constants.userId = sp.getString("userid", "");
							Constants.user_token = sp.getString("user_token", "");
							Constants.group_id = sp.getString("group_id", "");
							Constants.USERURL = sp.getString("avater", "");
							Constants.USERNAME = sp.getString("realname", "");
							startActivity(new Intent(MediaPlayerActivity.this, ClubHomeActivity.class));
							finish();
						} else {
							startActivity(new Intent(MediaPlayerActivity.this, ClubHomeActivity.class));
							finish();
						}

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
