/*
 * Re-shows one Toast on each tick of a 10000 ms countdown with 1000 ms steps and once more at the
 * end, which keeps the message visible for about ten seconds.
 */
package com.galtedex.call.callback.task;

import android.os.CountDownTimer;
import android.widget.Toast;

/**
 * Toast显示器，自动重复显示
 */
final class ToastRepeater extends CountDownTimer {
  final CallbackRequestTask owner;
  private final Toast toast;

  ToastRepeater(CallbackRequestTask callbackRequestTask, Toast toast) {
    super(10000, 1000);
    this.owner = callbackRequestTask;
    this.toast = toast;
  }

  @Override
  public final void onFinish() {
    toast.show();
  }

  @Override
  public final void onTick(long millisUntilFinished) {
    toast.show();
  }
}
