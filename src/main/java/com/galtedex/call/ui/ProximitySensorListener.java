/*
 * Proximity listener for a CallScreen. Each reading is compared with the screen's
 * distanceThreshold, capped at the sensor's maximum range, and the call screen is hidden while the
 * reading is below that limit.
 */
package com.galtedex.call.ui;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * 距离传感器：靠近耳朵时隐藏通话界面，离开时恢复
 */
final class ProximitySensorListener implements SensorEventListener {
	final CallScreen screen;

	ProximitySensorListener(CallScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float distance = event.values[0];
		float threshold = screen.distanceThreshold;
		// 多数传感器只报告 0 和最大量程两个值，所以取较小者作为界限
		if (event.sensor.getMaximumRange() < threshold) {
			threshold = event.sensor.getMaximumRange();
		}
		// Example: threshold 5 and maximum range 1 make the limit 1, so a reading of 0 hides the
		// screen and a reading of 1 shows it again.
		screen.setCallScreenHidden(distance < threshold);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
