// Stand-in for the Linphone SIP/media engine core (org.linphone.core.LinphoneCore of liblinphone).
// Plain Java, no SIP and no media: it keeps call, mute and DTMF state only.
package org.linphone.core;

public interface LinphoneCore {

	boolean isMicMuted();

	void muteMic(boolean isMuted);

	void setVideoWindow(Object window);

	LinphoneCall getCurrentCall();

	/** Places an outgoing call to the given address. */
	LinphoneCall invite(String destination);

	void terminateCall(LinphoneCall call);

	void sendDtmf(char number);

	/** The account and password the engine registers with. */
	void setAuthInfo(String username, String password);

	void destroy();
}
