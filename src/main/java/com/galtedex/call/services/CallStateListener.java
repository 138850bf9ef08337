/*
 * Watches phone call states for AutoAnswerIntentService and uses that service's autoAnswer field
 * as a shared 0/1 flag. A ringing call while the flag is 0 sets it and asks the service to answer.
 * Going off-hook also sets it. Returning to idle with the flag set unregisters the listener and
 * clears the flag. Any exception in the switch is printed and swallowed, so a failure never leaves
 * this telephony callback.
 */
package com.galtedex.call.services;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

final class CallStateListener extends PhoneStateListener {
    final AutoAnswerIntentService service;

    CallStateListener(AutoAnswerIntentService service) {
        this.service = service;
    }

    @Override
    public final void onCallStateChanged(int state,
            String incomingNumber) {

        try {
            switch (state) {

            // 呼叫状态：无活动。当电话处于空闲时不为其他状态时，处于这种状态 。
                case TelephonyManager.CALL_STATE_IDLE:
                    Log.d("AutoAnswerIntentService",
                            "TelephonyManager.CALL_STATE_IDLE ：" + state);
                    Log.d("AutoAnswerIntentService", ">>>>>>>>>>>>>>>>>>>>>>>>>>>remove myListener");
                    Log.v("AutoAnswerIntentService", "mAutoAnwser: " + service.autoAnswer
                            );

                    // Only idle after a ringing or off-hook state stops listening. An idle report
                    // that arrives before any call (flag 0) leaves the listener registered.
                    if (service.autoAnswer == 1) {
                        TelephonyManager tm = service.getTelephonyManager();
                        // This unregisters whatever listener is stored in the service's
                        // callStateListener field, using LISTEN_NONE.
                        tm.listen(service.callStateListener, PhoneStateListener.LISTEN_NONE);

                        service.autoAnswer = 0;
                    }

                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK:

                    Log.d("AutoAnswerIntentService",
                            "TelephonyManager.CALL_STATE_OFFHOOK ：" + state);
                    service.autoAnswer = 1;
                    break;

                case TelephonyManager.CALL_STATE_RINGING:

                    Log.d("AutoAnswerIntentService",
                            "TelephonyManager.CALL_STATE_RINGING ：" + state);
                    Log.v("AutoAnswerIntentService", "mAutoAnwser: " + service.autoAnswer
                            );

                    // The 0 check means repeated RINGING callbacks for one call reach answerCall
                    // only once. The flag is set before the call, so it stays 1 even if answerCall
                    // throws into the catch below.
                    if (service.autoAnswer == 0) {
                        service.autoAnswer = 1;
                        service.answerCall();
                    }

                    break;

                default:
                    Log.d("AutoAnswerIntentService", "state ：" + state);
                    // Any state outside the three known ones resets the flag, so the next ringing
                    // call is answered again.
                    service.autoAnswer = 0;
                    super.onCallStateChanged(state, incomingNumber);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
