/*
 * Application subclass that runs once per process start. It stores itself as a static singleton,
 * loads a font from assets, starts the push SDK, registers the custom toast layout and configures
 * the global image loader. getInstance returns null until onCreate has run. Other code reads the
 * loaded font through getTypeface.
 */
package com.obmeria;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import com.obmeria.club.R;
import com.galberio.easyandroid.FFApplication;
import com.galberio.easyandroid.views.CustomToast;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class MainApp extends FFApplication {
	private static MainApp instance;
	private Typeface typeface;
	public static DisplayImageOptions defaultOptions = null;
	public static DisplayImageOptions userOptions = null;
	private File cacheDir = null;
	private ImageLoaderConfiguration config = null;
	
	public static MainApp getInstance() {
		return instance;
	}
	private void initToasts() {
		CustomToast.inits(R.layout.view_toast, R.id.tv_toast);
	}
	@Override
	public void onCreate() {
		super.onCreate();
		// Stored before the later init steps, so anything they trigger can already call
		// getInstance.
		instance = (MainApp) getApplicationContext();
		// Loaded once here. getTypeface returns this same object until setTypeface replaces it.
		typeface = Typeface.createFromAsset(
				instance.getAssets(), "fonts/FONT.TTF"); 
		//初始化个推推送
		
		push();
		initToasts();
		initImageLoader();
	}
	public void push(){
		PushManager.getInstance().initialize(this.getApplicationContext());
	}
	
	//初始化图片加载器
	public void initImageLoader() {
		// The disk cache lives in the app cache directory that StorageUtils returns.
		cacheDir = StorageUtils.getCacheDirectory(this.getApplicationContext());
		// Images are cached in memory and on disk and read with EXIF orientation. They are
		// downsampled by an integer factor and kept as RGB_565, which uses 2 bytes per pixel. The
		// same placeholder drawable shows while loading, for an empty URI and on failure.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageOnLoading(R.drawable.icon_default)
		.showImageForEmptyUri(R.drawable.icon_default)
		.showImageOnFail(R.drawable.icon_default)
		.build();
		// The memory cache uses weak references, caps decoded images at 480x800 and has a
		// 2,097,152-byte budget (2*1024*1024). The disk cache holds up to 50 MB or 1000 files.
		// This must run before any ImageLoader.displayImage call elsewhere.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
		.memoryCacheExtraOptions(480, 800)
		.memoryCache(new WeakMemoryCache())
		.memoryCacheSize(2 * 1024 * 1024)
		.discCache(new UnlimitedDiscCache(cacheDir))
		.discCacheSize(50 * 1024 * 1024).discCacheFileCount(1000)
		.defaultDisplayImageOptions(options)
		.build();
		ImageLoader.getInstance().init(config);
	}
	public Typeface getTypeface() {
		return typeface;
	}
	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
	}
	
}
