// Stand-in for the Linphone engine's camera manager (org.linphone.core.video.AndroidCameraRecordManager).
// No camera and no video: it only keeps the preview surface it was given.
package org.linphone.core.video;

import android.view.SurfaceView;

public final class AndroidCameraRecordManager {

	private static AndroidCameraRecordManager instance;

	private SurfaceView surfaceView;
	private int rotation;

	private AndroidCameraRecordManager() {
	}

	public static synchronized AndroidCameraRecordManager getInstance() {
		if (instance == null) {
			instance = new AndroidCameraRecordManager();
		}
		return instance;
	}

	public void setSurfaceView(SurfaceView surfaceView, int rotation) {
		this.surfaceView = surfaceView;
		this.rotation = rotation;
	}
}
