/*
 * Caches the image of every exchange item on external storage and records each cached file path on
 * its item, then posts message 0 so ExchangeHandler refreshes the grid. It opens network
 * connections, so it must run off the main thread. An item whose download or write fails keeps its
 * image path unset, and the loop moves on to the next item.
 */
package com.galtedex.call.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载图片
 */
final class ImageDownloadRunnable implements Runnable {
	final ExchangeActivity activity;

	ImageDownloadRunnable(ExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		for (int i = 0; i < activity.items.size(); i++) {
			String path = activity.items.get(i).getImageUrl();
			Log.d("91yh", "int !  " + activity.items.size());
			String[] paths = path.split("/");
			String filename = "";
			String cachePath = "";
			if (paths.length > 0) {
				filename = paths[paths.length - 1];
			} else {
				continue;
			}
			Log.d("91yh", "filename = " + filename);
			Log.d("91yh", "intxxxx !  " + i);
			OutputStream os = null;
			HttpURLConnection urlc = null;
			try {
				URL url = new URL(path);
				InputStream in = null;
				urlc = (HttpURLConnection) url.openConnection();
				if (urlc != null) {
					String address = "" + Environment.getExternalStorageDirectory();
					cachePath = address + "/" + "sampleapp" + "/" + filename;
					address = address + "/" + "sampleapp";
					final File cacheFile = new File(cachePath);
					in = urlc.getInputStream();
					if (cacheFile.exists()) {
						if (i < activity.items.size()) {
							activity.items.get(i).setImagePath(cachePath);
						}
						Log.d("91yh", "file exist!");
						// A continue inside try still runs finally, which disconnects the
						// connection.
						continue;
					} else {
						File dir = new File(address);
						dir.mkdir();
						cacheFile.createNewFile();
						os = new ByteArrayOutputStream();
						Bitmap bitmap = BitmapFactory.decodeStream(in);
						os = new FileOutputStream(cacheFile);
						// PNG is lossless, so compress ignores the 80 quality hint.
						if (bitmap == null || !bitmap.compress(Bitmap.CompressFormat.PNG, 80, os)) {
							// 不是图片或写入失败：删去文件，不记路径
							cacheFile.delete();
							cachePath = "";
						}
						if (bitmap != null) {
							if (!bitmap.isRecycled()) {
								bitmap.recycle();
							}
						}
					}
				} else {
					continue;
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (os != null) {
					try {
						os.close();
						System.out.println("success");
						// The path is recorded only after the file stream closes without error and
						// cachePath has survived the decode and write checks.
						if (cachePath != "") {
							activity.items.get(i).setImagePath(cachePath);
						}
					} catch (IOException e) {
						System.out.println("fail");
						e.printStackTrace();
					}
				}
				if (urlc != null) {
					urlc.disconnect();
				}
			}
		}
		// Sent once after all items, whether or not any download succeeded.
		Message message = new Message();
		message.what = 0;
		ExchangeActivity.getHandler().sendMessage(message);
	}
}
