/*
 * Image button that, on click, starts an outgoing call to the number in an attached AddressText
 * when a network is available, or shows an offline toast when none is connected.
 */
package com.galtedex.call.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.galtedex.call.R;
import com.galtedex.call.utils.NetworkChecker;
import com.galtedex.call.utils.NetworkUtils;
import com.galtedex.call.utils.StringHelper;

import org.linphone.LinphoneManager;
import org.linphone.ui.AddressText;

public class VideoCallButton extends ImageButton implements View.OnClickListener{
	AddressText addressText;
	private OnClickListener externalClickListener;

	boolean callEnabled;

	public VideoCallButton(Context context, AttributeSet attrs) {
		super ( context, attrs );
		setOnClickListener ( this );
		callEnabled = true;
	}

	// The dial screen hands over its number field; without it a click places no call.
	public void setAddressText(AddressText addressText) {
		this.addressText = addressText;
	}

	public void onClick(View v) {
		// The button is disabled for the length of this handler and re-enabled at its end.
		setEnabled ( false );
		Context context = getContext ();
		if ( NetworkChecker.isNetworkAvailable ( context ) ) {
			LinphoneManager manager = LinphoneManager.getInstance ();
			String number = null;
			if ( addressText != null && addressText.getText() != null) {
				number = addressText.getText().toString ();
				// With a core present and a blank number, the field is filled with its default
				// value and no call is placed on this click; otherwise newOutgoingCall runs, even
				// for a blank number when there is no core.
				if ( LinphoneManager.getLc() != null && StringHelper.isBlank ( number ) ) {
					addressText.setDefaultValue ();
					number = addressText.getText().toString ();
				} else {
					manager.newOutgoingCall ( number, getContext(), 1 );
				}
			}
		}else if (!NetworkUtils.isConnected ( context )){
			Toast.makeText(context, context.getString(R.string.xmpp_offline), Toast.LENGTH_SHORT).show();
		}
		if ( externalClickListener != null ) {
			externalClickListener.onClick ( v );
		}
		setEnabled ( true );
	}
}
