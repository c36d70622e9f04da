/*
 * Opens the HTTP connection for BaseNetRequest. It goes through an HTTP proxy when the base class
 * holds a proxy host, and connects directly otherwise. The no-argument constructor leaves the URL
 * unset, so setURL must be called before sending.
 */
package com.solmevo.r01f.net;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;

public class HttpRequest
    extends BaseNetRequest
{
  public HttpRequest()
  {
    super();
  }
  public HttpRequest(String inURLStr)throws MalformedURLException
  {
    super(inURLStr);
  }
  public HttpRequest(String inURLStr,String proxyHost,String proxyPort)
      throws MalformedURLException
  {
    super(inURLStr,proxyHost,proxyPort);

  }
  public HttpURLConnection getConnection(URL url)throws IOException
  {
    // proxyPort is parsed with Integer.parseInt, so a non-numeric or null port throws
    // NumberFormatException when the proxy path is taken.
    HttpURLConnection conx = (HttpURLConnection) (proxyHost != null ? url.openConnection(new Proxy(Proxy.Type.HTTP,new InetSocketAddress(proxyHost,Integer.parseInt(proxyPort))))
                                                                    : url.openConnection());
    return conx;
  }


}
