/*
 * Immutable pairing of a name with the CompletionListener kept for it; the constructor fixes both
 * values and the getters only read them back.
 */
package com.galtedex.call.callback;

import com.galtedex.call.callback.task.CompletionListener;

/**
 * 用户回拨列表条目
 */
public final class CallEntry {

  private String name;
  /**
   * 呼叫回调方法
   */
  private CompletionListener callback;

  public CallEntry(String name, CompletionListener callback) {
    this.name = name;
    this.callback = callback;
  }

  
  /**
   * @return {@link #name}
   */
  public final String getName() {
    return name;
  }

  
  /**
   * @return the {@link #callback}
   */
  public final CompletionListener getCallback() {
    return callback;
  }

  
}
