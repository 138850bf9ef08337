// Stand-in for the Linphone SIP/media engine (org.linphone.core.LinphoneCoreImpl of liblinphone).
// Plain Java, no SIP and no media: it keeps the current call, mute and DTMF state and
// reports call-state changes to its listener, on the thread that made the change.
// There is no far end: remoteAccept() and remoteTerminate() play the remote party's answer and
// hang-up (for the test host).
package org.linphone.core;

public class LinphoneCoreImpl implements LinphoneCore {

	private final LinphoneCoreListener listener;
	private LinphoneCall currentCall;
	private boolean micMuted;
	private final StringBuilder dtmfSent = new StringBuilder();

	public LinphoneCoreImpl(LinphoneCoreListener listener) {
		this.listener = listener;
	}

	public synchronized boolean isMicMuted() {
		return micMuted;
	}

	public synchronized void muteMic(boolean isMuted) {
		micMuted = isMuted;
	}

	/**
	 * Ignored; liblinphone renders the remote video into this window.
	 */
	public void setVideoWindow(Object window) {
	}

	public synchronized LinphoneCall getCurrentCall() {
		return currentCall;
	}

	public LinphoneCall invite(String destination) {
		LinphoneCall call;
		synchronized (this) {
			call = new LinphoneCall(destination);
			currentCall = call;
			dtmfSent.setLength(0);
		}
		// Both states fire before invite returns; liblinphone reports them later, from iterate(),
		// as the network answers.
		changeState(call, LinphoneCall.State.OutgoingProgress, "Calling " + destination);
		changeState(call, LinphoneCall.State.OutgoingRinging, "Remote ringing");
		return call;
	}

	public void terminateCall(LinphoneCall call) {
		end(call, "Call terminated");
	}

	public synchronized void sendDtmf(char number) {
		dtmfSent.append(number);
	}

	/** The DTMF digits sent during the current (or last) call. */
	public synchronized String getDtmfSent() {
		return dtmfSent.toString();
	}

	/** No registration: the account is not used. */
	public void setAuthInfo(String username, String password) {
	}

	public void destroy() {
		// Only ends the current call and the core stays usable, whereas liblinphone's destroy
		// frees the native core.
		terminateCall(getCurrentCall());
	}

	/** The remote party answers the current call: the media streams run. */
	public void remoteAccept() {
		LinphoneCall call = getCurrentCall();
		if (call != null) {
			changeState(call, LinphoneCall.State.StreamsRunning, "Connected");
		}
	}

	/** The remote party hangs up (or declines) the current call. */
	public void remoteTerminate() {
		end(getCurrentCall(), "Call ended by remote party");
	}

	private void end(LinphoneCall call, String message) {
		synchronized (this) {
			if (call == null || call != currentCall) {
				return;
			}
			currentCall = null;
			micMuted = false;
		}
		changeState(call, LinphoneCall.State.CallEnd, message);
	}

	private void changeState(LinphoneCall call, LinphoneCall.State state, String message) {
		listener.callState(this, call, state, message);
	}
}
