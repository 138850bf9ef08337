/*
 * Click handler that installs the downloaded package, named by the activity's version, from the
 * app's private files directory; for example, version "1.2" gives <filesDir>/1.2.apk.
 */
package com.galtedex.call.ui;

import android.view.View;

import java.io.File;

final class UpdateInstallClickListener implements View.OnClickListener {

    final UpdateControlActivity activity;

    UpdateInstallClickListener(final UpdateControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // UpdateService 写入的文件：getFilesDir() 下的 <apkName>.apk
        activity.installApk(activity.getFilesDir().getAbsolutePath() + File.separator
                + activity.version + ".apk");
    }
}
