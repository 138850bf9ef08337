// Stand-in for org.linphone.core.Version of the Linphone engine: tells which native build
// (ARMv7 or not) fits the device's CPU.
package org.linphone.core;

import android.os.Build;

public final class Version {

	private Version() {
	}

	public static boolean isArmv7() {
		return Build.CPU_ABI != null && Build.CPU_ABI.startsWith("armeabi-v7");
	}
}
