/*
 * Loads list icons by URL. displayImage serves a hit from the memory cache on the calling thread;
 * on a miss it clears the view and submits a Loader to a shared pool of three threads, and the
 * Loader reads ImageCache's file or downloads into it. imageViews records the latest URL asked for
 * each view, and the Loader checks it before downloading and again on the main thread, so a
 * recycled row never shows another row's older image.
 */
package com.galtedex.call.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.galtedex.call.utils.ImageCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 列表图标加载：先查内存缓存，再查文件缓存，最后在后台下载
 */
final class ImageLoader {

	Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	ImageCache fileCache;
	/** 每个图标控件当前要显示的地址 */
	private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	/** 所有列表共用的下载线程 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	/**
	 * Bound to the looper of the thread that constructs the loader; decoded bitmaps are set on
	 * that thread.
	 */
	private Handler handler = new Handler();

	ImageLoader(Context context) {
		fileCache = new ImageCache(context);
	}

	void displayImage(String url, ImageView imageView) {
		// Recorded first, even for null, so any load still running for the view's previous URL is
		// discarded.
		imageViews.put(imageView, url);
		if (url == null) {
			imageView.setImageDrawable(null);
			return;
		}
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageDrawable(null);
			executor.submit(new Loader(url, imageView));
		}
	}

	private Bitmap getBitmap(String url) {
		// 同一地址一次只下载一个：共用该地址的其他行等它写完，再读文件缓存
		synchronized (url.intern()) {
			File f = fileCache.getCacheFile(url);
			Bitmap bitmap = f.exists() ? BitmapFactory.decodeFile(f.getPath()) : null;
			if (bitmap != null) {
				return bitmap;
			}
			// 不在文件缓存中：下载到文件缓存，失败时不显示（离线时静默）
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(f);
				byte[] buffer = new byte[1024];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				out.close();
				in.close();
				return BitmapFactory.decodeFile(f.getPath());
			} catch (Exception e) {
				// Deleting the partial file stops a later call from decoding a truncated image;
				// any failure, including a 10 s connect or read timeout, yields null and leaves
				// the view blank.
				f.delete();
				return null;
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}

	private boolean isReused(String url, ImageView imageView) {
		String wanted = imageViews.get(imageView);
		return wanted == null || !wanted.equals(url);
	}

	private final class Loader implements Runnable {
		final String url;
		final ImageView imageView;

		Loader(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		public void run() {
			// Skips the download when the view already wants a different URL.
			if (isReused(url, imageView)) {
				return;
			}
			final Bitmap bitmap = getBitmap(url);
			if (bitmap == null) {
				return;
			}
			// Cached even if the view has moved on, so later rows with this URL are served from
			// memory.
			memoryCache.put(url, bitmap);
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Checked again on the main thread: if the row was rebound to URL B while URL
					// A downloaded, A's bitmap is not set.
					if (!isReused(url, imageView)) {
						imageView.setImageBitmap(bitmap);
					}
				}
			});
		}
	}
}
