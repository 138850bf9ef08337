/*
 * Posts the given parameters to the version-check address held in the version_check string
 * resource. When the reply flags an update, it stores the details on the owning UpdateChecker and
 * opens the update page.
 */
package com.galtedex.call.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galtedex.call.R;
import com.galtedex.call.http.HttpClientUtil;
import com.galtedex.call.services.ProgressAsyncTask;
import com.galtedex.call.ui.WeWeUpdatePage;

import java.util.List;

/**
 * 取得接口应答信息，并且判断版本
 * 
 */
final class VersionCheckTask extends ProgressAsyncTask {

	private final Context context;
	private final List params;
	final UpdateChecker owner;
	

	VersionCheckTask(UpdateChecker owner, Context progressContext, Context context,
			List params) {
		super(progressContext);
		this.owner = owner;
		this.context = context;
		this.params = params;
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected final String request() {
		return HttpClientUtil.doPost(context
				.getString(R.string.version_check), params, context);
	}

	@Override
	protected final void onResult(String output) {
		if (!output.equals("") && output != null) {
			// Limit -1 keeps trailing empty fields; a reply like "0#app.apk#2048#notes" gives the
			// name app.apk, the size 2048 and the text notes.
			String fields[] = output.split("#", -1);
			if (fields[0].equals("0")) {
				Log.d("zh", fields[1] + "版本低");
				owner.apkName = fields[1];// 新程序名称
				owner.fileSize = Integer.parseInt(fields[2]);// 新程序大小
				owner.updateContent = fields[3];// 版本内容

				Intent intent = new Intent(context,
						WeWeUpdatePage.class);// 跳转到升级页面
				intent.putExtra("apkName", owner.apkName);
				intent.putExtra("filesize", owner.fileSize);
				intent.putExtra("updateContent", owner.updateContent);
				// Android requires NEW_TASK when an activity is started from a context that is not
				// an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}
	}

}
