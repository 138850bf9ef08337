package com.galtedex.call.callback;

/**
 * 封装回调对象
 */
public final class CallRecord {


  private String caller;

  private String called;

  private String server;

  private int port;

  private String token;

  private String sipUser;

  private String password;

  private String realm;

  private String sipHost;

  private int timeout;

  private int version;
  
  private int interval;
  
  public final int getInterval() {
    return interval;
  }
  
  public final void setInterval(int interval) {
    this.interval = interval;
  }

  public final void setToken(String string) {
    this.token = string;
  }

  /**
   * @return {@link #version}
   */
  public final int getVersion() {
    return version;
  }

  public final void setVersion(int version2) {
    this.version = version2;
  }

  public final void setCaller(String did) {
    this.caller = did;
  }

  /**
   * @return {@link #token}
   */
  public final String getToken() {
    return token;
  }

  public final void setTimeout(int extInfo) {
    this.timeout = extInfo;
  }


  public final void setCalled(String cdpn) {
    this.called = cdpn;
  }

  /**
   * @return {@link #caller}
   */
  public final String getCaller() {
    return caller;
  }

  public final void setPort(int port2) {
    this.port = port2;
  }

  public final void setPassword(String string) {
    this.password = string;
  }

  /**
   * @return {@link #called}
   */
  public final String getCalled() {
    return called;
  }

  public final void setSipUser(String string) {
    this.sipUser = string;
  }

  /**
   * @return {@link #password}
   */
  public final String getPassword() {
    return password;
  }

  public final void setSipHost(String host2) {
    this.sipHost = host2;
  }

  /**
   * @return {@link #sipUser}
   */
  public final String getSipUser() {
    return sipUser;
  }

  public final void setRealm(String string) {
    this.realm = string;
  }

  /**
   * @return {@link #sipHost}
   */
  public final String getSipHost() {
    return sipHost;
  }

  public final void setServer(String string) {
    this.server = string;

  }

  /**
   * @return {@link #timeout}
   */
  public final int getTimeout() {
    return timeout;
  }

  /**
   * @return {@link #realm}
   */
  public final String getRealm() {
    return realm;
  }

  /**
   * @return {@link #server}
   */
  public final String getServer() {
    return server;
  }

  /**
   * @return {@link #port}
   */
  public final int getPort() {
    return port;
  }


}
