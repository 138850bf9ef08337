/*
 * Records uncaught exceptions to a text file and then ends the process. init must run first: it
 * stores the context and installs the single instance as the default handler for all threads. On a
 * crash the handler gathers the package version and the Build fields into the shared infos map. It
 * appends them with the stack trace to a file on external storage, waits three seconds, then kills
 * its own process.
 */
package com.galtedex.call.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.galtedex.call.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 程序崩溃记录
 * 
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	private Thread.UncaughtExceptionHandler defaultHandler;
	private static CrashHandler instance = new CrashHandler();// 单例
	private Context context;
	/**
	 * Shared between collectDeviceInfo and saveCrashLog; a key written again overwrites the
	 * earlier value.
	 */
	private Map infos = new HashMap();
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// A null throwable skips logging but still ends the process.
		if (ex != null) {
			collectDeviceInfo(context);// 取得手机信息
			saveCrashLog(ex);// 写入手机SD卡
		}
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
		}
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(1);// 非0表示异常退出
	}

	// 取得手机信息
	private void collectDeviceInfo(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				String packageVersionName = pi.versionName;
				// A missing versionName is stored as the text "null" so every value in the map
				// stays a String, as saveCrashLog casts them.
				if (packageVersionName == null)
					packageVersionName = "null";
				String versionCode = pi.versionCode + "";// 版本号
				String time = dateFormat.format(new Date());
				infos.put("date", time);
				infos.put("versionName", packageVersionName);
				infos.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			// ignore
		}
		// Each field of Build is read reflectively as name=value; a field whose value is null, or
		// that cannot be read, throws and is skipped.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				infos.put(field.getName(), field.get(null).toString());
			} catch (Exception e) {
				// ignore
			}
		}
	}

	/**
	 * @describe 保存SD卡中
	 */
	private File saveCrashLog(Throwable ex) {
		File file = null;
		FileOutputStream fos = null;

		StringBuffer sb = new StringBuffer();
		// Entries come out in HashMap order, not in the order they were put.
		for (Map.Entry entry : (Set<Map.Entry>) infos.entrySet()) {
			String key = (String) entry.getKey();
			String value = (String) entry.getValue();
			sb.append(key + "=" + value + "\n");// 每条信息后换行
		}

		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause = cause.getCause();
		}
		printWriter.close();
		String result = writer.toString();
		try {
			writer.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		sb.append(result);// 写在一起

		// Nothing is written when external storage is not mounted, and the method then returns
		// null.
		try {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				String path = Environment.getExternalStorageDirectory()
						.toString();
				String name = this.context.getString(R.string.crash_file);// 文件命名
				File crashFile = new File(path, name);
				if (!crashFile.exists()) {
					crashFile.createNewFile();
				}
				if (crashFile.exists()) {
					// Opened in append mode, so each crash adds to the same file named by the
					// crash_file string resource.
					fos = new FileOutputStream(crashFile, true);
					fos.write(sb.toString().getBytes());
					fos.close();
					fos = null;
				}
				file = crashFile;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Reached with a non-null stream only when writing failed before the close above,
			// which sets fos back to null.
			if (fos != null) {
				try {
					fos.close();
					fos = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}
}
