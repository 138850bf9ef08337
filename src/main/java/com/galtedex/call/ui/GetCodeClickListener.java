/*
 * Guards the get-code button. The protocol box must be ticked and the phone field must be
 * non-empty before the activity sends the verification-code request.
 */
package com.galtedex.call.ui;

import android.view.View;
import android.widget.Toast;

import com.galtedex.call.R;

final class GetCodeClickListener implements View.OnClickListener {

    final RegisterActivity activity;

    GetCodeClickListener(final RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // The protocol check runs first, so an unticked box shows its toast even when the phone
        // field is also empty.
        if (!activity.protocolCheck.isChecked()) {
            Toast.makeText(activity.hostContext, R.string.forein_reg_protocol_failtrue,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the exact empty string is refused, so a phone field holding only spaces still sends
        // a request.
        if (!activity.phoneEdit.getText().toString().equals("")) {
            activity.sendCode(activity.hostContext, activity.buildCodeParams());
        } else {
            Toast.makeText(activity.hostContext, "请输入电话号码", Toast.LENGTH_LONG).show();
        }
    }
}
