/*
 * Entry points called from page JavaScript in WebActivity. Each method posts a runnable to
 * WebActivity.handler, so the work runs on that handler's thread instead of the calling thread.
 */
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

    public final void clickOnShare(final String text) {
        activity.handler.post(new ShareInviteDialogRunnable(this, text));
    }

    public final void clickOnWxPyShare(final String shareTxt) {
        // The text goes into a static field before posting, and the runnable gets only the bridge,
        // so a second call made before the runnable runs overwrites the text it will use.
        WebActivity.wxMomentsShareText = shareTxt;
        Log.d("dianjin", "pymsg  " + WebActivity.wxMomentsShareText);
        activity.handler.post(new WechatMomentsShareRunnable(this));
    }

    public final void clickOnWxShare(final String shareTxt) {
        // Same static handoff as the moments share: a later call before the runnable runs replaces
        // wxFriendShareText.
        WebActivity.wxFriendShareText = shareTxt;
        Log.d("dianjin", "121212121");
        activity.handler.post(new WechatFriendShareRunnable(this));
    }

    public final void clickOnMsgToFriend(final String text) {
        activity.handler.post(new MsgToFriendRunnable(this, text));
    }
}
