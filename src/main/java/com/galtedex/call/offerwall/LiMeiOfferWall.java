/*
 * Activity that shows an ImmobView ad wall filling the container of the limei layout. onCreate
 * reads account_username from the default shared preferences, passes it in a Hashtable under the
 * key accountname, and registers the activity as the view's listener. Lifecycle calls are
 * forwarded to the view: onResume and onPause call the matching view methods, and onDestroy
 * destroys the view. The ad is displayed when onAdReceived fires, and the activity finishes when
 * onDismissScreen is called.
 */
package com.galtedex.call.offerwall;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.LinearLayout;

import com.yh.favourable.images.ImmobView;
import com.yh.favourable.images.LMAdListener;
import com.galtedex.call.R;

import java.util.Hashtable;

public class LiMeiOfferWall extends Activity implements LMAdListener {
	
	/**
	 * Static, so it must be set before the activity starts; onCreate reads it when it builds the
	 * ImmobView.
	 */
	public static String slotId = "";
    private String tag = "AdwallActivity";
    private ImmobView adView = null;
    private LinearLayout container = null;
    String accountName;
    
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.limei);
        container = (LinearLayout) findViewById(R.id.layout);
        
        // 获取被展示关注的账号
		accountName = PreferenceManager.getDefaultSharedPreferences(this)
				.getString("account_username", "");
        // Raw Hashtable holding only the accountname entry, in the form setUserInfo receives it.
        Hashtable info = new Hashtable();
        info.put("accountname", accountName);

        // 启动积分广告
        // 广告位id 必填由力美提供
        adView = new ImmobView(this, slotId);
        adView.setUserInfo(info);
        // FILL_PARENT in both directions makes the ad view take the whole container.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                                                        LinearLayout.LayoutParams.FILL_PARENT);
        adView.setLayoutParams(layoutParams);
        adView.setAdListener(this);
        container.addView(adView);
        
        container.setBackgroundColor(Color.WHITE);
        
    }
    /**
     * 展示广告
     * @param view
     */
	@Override
    public void onAdReceived(ImmobView view) {
            // Displays the view held in the field, not the view argument, and skips the call if
            // the field is null.
            if (adView != null) {
                            // 将得到的view显示出来
                            adView.display();
                    }    
	}
    /**
     * Activity 恢复
     */
    @Override
    protected void onRestart() {
            super.onRestart();
            Log.i(tag, "onRestart");
    }
   
    /**
     * Activity 销毁
     */
	@Override
    protected void onDestroy() {
            super.onDestroy();
            Log.i(tag, "onDestroy");
            if (adView != null) {
                            // 结束时调用此方法
                            adView.destroy();
                    }
	}
    /**
     * Activity 启动
     */
	@Override
    protected void onStart() {
            super.onStart();
            Log.i(tag, "onStart");
    }
   
    /**
     * Activity 正在显示（从其他界面返回自动调用）
     */
	@Override
    protected void onResume() {
        super.onResume();
        Log.i(tag, "onResume");
        // Relies on onCreate having assigned adView, since the Activity lifecycle always runs
        // onCreate before onResume and onPause.
        adView.onResume();
    }
    /**
     * Activity 暂停
     */
	@Override
    protected void onPause() {
            super.onPause();
            Log.i(tag, "onPause");
            adView.onPause();
    }
  
    /**
     * 没有展示广告
     * @params view, errorCode
     */
	@Override
    public void onFailedToReceiveAd(ImmobView view, int errorCode) {
    }
   
    /**
     * 点击广告
     * @params view
     */
       @Override
       public void onPresentScreen(ImmobView view) {
       }

	@Override
    public void onLeaveApplication(ImmobView view) {
    }
  
    /**
     * 关闭广告回调
     * @params view
     */
	@Override
    public void onDismissScreen(ImmobView view) {
       // Closing the ad ends the whole activity and returns to whatever started it.
       finish();
    }
}
