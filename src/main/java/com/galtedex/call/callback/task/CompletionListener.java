/*
 * Single-method callback held by CallEntry; onComplete takes no arguments and returns nothing.
 */
package com.galtedex.call.callback.task;

/**
 * 回调方法
 */
public abstract interface CompletionListener {
  public abstract void onComplete();
}
