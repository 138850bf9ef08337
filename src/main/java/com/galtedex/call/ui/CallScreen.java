/*
 * Drives the in-call screen for audio and video calls, using the state CallScreenBase reads from
 * the current call. Button taps either change views directly or post what codes 4 to 7 to the
 * handler made in onCreate, where CallScreenMessageHandler acts on them. The sessionClose and
 * startMediaStreams callbacks from the engine also post to that handler. onCreate binds the views,
 * sets the mute and speaker highlights from the current state, points the keypad digits at the
 * dial text, lays out audio or video through updateCallView and registers the proximity sensor.
 * For video calls the listener registration is undone in finish, onBackPressed and onDestroy, and
 * the sensor is released in finish and onDestroy.
 */
package com.galtedex.call.ui;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galtedex.call.R;
import com.galtedex.call.WeweApplication;
import com.galtedex.call.utils.ActivityCollector;
import com.galtedex.call.utils.StringHelper;
import com.galtedex.call.wiget.Digit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.linphone.LinphoneManager;
import org.linphone.core.LinphoneCore;
import org.linphone.core.video.AndroidCameraRecordManager;
import org.mediastreamer2.test.Ring;

/**
 * 功能：通话接打通话界面<br>
 * 源文件名：CallScreen.java
 */
public class CallScreen extends CallScreenBase implements View.OnClickListener, View.OnLongClickListener, LinphoneManager.UiListener{
    static float volume = WeweApplication.defaultVolume;
    Toast toast;
    FrameLayout callScreenLayout;
    LinearLayout hangupLayout;
    RelativeLayout muteLayout;
    RelativeLayout functionLayout;
    RelativeLayout speakerLayout;
    RelativeLayout contactLayout;
    RelativeLayout keypadLayout;
    RelativeLayout audioChangeLayout;
    SurfaceView remoteVideoView;
    SurfaceView localCameraView;
    TableLayout localCameraWrapper;
    TextView callEndButton;
    TextView audioNameView;
    TextView videoNameView;
    TextView terminateSmallView;
    TextView dialText;
    TextView hideKeyboardView;
    TableLayout keyboardDtmfLayout;
    LinearLayout dtmfLayout;
    ImageView deleteButton;
    int cameraRotation;
    /**
     * The what codes this class posts; they differ from the base class's timeoutWhat 1 and
     * answerWhat 2.
     */
    private final int endCallWhat = 4;
    private final int audioChangeWhat = 5;
    private final int speakerWhat = 6;
    private final int videoWhat = 7;
    private SensorManager sensorManager;
    private SensorEventListener sensorListener;
    int distanceThreshold = 150;
    AndroidCameraRecordManager cameraRecordManager;

    @Override
	public void onClick(View view) {
    	switch (view.getId()) {
		// Both hang-up controls post the same message, so ending the call is handled by the
		// handler rather than inside the click.
		case R.id.call_end:
			handler.sendEmptyMessage(endCallWhat);
			break;
		case R.id.terminate_small:
			handler.sendEmptyMessage(endCallWhat);
			break;
		case R.id.hidden_keyboard:
			setDtmfMode(false);
			break;
		case R.id.delete:
			// Removes only the last character; the length check makes a tap on an empty display a
			// no-op.
			if((dialText != null) && (dialText.length() > 0)){
				dialText.getEditableText().delete(dialText.length() - 1, dialText.length());
			}
			break;
		default:
			break;
		}
	}

    @Override
    public boolean onLongClick(View view) {
        switch(view.getId()) {
        case R.id.delete:
            if(dialText != null) {
                dialText.setText("");
            }
            break;
        default:
            break;
        }
        // Returning false leaves the long press unconsumed, so the click that follows finds an
        // empty display and does nothing.
        return false;
    }

    public void myViewClick(View view) {
        LinphoneCore lc;
        switch(view.getId()) {
        case R.id.remote_video:
            if (handler != null)
                handler.sendEmptyMessage(videoWhat);
            break;
        case R.id.mute_rlayout:
            lc = LinphoneManager.getLc();
            if (lc != null) {
                // The new mute state is the inverse of the current one. The tile gets a black
                // background while muted and no background while the microphone is live.
                boolean micMuted = !lc.isMicMuted();
                lc.muteMic(micMuted);
                setHighlight(view, !micMuted);
            }
            break;
        case R.id.speaker_rlayout:
            // Same toggle pattern as mute: the tile is black while the speakerphone is on.
            boolean newAudioManagerState = !audioManager.isSpeakerphoneOn();
            audioManager.setSpeakerphoneOn(newAudioManagerState);
            setHighlight(view, !newAudioManagerState);
            break;
        case R.id.contact_rlayout:
            // Opens the system contact insert screen with the remote address prefilled as the
            // phone number.
            Intent addContact = new Intent(Intent.ACTION_INSERT, Uri.withAppendedPath(ContactsContract.AUTHORITY_URI, "contacts"));
            addContact.putExtra(ContactsContract.Intents.Insert.PHONE, remoteAddress);
            startActivity(addContact);
            break;
        case R.id.audio_change_rlayout:
            if (handler != null)
                handler.sendEmptyMessage(audioChangeWhat);
            break;
        case R.id.keypad_rlayout:
            setDtmfMode(true);
            break;
        case R.id.hidden_keyboard:
            setDtmfMode(false);
            break;
        default:
            break;
        }
    }

    public CallScreen() {
    }

    /**
     * Walks the tree depth first. A Digit is collected without looking inside it, and any other
     * ViewGroup is searched recursively, so digits nested in table rows are found.
     */
    private Collection<Digit> collectDigits(ViewGroup layout) {
        Collection<Digit> result = new ArrayList<Digit>();
        for (int index = 0; index < layout.getChildCount(); index++) {
            View child = layout.getChildAt(index);
            if (child instanceof ViewGroup && !(child instanceof Digit)) {
                result.addAll(collectDigits((ViewGroup) child));
            } else if (child instanceof Digit) {
                result.add((Digit) child);
            }
        }
        return result;
    }


    private void showToast(int message) {
        // Cancelling the previous toast makes a new message replace the old one at once instead of
        // waiting behind it.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    private void setHighlight(View spot, boolean highlight) {
		// true clears the background and false paints it black, so callers pass the negation of
		// the on state.
		if (highlight) {
			spot.setBackgroundDrawable(null);
		} else {
			spot.setBackgroundColor(getResources().getColor(R.color.black));
		}
	}

    private void setDigitsDisplay(TextView display, TableLayout keypad) {
        for (Digit digit : collectDigits(keypad)) {
            digit.setTarget(display);
        }
    }

    void showFunctionLayout(boolean show) {
        functionLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        hangupLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    void updateCallView(boolean isVideoEnabled, long date) {
        if (date > 0) {
            // The timers restart only when the base changes, so repeated calls with the same date
            // do not reset them. The accept-audio toast appears only for the caller, when video is
            // off while the remote video view is still shown.
            if (date != videoTimer.getBase()) {
                videoTimer.setBase(date);
                videoTimer.start();
                audioTimer.setBase(date);
                audioTimer.start();
                if (isCaller && !isVideoEnabled && remoteVideoView.isShown()) {
                    showToast(R.string.accept_audio);
                }
            }
        } else if(isCaller) {
            audioTimer.setText(defaultTimeText);
            videoTimer.setText(defaultTimeText);
        }
        // Each visibility below follows isVideoEnabled. The keypad tile, audio name and audio
        // timer belong to audio; the remote and local video, camera wrapper, audio-change tile,
        // video name and video timer belong to video.
        keypadLayout.setVisibility(isVideoEnabled ? View.GONE : View.VISIBLE);
        remoteVideoView.setVisibility(isVideoEnabled ? View.VISIBLE : View.GONE);
        localCameraView.setVisibility(isVideoEnabled ? View.VISIBLE : View.GONE);
        localCameraWrapper.setVisibility(isVideoEnabled ? View.VISIBLE : View.GONE);
        audioChangeLayout.setVisibility(isVideoEnabled ? View.VISIBLE : View.GONE);
        audioNameView.setVisibility(isVideoEnabled ? View.GONE : View.VISIBLE);
        videoNameView.setVisibility(isVideoEnabled ? View.VISIBLE : View.GONE);
        audioTimer.setVisibility(isVideoEnabled ? View.GONE : View.VISIBLE);
        videoTimer.setVisibility(isVideoEnabled ? View.VISIBLE : View.GONE);

        audioNameView.setText(displayName);
        videoNameView.setText(displayName);
        LinphoneCore lc = LinphoneManager.getLc();
        // The camera is bound once per screen, while cameraRecordManager is still null; later
        // calls with video on skip this block.
        if (isVideoEnabled && lc != null && cameraRecordManager == null) {
            cameraRecordManager = AndroidCameraRecordManager.getInstance();
            // Drawing the local preview surface on top keeps it visible over the remote video
            // surface.
            localCameraView.setZOrderOnTop(true);
        	// getOrientation returns a rotation step from 0 to 3, so multiplying by 90 gives
        	// degrees; for example, 1 becomes 90.
        	cameraRotation = getWindowManager().getDefaultDisplay().getOrientation() * 90;
            cameraRecordManager.setSurfaceView(localCameraView, cameraRotation);
            lc.setVideoWindow(remoteVideoView);
        }
    }

    private synchronized void registerProximitySensor() {
        // A listener is created even when the device has no proximity sensor. Later calls then
        // return early until unregisterProximitySensor resets the field.
        if (sensorListener == null) {
            List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_PROXIMITY);
            Sensor sensor = null;
            sensorListener = new ProximitySensorListener(this);
            if (sensors.size() > 0) {
                sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
                sensorManager.registerListener(sensorListener, sensor,
                        SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    void hangUp() {
        // For a video call the engine's current call is terminated here; for other calls only the
        // screen closes.
        if (isVideoCall) {
            LinphoneCore lc = LinphoneManager.getLc();
            if (lc != null && lc.getCurrentCall() != null) {
                lc.terminateCall(lc.getCurrentCall());
            }
        }
        finish();
    }

    /**
     * true swaps the function tiles, audio timer, name and large end button for the keypad, dial
     * display, small end button and hide control; false reverses the swap.
     */
    final void setDtmfMode(boolean dtmf) {
    	dtmfLayout.setVisibility(dtmf ? View.VISIBLE : View.GONE);
        keyboardDtmfLayout.setVisibility(dtmf ? View.VISIBLE : View.GONE);
        functionLayout.setVisibility(dtmf ? View.GONE : View.VISIBLE);

        audioTimer.setVisibility(dtmf ? View.GONE : View.VISIBLE);
        audioNameView.setVisibility(dtmf ? View.GONE : View.VISIBLE);
        callEndButton.setVisibility(dtmf ? View.GONE : View.VISIBLE);
        terminateSmallView.setVisibility(dtmf ? View.VISIBLE : View.GONE);
        hideKeyboardView.setVisibility(dtmf ? View.VISIBLE : View.GONE);
    }

    private synchronized void unregisterProximitySensor() {
        // Clearing sensorListener lets registerProximitySensor create and register a fresh
        // listener later.
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
            sensorListener = null;
        }
    }

    void showForbidClick() {
        // The toast shows only while there is no call info or the call is not connected.
        if (callInfo == null || !callInfo.isConnected()) {
            showToast(R.string.forbid_click);
        }
    }

    void showVideoUnsupported() {
        // Video calls get the unsupported message; other calls fall back to the same not-connected
        // check as showForbidClick.
        if (isVideoCall) {
            showToast(R.string.unsupport_video);
        } else if (callInfo == null || !callInfo.isConnected()) {
            showToast(R.string.forbid_click);
        }
    }

    final void setCallScreenHidden(boolean hidden) {
    	if (callScreenLayout != null)  {
    		// INVISIBLE hides the screen but keeps its size in the layout.
    		if (hidden) {
    			callScreenLayout.setVisibility(View.INVISIBLE);    
     		} else {
    			callScreenLayout.setVisibility(View.VISIBLE);
     		}
    	}
    }

    @Override
	public void finish() {
    	// onBackPressed also removes the listener before super.onBackPressed calls finish, and
    	// onDestroy removes it again, so the removal runs more than once.
    	super.finish();
    	// After finish is requested, a video call stops receiving engine callbacks and the
    	// proximity sensor is released.
    	if (isVideoCall) {
			linphoneManager.removeListener(this);
    	}
    	unregisterProximitySensor();		
	}
    
    @Override
	public void onBackPressed() {
    	// Removing the listener before the default back handling stops callbacks as soon as back
    	// is pressed.
    	if (isVideoCall){
			linphoneManager.removeListener(this);
		}
    	super.onBackPressed();
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.getInstance().addActivity(this);
        // requestWindowFeature must run before setContentView, so the no-title and fullscreen
        // settings come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.call_screen);
        sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
        // isVideoCall is set by CallScreenBase.onCreate from the call info, so super.onCreate must
        // run before this check.
        if (isVideoCall) {
        	linphoneManager.addListener(this);
        	String message = getIntent().getStringExtra("message");
        	// An optional message extra is shown once as a long toast; a blank value is skipped.
        	if(!StringHelper.isBlank(message))
        		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
        // Replaces the handler made in the CallScreenBase constructor. Clicks and engine callbacks
        // post to this one.
        handler = new Handler(new CallScreenMessageHandler(this));
        callScreenLayout = (FrameLayout) findViewById(R.id.call_screen);
        keyboardDtmfLayout = (TableLayout) findViewById(R.id.keyboard_dtmf);
        functionLayout = (RelativeLayout) findViewById(R.id.function_rlayout);
        audioChangeLayout = (RelativeLayout) findViewById(R.id.audio_change_rlayout);
        muteLayout = (RelativeLayout) findViewById(R.id.mute_rlayout);
        speakerLayout = (RelativeLayout) findViewById(R.id.speaker_rlayout);
        contactLayout = (RelativeLayout) findViewById(R.id.contact_rlayout);
        keypadLayout = (RelativeLayout) findViewById(R.id.keypad_rlayout);
        hangupLayout = (LinearLayout) findViewById(R.id.hangeup_llayout);
        localCameraView = (SurfaceView)  findViewById(R.id.local_camera);
        localCameraWrapper = (TableLayout) findViewById(R.id.local_camera_warpper);
        remoteVideoView = (SurfaceView) findViewById(R.id.remote_video);
        callEndButton = (TextView) findViewById(R.id.call_end);
        callEndButton.setOnClickListener(this);
        audioTimer = (Chronometer) findViewById(R.id.time_audio);
        videoTimer = (Chronometer) findViewById(R.id.time_video);
        audioNameView = (TextView) findViewById(R.id.name_audio);
        videoNameView = (TextView) findViewById(R.id.name_video);
        terminateSmallView = (TextView) findViewById(R.id.terminate_small);
        terminateSmallView.setOnClickListener(this);
        hideKeyboardView = (TextView) findViewById(R.id.hidden_keyboard);
        hideKeyboardView.setOnClickListener(this);
        dtmfLayout = (LinearLayout) findViewById(R.id.screen_dtmf_llayout);
        dialText = (TextView) findViewById(R.id.text);
        deleteButton = (ImageView) findViewById(R.id.delete);
        deleteButton.setOnClickListener(this);
        deleteButton.setOnLongClickListener(this);

        LinphoneCore lc = LinphoneManager.getLc();
        // The mute highlight is set only when the engine exists; the speaker highlight comes from
        // the AudioManager either way.
        if (lc != null)
            setHighlight(muteLayout, !lc.isMicMuted());
        setHighlight(speakerLayout, !audioManager.isSpeakerphoneOn());

        setDigitsDisplay(dialText, keyboardDtmfLayout);
        // Starts in the video layout when the call info reported video support, with callBase as
        // the timer start.
        updateCallView(videoSupported, callBase);
        registerProximitySensor();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
    	super.onResume();
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Also without finish (a rotation or the system): the old screen must not stay registered.
    	if (isVideoCall) {
			linphoneManager.removeListener(this);
    	}
    	unregisterProximitySensor();
    }

	@Override
	public void sessionClose(String toast) {
		// Posts what code 2 for CallScreenMessageHandler, so the close is handled on the main
		// thread, where onCreate created the handler.
		if (handler != null && handler != null){
			handler.sendEmptyMessage(2);
		}		
	}

	@Override
	public void startMediaStreams(long sessionData) {
		if (handler != null) {
			// Posting the runnable with the session data makes the timer start run on the main
			// thread instead of the engine's calling thread.
			handler.post(new CallTimerStartRunnable(this, sessionData));
		}
	}

	@Override
	public void startRinging(Ring ring) {		
	}

}
