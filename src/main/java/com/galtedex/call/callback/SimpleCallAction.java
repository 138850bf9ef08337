/*
 * A CallAction with a null Executable, so getExecutable must be checked before execute is called
 * on it.
 */
package com.galtedex.call.callback;

/**
 * 不带执行任务的回拨Action
 */
public final class SimpleCallAction extends CallAction {

  public SimpleCallAction(String key) {
    this(key, false);
  }

  public SimpleCallAction(String key, boolean repeat) {
    super(key, null, repeat);
  }

}
