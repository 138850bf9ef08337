/*
 * Carries the data of one callback request: account, caller and called numbers, a notify URL, a
 * timestamp, a status and several flags. The static create method looks a number up through
 * ContactManager and opens it first when needed. The other members are plain setters and getters.
 * markSent, markConnected and setFinished only switch their flag on, and disable only switches
 * enabled off, so none of these can be reset.
 */
package com.galtedex.call.callback;

import android.content.Context;
import android.provider.CallLog;
import android.text.TextUtils;

import com.galtedex.call.utils.ContactManager;

/**
 * 封装回拨对象
 */
public final class CallbackInfo {

  private String account;
  private String called;
  private String caller;
  private int callLogType;
  private String phone;
  private String url;
  private long timestamp;
  private int status;
  /**
   * Starts at -66, and no method here assigns it, so getStatusCode returns that value.
   */
  private int statusCode = -66;

  /**
   * 是否可用
   */
  private boolean enabled;

  private boolean flag;

  private boolean finished;

  private boolean sent;

  private boolean success;

  private boolean connected;

  /**
   * 根据拨出的号码返回联系人信息
   */
  public static CallbackInfo create(Context context, String number, ContactManager mgr) {
    // Stays null for a null or empty number, and ContactManager is not touched in that case.
    CallbackInfo record = null;
    if (!TextUtils.isEmpty(number)) {
      // A new ContactManager is opened when no manager is passed or the shared one is not
      // initialized; with a null context nothing is opened, but the lookup still runs.
      if (mgr == null || !ContactManager.isInitialized()) {
        if (context != null) {
          new ContactManager(context).open();
        }
      }
      record = ContactManager.findContactByNumber(context, number);
    }

    return record;
  }

  public final void setStatus(int remoteCallStatus) {
    this.status = remoteCallStatus;
  }

  public final void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public final void setUrl(String notifyUri) {
    this.url = notifyUri;
  }

  public final void setFlag(boolean flag) {
    this.flag = flag;
  }

  public final void setAccount(String account) {
    this.account = account;
  }

  public final void setCaller(String did) {
    this.caller = did;
  }

  public final boolean isSuccess() {
    return success;
  }

  public final String getPhone() {
    return phone;
  }

  public final void setCalled(String cdpn) {
    this.called = cdpn;
  }

  public final int getStatusCode() {
    return statusCode;
  }

  public final boolean isSent() {
    return sent;
  }

  /**
   * Sent can only be switched on; there is no method that clears it.
   */
  public final void markSent() {
    this.sent = true;
  }

  public final String getUrl() {
    return url;
  }

  public final void setFinished() {
    this.finished = true;
  }

  public final boolean isFinished() {
    return this.finished;
  }

  public final boolean isConnected() {
    return connected;
  }

  public final void markConnected() {
    this.connected = true;
  }

  public final boolean isEnabled() {
    return this.enabled;
  }

  public final void disable() {
    this.enabled = false;
  }

  public final String getAccount() {
    return account;
  }

  
  /**
   *   Returns the caller
  */
  public final String getCaller() {
  
    return caller;
  }

  
  /**
   *   Returns the timestamp
  */
  public final long getTimestamp() {
  
    return timestamp;
  }

  
  /**
   * @return the {@link #callLogType}
   */
  public final int getCallLogType() {
    return callLogType;
  }

  /**
   * Sets the type to the platform's outgoing-call value; until this is called, callLogType stays
   * 0.
   */
  public final void markOutgoing() {
    this.callLogType = CallLog.Calls.OUTGOING_TYPE;
  }


}
