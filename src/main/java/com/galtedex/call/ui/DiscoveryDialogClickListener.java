/*
 * Handles the two buttons of the call-choice popup. The popup is always dismissed first; then the
 * phone number saved on the activity is either dialled by the system phone app or passed to
 * LinphoneManager for an in-app call.
 */
package com.galtedex.call.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galtedex.call.R;
import com.galtedex.call.utils.StringHelper;

import org.linphone.LinphoneManager;

/**
 * 拨打电话按钮事件监听
 */
final class DiscoveryDialogClickListener implements View.OnClickListener {
	final DiscoveryWebActivity activity;

	DiscoveryDialogClickListener(DiscoveryWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.callChoicePopup.dismiss();
		switch (v.getId()) {
		case R.id.btn_sys_call:
			// 系统拨打
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ StringHelper.normalizePhone(activity.phoneNumber)));
			activity.startActivity(intent);

			break;
		case R.id.btn_take_66call:
			// 应用内拨打
			LinphoneManager.getInstance().newOutgoingCall(activity.phoneNumber,
					activity, 1);

			break;

		default:
			break;
		}
	}
}
