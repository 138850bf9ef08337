// Stand-in for the Linphone SIP/media engine (org.linphone.core.LinphoneCoreImpl of liblinphone).
// Plain Java, no SIP and no media: it keeps the current call, mute, speaker and DTMF state and
// reports call-state changes to its listener, on the thread that made the change.
// There is no far end: remoteAccept() and remoteTerminate() play the remote party's answer and
// hang-up (for the test host).
package org.linphone.core;

public class LinphoneCoreImpl implements LinphoneCore {

	private final LinphoneCoreListener listener;
	private LinphoneCall currentCall;
	private boolean micMuted;
	private boolean speakerEnabled;
	private Object videoWindow;
	private final StringBuilder dtmfSent = new StringBuilder();
	private String username;
	private String password;
	private boolean destroyed;

	public LinphoneCoreImpl(LinphoneCoreListener listener) {
		this.listener = listener;
	}

	public synchronized boolean isMicMuted() {
		return micMuted;
	}

	public synchronized void muteMic(boolean isMuted) {
		micMuted = isMuted;
	}

	public synchronized void enableSpeaker(boolean value) {
		speakerEnabled = value;
	}

	public synchronized boolean isSpeakerEnabled() {
		return speakerEnabled;
	}

	public synchronized void setVideoWindow(Object window) {
		videoWindow = window;
	}

	public synchronized LinphoneCall getCurrentCall() {
		return currentCall;
	}

	public LinphoneCall invite(String destination) {
		LinphoneCall call;
		synchronized (this) {
			if (destroyed) {
				return null;
			}
			// One call at a time: a new call ends the one before.
			if (currentCall != null) {
				terminateCall(currentCall);
			}
			call = new LinphoneCall(destination);
			currentCall = call;
			dtmfSent.setLength(0);
		}
		changeState(call, LinphoneCall.State.OutgoingProgress, "Calling " + destination);
		changeState(call, LinphoneCall.State.OutgoingRinging, "Remote ringing");
		return call;
	}

	public void terminateCall(LinphoneCall call) {
		synchronized (this) {
			if (call == null || call != currentCall) {
				return;
			}
			currentCall = null;
			micMuted = false;
		}
		changeState(call, LinphoneCall.State.CallEnd, "Call terminated");
	}

	public synchronized void sendDtmf(char number) {
		dtmfSent.append(number);
	}

	/** The DTMF digits sent during the current (or last) call. */
	public synchronized String getDtmfSent() {
		return dtmfSent.toString();
	}

	public synchronized void setAuthInfo(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public synchronized String getAuthUsername() {
		return username;
	}

	public synchronized String getAuthPassword() {
		return password;
	}

	public void destroy() {
		LinphoneCall call;
		synchronized (this) {
			call = currentCall;
		}
		terminateCall(call);
		synchronized (this) {
			destroyed = true;
		}
	}

	/** The remote party answers the current call: the media streams run. */
	public void remoteAccept() {
		LinphoneCall call = getCurrentCall();
		if (call != null && call.getState() != LinphoneCall.State.StreamsRunning) {
			changeState(call, LinphoneCall.State.StreamsRunning, "Connected");
		}
	}

	/** The remote party hangs up (or declines) the current call. */
	public void remoteTerminate() {
		LinphoneCall call;
		synchronized (this) {
			call = currentCall;
			if (call == null) {
				return;
			}
			currentCall = null;
			micMuted = false;
		}
		changeState(call, LinphoneCall.State.CallEnd, "Call ended by remote party");
	}

	private void changeState(LinphoneCall call, LinphoneCall.State state, String message) {
		call.setState(state);
		if (listener != null) {
			listener.callState(this, call, state, message);
		}
	}
}
