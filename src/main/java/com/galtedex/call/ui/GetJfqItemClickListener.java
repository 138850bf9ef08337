/*
 * Opens the offer wall that matches the id of a tapped MenuEntry in GetJfqActivity's list.
 * openWall is static and takes any Activity, so other callers reuse the same dispatch. Ids "2",
 * "8" and "3" build their wall once, tied to SocketService.accountName, and keep it in a static
 * WeweApplication field. Id "1" starts a new LiMeiOfferWall activity on every tap. Id "9" defers
 * to CallRouter, and unknown ids do nothing.
 */
package com.galtedex.call.ui;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.galtedex.call.WeweApplication;
import com.galtedex.call.offerwall.AdOfferWall;
import com.galtedex.call.offerwall.DianLeOfferWall;
import com.galtedex.call.offerwall.LiMeiOfferWall;
import com.galtedex.call.offerwall.PointsOfferWall;
import com.galtedex.call.services.SocketService;
import com.galtedex.call.utils.MenuEntry;

import net.call.phone.CallRouter;
import net.call.phone.ErrorHandler;

final class GetJfqItemClickListener implements AdapterView.OnItemClickListener {
	final GetJfqActivity activity;

	GetJfqItemClickListener(GetJfqActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		openWall(activity, (MenuEntry) parent.getItemAtPosition(position));
	}

	// 按列表项的 id 打开积分墙(WebJsBridge 的 clickOnAndroid 也走这里)
	static void openWall(Activity activity, MenuEntry item) {
		if (item.getId().equals("1")) {
			Intent intent = new Intent(activity, LiMeiOfferWall.class);
			activity.startActivity(intent);
		} else if (item.getId().equals("2")) {
			// The wall keeps the activity and account name from its first creation, and later taps
			// reuse it even from another activity.
			if (WeweApplication.adOfferWall == null) {
				WeweApplication.adOfferWall = new AdOfferWall(activity,
						SocketService.accountName);
			}
			WeweApplication.adOfferWall.show();
		} else if (item.getId().equals("8")) {
			if (WeweApplication.dianLeOfferWall == null) {
				WeweApplication.dianLeOfferWall = new DianLeOfferWall(activity,
						SocketService.accountName);
			}
			Log.d("91yh", "dianlewall");
			WeweApplication.dianLeOfferWall.show();
		} else if (item.getId().equals("3")) {
			if (WeweApplication.pointsOfferWall == null) {
				WeweApplication.pointsOfferWall = new PointsOfferWall(activity,
						SocketService.accountName);
			}
			WeweApplication.pointsOfferWall.showOfferWall();
		} else if (item.getId().equals("9")) {
			// The cast requires the passed activity to implement ErrorHandler; otherwise a
			// ClassCastException is thrown.
			CallRouter.fetchData((ErrorHandler) activity);
		}
	}
}
