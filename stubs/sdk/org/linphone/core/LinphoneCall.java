// Stand-in for a call of the Linphone SIP engine (org.linphone.core.LinphoneCall of liblinphone).
// Plain Java, no media: the remote address only.
package org.linphone.core;

public final class LinphoneCall {

	public enum State {
		/**
		 * Four states only; liblinphone's State also has IncomingReceived, Connected and Error,
		 * which are never reported here.
		 */
		OutgoingProgress, OutgoingRinging, StreamsRunning, CallEnd
	}

	private final String remoteAddress;

	LinphoneCall(String remoteAddress) {
		this.remoteAddress = remoteAddress;
	}

	public String getRemoteAddress() {
		return remoteAddress;
	}
}
