/*
 * Shows an image from a URL, a drawable resource or a bitmap, and resizes itself so the height
 * keeps the bitmap's aspect ratio at the current width. Both displayImage overloads can end in
 * displayBitmap, which sets new LinearLayout size parameters each time it runs.
 */
package com.galberio.obmeria.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obmeria.club.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class CustomImageView extends ImageView {

	public CustomImageView(Context context) {
		super(context);
	}
	
	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void displayImage(String picUrl) {
		// A null or empty URL shows the logo drawable directly, bypassing displayBitmap, so the
		// view's size is left unchanged.
		if (picUrl == null || picUrl.equals("")) {
			this.setImageResource(R.drawable.logo);
		} else {
			// Loading runs asynchronously, and only a completed load reaches displayBitmap, so a
			// failed load leaves the current image in place.
			ImageLoader.getInstance().loadImage(picUrl, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					displayBitmap(loadedImage);
				}
			});
		}
	}
	
	public void displayImage(int resId) {
		Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), resId);
		displayBitmap(bitmap);
	}
	
	public void displayBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		
		int displayWidth = getWidth() > 0 ? getWidth() : width; // 未布局时按图片原宽
		// Example: a 1080x720 bitmap in a view 540 wide gives 540*720/1080 = 360.
		int displayHeight = displayWidth * height / width;
		Log.d("galberio", "display width " + displayWidth+ " " + bitmap.getWidth() 
				+ ", height " + displayHeight + " " + bitmap.getHeight());
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(displayWidth, displayHeight);
		setLayoutParams(params);
		this.setImageBitmap(bitmap);
		invalidate();
	}
}
