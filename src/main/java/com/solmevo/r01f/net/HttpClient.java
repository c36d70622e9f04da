/*
 * A facade that sends a GET or POST to one URL and returns the response stream. The constructors
 * normalise the URL and fix the protocol, taking a scheme from the URL or an explicit "http" or
 * "https" argument. Each send builds a fresh HttpRequest or HttpsRequest and copies into it the
 * timeout, the parameters, the proxy host and port, and the proxy credentials. It then delegates
 * to that request's GET or POST method. Nothing from one call carries over to the next, apart from
 * these fields.
 */
package com.solmevo.r01f.net;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.Iterator;
import java.util.Map;

public class HttpClient
{
  private static final int NETPROTOCOL_HTTP = 0;
  private static final int NETPROTOCOL_HTTPS = 1;
  private int _netProtocol = NETPROTOCOL_HTTP;
  private String _targetURL;
  private Map _parameters;
  private long _timeout = -1;
  private String _proxyHost = null;
  private String _proxyPort = null;
  private String _usrProxy = null;
  private String _pwdProxy = null;

  public HttpClient(String inTargetURL)
  {
    _targetURL = inTargetURL.trim();
    if ((!_targetURL.startsWith("http://")) && (!_targetURL.startsWith("https://")))
      _targetURL = "http://" + _targetURL;
    if (_targetURL.startsWith("http://"))
      _netProtocol = NETPROTOCOL_HTTP;
    else if (_targetURL.startsWith("https://"))
      _netProtocol = NETPROTOCOL_HTTPS;
  }
  public HttpClient(String inNetProtocol, String inTargetURL) throws MalformedURLException
  {
    if (inNetProtocol.equalsIgnoreCase("http"))
      _netProtocol = NETPROTOCOL_HTTP;
    else if (inNetProtocol.equalsIgnoreCase("https"))
      _netProtocol = NETPROTOCOL_HTTPS;
    else
      throw new MalformedURLException("Solo se permiten los protocolos 'http' o 'https'");
    _targetURL = inTargetURL.trim();
    if ((!_targetURL.startsWith("http://")) && (!_targetURL.startsWith("https://")))
    {
      if (_netProtocol == NETPROTOCOL_HTTP)
        _targetURL = "http://" + _targetURL;
      else if (_netProtocol == NETPROTOCOL_HTTPS)
        _targetURL = "https://" + _targetURL;
    }
    if (((_targetURL.startsWith("http://")) && (_netProtocol == NETPROTOCOL_HTTPS)) ||
        ((_targetURL.startsWith("https://")) && (_netProtocol == NETPROTOCOL_HTTP)))
      throw new MalformedURLException("El protocolo indicado en la llamada al constructro no coincide con el indicado en la url '" + _targetURL + "'");
  }

  public HttpClient(String inNetProtocol, String inTargetURL, Map inParameters)
    throws MalformedURLException
  {
    this(inNetProtocol, inTargetURL);
    _parameters = inParameters;
  }

  public HttpClient(String inTargetURL, Map inParameters)
  {
    this(inTargetURL);
    _parameters = inParameters;
  }

  public void setConnectionTimeout(long timeout)
  {
    _timeout = timeout;
  }
  public long getConnectionTimeout()
  {
    return _timeout;
  }
  public InputStream sendHttpCall() throws IOException
  {
    // The no-qualifier send defaults to POST.
    return _doHttpCall(BaseNetRequest.HTTPCALL_POST);
  }
  public InputStream sendGetHttpCall() throws IOException
  {
    return _doHttpCall(BaseNetRequest.HTTPCALL_GET);
  }

  public InputStream sendPostHttpCall() throws IOException
  {
    return _doHttpCall(BaseNetRequest.HTTPCALL_POST);
  }
  public void setProxyHost(String proxy , String port){
      _proxyHost = proxy;
      _proxyPort = port;
  }
  public void setProxyAuthorization(String user,String password){
     _usrProxy = user;
     _pwdProxy = password;
  }
  private InputStream _doHttpCall(int sendMode) throws IOException
  {
    BaseNetRequest netRequest = null;
    if (_netProtocol == NETPROTOCOL_HTTP)
    {
        // The proxy is used only when both host and port are set. Setting just one sends a direct
        // request.
        if(_proxyHost!=null && _proxyPort!=null)
            netRequest = new HttpRequest(_targetURL,_proxyHost,_proxyPort);
        else
            netRequest = new HttpRequest(_targetURL);
    }
    else if (_netProtocol == NETPROTOCOL_HTTPS)
    {
         if(_proxyHost!=null && _proxyPort!=null)
            netRequest = new HttpsRequest(_targetURL,_proxyHost,_proxyPort);
         else
            netRequest = new HttpsRequest(_targetURL);
    }
    // The default of -1 is passed through and means no connection timeout.
    netRequest.setTimeout(_timeout);
    if (_parameters != null)
    {
      Iterator it = _parameters.entrySet().iterator();
      Map.Entry me = null;
      while (it.hasNext())
      {
        me = (Map.Entry) it.next();
        // Keys and values are cast to String, so a map holding other types fails with
        // ClassCastException at send time.
        netRequest.putParameter((String)me.getKey(), (String)me.getValue());
      }
    }
    // Proxy credentials are applied only when both user and password are non-null.
    if(_usrProxy!=null && _pwdProxy!=null){
        netRequest.setProxyAuthorization(_usrProxy,_pwdProxy);
    }

    if (sendMode == BaseNetRequest.HTTPCALL_GET)
      return netRequest.sendUsingGet();
    else if (sendMode == BaseNetRequest.HTTPCALL_POST)
      return netRequest.sendUsingPost();
    // Reached only for a mode other than GET or POST, which the send methods here never pass.
    return null;
  }
}
