// Stand-in for the mediastreamer2 ring-tone player of the Linphone engine (org.mediastreamer2.test.Ring).
// No sound: an opaque handle handed to the ringing event.
package org.mediastreamer2.test;

public class Ring {

	public Ring() {
	}
}
