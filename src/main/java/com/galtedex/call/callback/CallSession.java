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
   * 描述
   */
  private String description;

  public final String getDescription() {
    return this.description;
  }

  public final void setTitle(String title) {
    this.title = title;
  }

  public final void setPriority(int priority) {
    this.priority = priority;    
  }

  public final void setDescription(String reason) {
    this.description = reason;
  }

  
}
