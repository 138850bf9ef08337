// Stand-in for the Linphone engine's camera manager (org.linphone.core.video.AndroidCameraRecordManager).
// No camera and no video: the preview surface it is given is not used.
package org.linphone.core.video;

import android.view.SurfaceView;

public final class AndroidCameraRecordManager {

	private static AndroidCameraRecordManager instance;

	private AndroidCameraRecordManager() {
	}

	public static synchronized AndroidCameraRecordManager getInstance() {
		if (instance == null) {
			instance = new AndroidCameraRecordManager();
		}
		return instance;
	}

	public void setSurfaceView(SurfaceView surfaceView, int rotation) {
	}
}
