/*
 * Static HTTP helpers on the Apache client that return the response body as a string, or an empty
 * string on any exception or non-200 status. The POST methods send URL-encoded UTF-8 form data
 * with equal connect and socket timeouts, routed through whatever proxy ProxyResolver reports for
 * the current network.
 */
package com.galtedex.call.http;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 客户端请求工具
 */
public final class HttpClientUtil {

  private static String logTag = "HttpRequest";

  /**
   * Uses a default client with no timeouts set here and no proxy, so the call can block for as
   * long as the client defaults allow.
   */
  public static String doGet(String url) {
    String httpRet = ""; 
    HttpGet httpRequest = new HttpGet(url); 

    try { 
      HttpClient httpclient = new DefaultHttpClient(); 

      HttpResponse httpResponse = httpclient.execute(httpRequest); 
      if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) { 
        /* 读取返回的内容 */ 
        httpRet = EntityUtils.toString(httpResponse.getEntity()); 
      } 
    } catch (ClientProtocolException e) { 
      e.printStackTrace(); 
    } catch (IOException e) { 
      e.printStackTrace(); 
    } catch (Exception e) { 
      e.printStackTrace(); 
    } 
    return httpRet; 
  }


  public static String doPost(String url, List params, Context context) {
    // Applies 20000 ms to both connecting and reading.
    return doPostWithTimeout(url, params, context, 20000);
  }

  public static String doPostWithTimeout(String url, List params, Context context, int timeoutMS) {
    String httpRet = ""; 
    HttpPost httpRequest = new HttpPost(url); 
    Log.d("zh", "url:" + url); 
    try { 

      httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8")); 

      DefaultHttpClient httpclient =null;


      HttpParams httpParams = new BasicHttpParams(); // 连接超时  
      // One value bounds both the connect phase and each wait for data; with 8000, a stalled read
      // fails after 8000 ms even when the connection succeeded.
      HttpConnectionParams.setConnectionTimeout(httpParams, timeoutMS);  

      //请求超时  
      HttpConnectionParams.setSoTimeout(httpParams, timeoutMS);  
      httpclient = new DefaultHttpClient(httpParams);  
      //设置代理，wap网络需要通过代理访问
      ProxyInfo proxyInfo = ProxyResolver.resolveProxy(context);
      // A proxy is set only when ProxyResolver returns an enabled ProxyInfo, which happens only on
      // a mobile network that has a default proxy host.
      if(proxyInfo!=null&&proxyInfo.isEnabled()){ 
        Log.d("zh", "当前网络为wap方式,代理ip:"+proxyInfo.getHost());
        HttpHost proxy = new HttpHost(proxyInfo.getHost(), proxyInfo.getPort()); 
        httpclient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
      }

      // ClientProtocolException and ConnectTimeoutException both extend IOException, so their
      // clauses must stay ahead of the IOException clause to keep their own log lines.
      HttpResponse httpResponse = httpclient.execute(httpRequest); 
      if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) { 
        /* 读取返回的内容 */ 
        httpRet = EntityUtils.toString(httpResponse.getEntity()); 
      } 
      httpclient.getConnectionManager().shutdown();
    } catch (ClientProtocolException e) { 
      e.printStackTrace(); 
      Log.e("zh", "请求超时1！");
    } catch(ConnectTimeoutException e){

      Log.e("zh", "请求超时！");
      e.printStackTrace();
    }catch (IOException e) { 
      e.printStackTrace(); 
      Log.e("zh", "请求超时2！");
    } catch (Exception e) { 
      e.printStackTrace(); 
      Log.e("zh", "请求超时3！");
    } 
    // A failure, a non-200 status and an empty body all return "", so callers cannot tell them
    // apart.
    return httpRet; 
  }

}
