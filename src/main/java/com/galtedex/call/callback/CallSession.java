/*
 * Holds a number, title and priority given through setters; state starts at -1 and retries at 0,
 * and only the number can be read back.
 */
package com.galtedex.call.callback;

/**
 * 回拨会话列表条目
 */
public final class CallSession {

  private int state = -1;
  private String title;
  private int priority;
  private int retries = 0;
  /**
   * 号码
   */
  private String number;

  public final String getNumber() {
    return this.number;
  }

  public final void setTitle(String title) {
    this.title = title;
  }

  public final void setPriority(int priority) {
    this.priority = priority;    
  }

  public final void setNumber(String number) {
    this.number = number;
  }

  
}
