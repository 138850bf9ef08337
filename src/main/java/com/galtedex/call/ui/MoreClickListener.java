/*
 * One click handler shared by every row of the "more" settings screen. It switches on the clicked
 * view's id to start the matching activity, show the city-code dialog, check for updates, show the
 * about screen or help, or ask to exit. Every case returns early, so only the exit row reaches the
 * confirmExit call after the switch.
 */
package com.galtedex.call.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.galtedex.call.R;
import com.galtedex.call.utils.NetworkUtils;

final class MoreClickListener implements View.OnClickListener {
	/**
	 * Holds the last intent built for the rows that add extras; the other rows build throwaway
	 * intents inline.
	 */
	Intent intent;
	final MoreActivity activity;

	MoreClickListener(MoreActivity activity) {
		this.activity = activity;
		this.intent = null;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		// Unknown ids return at once, so they never reach the exit confirmation below the switch.
		default:
			return;
		case R.id.more_recharge_account_rl:
			this.intent = new Intent(this.activity.context,
					RechargeActivity.class);
			this.intent.putExtra("from", "more");
			this.activity.startActivity(this.intent);
			return;
		case R.id.more_send_account_rl:
			// Sharing credit needs a bound phone: an empty "bind_phone" preference, for example
			// before BindPhoneTask has succeeded, shows a toast instead of opening ShareMoney.
			if (this.activity.prefs.getString("bind_phone", "").equals(""))
				Toast.makeText(this.activity.context, "没有绑定号码,不能进行话费共享！", Toast.LENGTH_SHORT)
						.show();
			else
				this.activity.startActivity(new Intent(this.activity.context,
						ShareMoney.class));
			return;
		case R.id.more_change_account_rl:
			this.activity.startActivity(new Intent(this.activity.context,
					ChangeAccountActivity.class));
			return;
		case R.id.more_gettime:
			this.activity.startActivity(new Intent(this.activity.context,
					GetFreesTimeActivity.class));
			return;
		case R.id.more_person_info_rl:
			this.activity.startActivity(new Intent(this.activity.context,
					QueryMoneyActivity.class));
			return;
		case R.id.more_modify_pwd_rl:
			this.activity.startActivity(new Intent(this.activity.context,
					MoreSetPassworkActivity.class));
			return;
		case R.id.more_city_code_set_rl:
			// Dialog id 1 is the city-code dialog, whose positive button CityCodeDialogListener
			// saves.
			this.activity.showDialog(1);
			return;
		case R.id.more_bind_rl:
			this.intent = new Intent(this.activity.context,
					BindNumberActivity.class);
			// The "setting_bind" extra marks that BindNumberActivity was opened from settings
			// rather than from another path.
			this.intent.putExtra("setting_bind", true);
			this.activity.startActivity(this.intent);
			return;
		case R.id.more_msg:
			this.intent = new Intent(this.activity.context,
					SystemMsgActivity.class);
			this.activity.startActivity(this.intent);
			return;
		case R.id.more_boda_set:
			this.activity.startActivity(new Intent(this.activity.context,
					CallStyleSettingActivity.class));
			return;
		case R.id.more_soft_update_rl:
			MoreActivity.checkUpdate(this.activity);
			return;
		case R.id.more_about_rl:
			MoreActivity.showAbout(this.activity);
			return;
		case R.id.more_help_rl:
			// Help opens only when NetworkUtils reports a connection; otherwise the no-network
			// toast is shown.
			if (NetworkUtils.isConnected(this.activity.context)) {
				MoreActivity.openHelp(this.activity);
				return;
			}
			Toast.makeText(this.activity.context, R.string.init_reg_not_net, Toast.LENGTH_SHORT)
					.show();
			return;
		// This case is empty, so control leaves the switch and reaches the exit confirmation.
		case R.id.more_exit_rl:
		}
		MoreActivity.confirmExit(this.activity,
				this.activity.exitMessage);
	}
}
