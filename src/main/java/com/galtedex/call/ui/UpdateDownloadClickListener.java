package com.galtedex.call.ui;

import android.view.View;

import com.galtedex.call.R;

final class UpdateDownloadClickListener implements View.OnClickListener {

    final UpdateControlActivity activity;

    UpdateDownloadClickListener(final UpdateControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.downloadApk(activity.getString(R.string.more_wewedownload) + activity.version
                + ".apk");
    }
}
