/*
 * Click handler for a dialog button that runs one of four actions, chosen by the action code given
 * at construction, and then dismisses the dialog.
 */
package com.galtedex.call.wiget;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.galtedex.call.callback.task.Executable;
import com.galtedex.call.ui.MainTabActivity;
import com.galtedex.call.utils.NetworkChecker;

import org.linphone.LinphoneManager;

/**
 * ClassName	: CustomDialogClickListener
 * ClassDescription	: 对话框按钮点击监听器
 */
public final class CustomDialogClickListener implements View.OnClickListener {
	private int action;
	private Dialog dialog;
	private Executable callback;
	private Context context;
	private String tag = "CustomDialogListener";

	public  CustomDialogClickListener(Context context, Dialog dialog,
			Executable callback, int action) {
		this.action = action;
		this.dialog = dialog;
		this.callback = callback;
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		Log.i ( tag, "xxxxxx" );
		// Action 1 calls the number and call info that LinphoneManager holds as pending, but only
		// when a network is available; otherwise nothing is dialed.
		if ( action == 1 ) {
			Log.i ( "hy", "直拨1" );
			if ( NetworkChecker.isNetworkAvailable ( context ) ) {
				LinphoneManager manager = LinphoneManager.getInstance();
				manager.invite ( LinphoneManager.pendingNumber,
						LinphoneManager.pendingCallInfo );
			}
		}
		if ( action == 2 ) {
			Log.i ( tag, "回拨" );
			LinphoneManager.getHandler ().sendEmptyMessage ( 1 );
		}
		if ( action == 3 ) {
			Log.i ( tag, "执行311111111111111111111111" );
			if ( callback != null ) {
				callback.execute();
			}
		}
		if ( action == 4 ) {
			MainTabActivity.getHandler ().sendEmptyMessage ( 0 );
		}
		// The dialog is dismissed after any action code, known or not, and the reference is
		// dropped, so a repeated click runs the action again without dismissing twice.
		if(dialog != null){
			dialog.dismiss ();
			dialog = null;
		}
		
	}

}
