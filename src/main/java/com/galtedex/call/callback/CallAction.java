/*
 * Pairs a string key with an optional Executable task and two flags, repeat and immediate, which
 * only the constructors set and the getters read back.
 */
package com.galtedex.call.callback;

import com.galtedex.call.callback.task.Executable;

/**
 * 回拨Action
 */
public class CallAction {

  private String key;
  /**
   * 需要执行的任务
   */
  private Executable executable;
  private boolean repeat;

  private boolean immediate;
  
  /**
   * Leaves both repeat and immediate false.
   */
  public CallAction(String key, Executable executable) {
    this.key = key;
    this.executable = executable;
  }

  public CallAction(String key, Executable executable, boolean repeat) {
    this.key = key;
    this.executable = executable;
    this.repeat = repeat;
  }

  /**
   * The byte argument only selects this overload and its value is ignored; the action is marked
   * immediate and repeat stays false.
   */
  public CallAction(String key, Executable executable, byte b) {
    this.key = key;
    this.immediate = true;
    this.executable = executable;
  }

  /**
   * @return {@link #key}
   */
  public final String getKey() {
    return key;
  }

  /**
   * @return {@link #executable}
   */
  public final Executable getExecutable() {
    return executable;
  }

  /**
   * @return the {@link #repeat}
   */
  public final boolean isRepeat() {
    return repeat;
  }

  public final boolean isImmediate() {
    return this.immediate;
  }

  
}
