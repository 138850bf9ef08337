package com.galtedex.call.ui;

import android.util.Log;

final class WebJsBridge {

    final WebActivity activity;

    WebJsBridge(final WebActivity activity) {
        this.activity = activity;
    }

    public final void clickOnAndroid(final int offerId) {
        activity.handler.post(new OfferWallClickRunnable(this, offerId));
    }

    public final void clickOnShare(final String q2sp) {
        activity.handler.post(new ShareInviteDialogRunnable(this, q2sp));
    }

    public final void clickOnWxPyShare(final String shareTxt) {
        WebActivity.shareTextSecond = shareTxt;
        Log.d("dianjin", "pymsg  " + WebActivity.shareTextSecond);
        activity.handler.post(new WechatInstalledCheckRunnable(this));
    }

    public final void clickOnWxShare(final String shareTxt) {
        WebActivity.shareTextFirst = shareTxt;
        Log.d("dianjin", "121212121");
        activity.handler.post(new WechatMissingCheckRunnable(this));
    }

    public final void clickOnMsgToFriend(final String q2sp) {
        activity.handler.post(new MsgToFriendRunnable(this, q2sp));
    }
}
