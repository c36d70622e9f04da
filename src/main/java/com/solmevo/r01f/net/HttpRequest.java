package com.solmevo.r01f.net;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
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
  /**
   * Opens a connection without connecting yet, so the caller can still set request properties on
   * it.
   */
  public HttpURLConnection getConnection(URL url)throws IOException
  {
    HttpURLConnection conx = (HttpURLConnection) url.openConnection();
    return conx;
  }


}
