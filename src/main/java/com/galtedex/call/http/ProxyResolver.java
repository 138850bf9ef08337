/*
 * Decides from the active network whether HTTP requests need a proxy. WIFI and any non-mobile
 * network get none. A mobile network gets the system default proxy host and port, but only when a
 * host is set.
 */
package com.galtedex.call.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

/**
 * 解析当前网络的代理服务器，针对wap网络的
 */
public final class ProxyResolver{

  /**
   * Returns null whenever no proxy applies, including when there is no active network; context
   * must be non-null because getSystemService is called on it first.
   */
  public static ProxyInfo resolveProxy(Context context) {
    final String host;
    final int port;
    ProxyInfo proxyInfo = null;
    ConnectivityManager  connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if(connectivityManager==null){
      return null;
    }
    NetworkInfo info = connectivityManager.getActiveNetworkInfo();
    if(info==null){
      return null;
    }
    String netType = info.getTypeName();
    if(netType.equalsIgnoreCase("WIFI")){
      return null;
    }

    //匹配cmwap和uniwap
    if(netType.equalsIgnoreCase("MOBILE")){
      host = Proxy.getDefaultHost();

      //如果获取到的host不为空，则表示为wap网络
      if (host != null && !host.equals("")){
        port = Proxy.getDefaultPort();
        proxyInfo = new ProxyInfo();
        proxyInfo.setHost(host);
        proxyInfo.setPort(port);
        proxyInfo.enable();
      }
    }
    return proxyInfo;
  }
}
