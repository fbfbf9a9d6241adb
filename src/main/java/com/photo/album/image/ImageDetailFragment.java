/*
 * Shows a single image. newInstance stores the URL in the fragment arguments. onCreateView
 * inflates the layout and hands that URL to the shared Universal Image Loader, which fills the
 * image view.
 */
package com.photo.album.image;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obmeria.club.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 显示一张图片
 */
public class ImageDetailFragment extends Fragment {

	public static ImageDetailFragment newInstance(String url) {
		ImageDetailFragment f = new ImageDetailFragment();
		Bundle args = new Bundle();
		args.putString("url", url);
		// Arguments are kept when the system recreates the fragment, unlike a value passed through
		// a constructor.
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
		// The loader works asynchronously, so the view is returned before the picture arrives.
		ImageLoader.getInstance().displayImage(getArguments().getString("url"), (ImageView) v.findViewById(R.id.image));
		return v;
	}
}
