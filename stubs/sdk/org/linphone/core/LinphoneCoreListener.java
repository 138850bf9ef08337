// Stand-in for the Linphone SIP engine's event listener (org.linphone.core.LinphoneCoreListener of
// liblinphone): only the call-state event.
package org.linphone.core;

/**
 * liblinphone's listener also has registrationState and more; only callState exists here.
 */
public interface LinphoneCoreListener {

	void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message);
}
