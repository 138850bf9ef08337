/*
 * Validates the registration form and then submits it. Checks run in order: protocol box, code
 * field, phone field, then the accountValid flag and pwdsMatch. Each failed check shows a toast
 * and stops.
 */
package com.galtedex.call.ui;

import android.view.View;
import android.widget.Toast;

import com.galtedex.call.R;

final class RegisterClickListener implements View.OnClickListener {

    final RegisterActivity activity;

    RegisterClickListener(final RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        if (!activity.protocolCheck.isChecked()) {
            Toast.makeText(activity.hostContext, R.string.forein_reg_protocol_failtrue,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // The code field is checked before the phone, so when both are empty only the code prompt
        // is shown.
        if (activity.verCodeEdit.getText().toString().equals("")) {
            Toast.makeText(activity.hostContext, "请输入验证码", Toast.LENGTH_LONG).show();
        } else if (!activity.phoneEdit.getText().toString().equals("")) {
            // 需要校验电话号码。密码是否合法
            if (activity.accountValid && activity.pwdsMatch()) {
                // Reached only when accountValid and pwdsMatch both hold. accountValid is set by
                // RegisterFocusListener when the phone field loses focus, so edits made without
                // leaving the field are not checked again here.
                activity.submitRegister(activity.hostContext, activity.buildRegisterParams());
            } else {
                Toast.makeText(activity.hostContext, R.string.register_failtrue, Toast.LENGTH_LONG)
                        .show();
            }
        } else {
            // An empty phone gets the same generic failure toast as an invalid account.
            Toast.makeText(activity.hostContext, R.string.register_failtrue, Toast.LENGTH_LONG)
                    .show();
        }
    }
}
