/*
 * Host and port of a proxy plus an enabled flag; a new instance is disabled with an empty host and
 * port 0, and enable is the only way to switch it on.
 */
package com.galtedex.call.http;

public final class ProxyInfo {

  private String label = "";
  private String host = "";
  private String password = "";
  private int port = 0;
  private boolean enabled = false;

  
  /**
   *   Returns the port
  */
  public final int getPort() {
  
    return port;
  }
  
  /**
   *   Set the port
  */
  public final void setPort(int port) {
    this.port = port;
  }

  public final void setHost(String host) {
    this.host = host;
  }

  /**
   * @return {@link #host}
   */
  public final String getHost() {
    return this.host;
  }

  /**
   * @return {@link #enabled}
   */
  public final boolean isEnabled() {
    return enabled;
  }

  /**
   * 启用代理
   */
  public final void enable() {
    this.enabled = true;
  }
  
}
