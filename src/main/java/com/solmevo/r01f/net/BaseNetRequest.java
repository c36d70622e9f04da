/*
 * The base for HTTP-style requests. Callers set a URL, optional headers, cookies, Basic
 * credentials and form parameters, then call one of the send methods. All send methods go through
 * _doRequest, which builds the final URL or body, obtains a connection from the subclass's
 * getConnection (optionally under a timeout), copies the stored headers onto it and returns the
 * response stream. The headers and parameters live in lazily created maps. They persist across
 * sends on the same instance.
 */
package com.solmevo.r01f.net;

import com.solmevo.r01f.process.TimeoutController;
import com.solmevo.r01f.util.URLEncoder;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import java.util.Base64;

public abstract class BaseNetRequest
{
  private Map _headers = null;
  private Map _parameters = null;

  protected URL _targetURL = null;
  private int _sendMode = 0;
  /**
   * A value of -1 means no timeout is applied when opening the connection. Any other value is
   * passed to TimeoutController in milliseconds.
   */
  private long _timeout = -1;
  private long _defaultTimeOut = 40000;
  public static final int HTTPCALL_POST = 0;
  public static final int HTTPCALL_GET = 1;
  public static final String PROTOCOL = "http";
  protected String proxyHost = null;
  protected String proxyPort = null;
  protected String proxyUser = null;
  protected String proxyPW = null;
  protected BaseNetRequest()
  {
  }
  public BaseNetRequest(String inURLStr)throws MalformedURLException{
    setURL(inURLStr);
  }
  public BaseNetRequest(String inURLStr,String theProxyHost,String theProxyPort)throws MalformedURLException{
    setURL(inURLStr);
    proxyHost = theProxyHost;
    proxyPort = theProxyPort;
  }
  public BaseNetRequest(URL inTargetURL){
    _targetURL = inTargetURL;
  }



  public void setURL(String inURLStr)throws MalformedURLException {
    URL url= new URL(inURLStr);
    _targetURL = url;
  }

	/**
	 * Returns the previous mode. Any value other than GET or POST is stored as POST, so
	 * setSendMode(7) leaves the mode at 0.
	 */
	public int setSendMode(int modeType)
	{
	  int retValue = _sendMode;
		if(modeType!=HTTPCALL_GET && modeType!= HTTPCALL_POST)
			_sendMode = HTTPCALL_POST;
		else
			_sendMode = modeType;
		return retValue;
	}
	public int getSendMode()
	{
		return _sendMode;
	}
  public void setTimeout(long newTimeout)
  {
    _timeout = newTimeout;
  }
  public long getTimeout()
  {
    return _timeout;
  }
  public InputStream send()throws IOException
  {
    return _doRequest(_sendMode);
  }
  public InputStream sendUsingGet() throws IOException
  {
    return _doRequest(HTTPCALL_GET);
  }
  public InputStream sendUsingPost()throws IOException
  {
    return _doRequest(HTTPCALL_POST);
  }
public String putParameter(String name,String value){
     String retValue= null;
     if(_parameters==null)
        _parameters = new HashMap();
     retValue = (String)_parameters.put(name,value);
     return retValue;
}
  /**
   * Multiple calls accumulate into one Cookie header; a then b gives "a=1; b=2". Repeating a name
   * appends a second pair rather than replacing the first.
   */
  public void setCookie(String name,String value)
  {
    if(_headers==null)
      _headers = new HashMap();

    String existingCookies = (String)_headers.get("Cookie");
    if(existingCookies == null)
      _setHeader("Cookie",name+"="+value);
    else{
      _setHeader("Cookie",existingCookies +"; "+name+"="+value);
    }
  }
  /**
   * Builds a Basic header from "name:password" in Base64. getBytes() uses the platform default
   * charset, so non-ASCII credentials encode according to the JVM's default.
   */
  public void setURIAuthorization(String name,String password){
    Base64.Encoder encoder = Base64.getEncoder();
    String authString = name + ":" + password;
    String authStringEncoded = encoder.encodeToString(authString.getBytes());
    _setHeader("Authorization","Basic " + authStringEncoded );
  }
  public void setProxyAuthorization(String name,String password)
  {
    this.proxyUser=name;
    this.proxyPW=password;
    Base64.Encoder encoder = Base64.getEncoder();
    String authString = name + ":" + password;
    String authStringEncoded = encoder.encodeToString(authString.getBytes());
    _setHeader("Proxy-Authorization","Basic " + authStringEncoded );
  }

  public abstract HttpURLConnection  getConnection(URL url)throws IOException;

  /**
   * When a proxy is set, getConnection opens the target URL through it (http: the proxy gets the
   * full target URL as the path; https: a tunnel through the proxy).
   */
  private InputStream _doRequest(int sendMode)throws IOException
  {
    if(sendMode==HTTPCALL_GET){
      URL url = null;
      HttpURLConnection  conx = null;
      String completeURL = null;
            if(_getParameterString()!=null && !_getParameterString().equalsIgnoreCase(""))
            {
              completeURL = _targetURL.toExternalForm();
              if(completeURL.indexOf("?") < 0)
               completeURL +="?";
              else
               completeURL +="&";
               completeURL += _getParameterString();
            }
            else
              completeURL = _targetURL.toExternalForm();
      if(proxyHost==null){
        url = new URL(completeURL);
      }
      else if(completeURL.startsWith("https")){
        url = new URL(completeURL);
      }
      else
        url = new URL(completeURL);		// el proxy lo pone getConnection (java.net.Proxy: Java no envía la cabecera Proxy-Authorization en una conexión directa)
      conx = _getConnection(url);
      if (conx == null)
        throw new IOException("No se ha podido obtener una conexi\ufffdn con '" + _targetURL.toExternalForm() + "'");
      conx.setDoInput(true);
      conx.setUseCaches(false);
      // Headers must be set before getInputStream, because HttpURLConnection rejects request
      // properties once it is connected.
      _sendHeaders(conx);
      return conx.getInputStream();
    }
    else if(sendMode == HTTPCALL_POST){
      URL url = null;
      HttpURLConnection  conx = null;
      if(proxyHost==null){
        url = new URL(_targetURL.toExternalForm());
      }
      else if(_targetURL.toExternalForm().startsWith("https")){
        url = new URL(_targetURL.toExternalForm());
      }
      else
        url = new URL(_targetURL.toExternalForm());		// el proxy lo pone getConnection
      conx = _getConnection(url);
      if (conx == null)
        throw new IOException("No se ha podido obtener una conexi\ufffdn con '" + _targetURL.toExternalForm() + "'");
      conx.setDoOutput(true);
      conx.setDoInput(true);
      conx.setUseCaches(false);
      // This is set before _sendHeaders, so a stored header with the same name replaces this
      // default.
      conx.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      // Headers must go on before getOutputStream, which connects the request.
      _sendHeaders(conx);
      DataOutputStream out = new DataOutputStream(conx.getOutputStream());
      // The body is the same encoded parameter string a GET would append. With no parameters it is
      // an empty body.
      out.writeBytes(this._getParameterString());
      out.flush();
      out.close();
      return conx.getInputStream();
    }
    else{
      return null;
    }
  }

  private HttpURLConnection  _getConnection(URL url)throws IOException
  {
    HttpURLConnection  conx = null;
    // Without a timeout the subclass is called directly. Otherwise the call is wrapped in a task
    // so TimeoutController can bound it.
    if (_timeout == -1 )
      conx = getConnection(url);
    else
    {
      try
      {
        ObtainConnectionTask task =
          new ObtainConnectionTask()
          {
            public void doit() throws IOException
            {
              this.conx = getConnection(url);
            }
          };

        // The task cannot throw a checked exception through run, so an IOException is parked in
        // the task and rethrown after execute returns.
        TimeoutController.execute(task,_timeout);

        conx = task.conx;
        if (task.ioException != null) throw task.ioException;
      }
      catch (TimeoutController.TimeoutException timeOutEx)
      {
        // A timeout is reported as an IOException, so callers handle it the same way as any other
        // connection failure.
        throw new IOException("No se ha podido obtener la conexi\ufffdn con el host '" + url.toString() + "' en el tiempo especificado: " + _timeout + " msg");
      }
    }
    return conx;
  }
  private void _setHeader(String name,String value)
  {
    if(_headers==null)
      _headers = new HashMap();
    _headers.put(name,value);
  }
  private void _sendHeaders(URLConnection conx) {

    if(_headers==null)
      return ;
    Iterator it = _headers.entrySet().iterator();
    Map.Entry me = null;
    String key =null;
    String value = null;
    while (it.hasNext()) {
      me = (Map.Entry)it.next();
      key = (String)me.getKey();
      value = (String)me.getValue();
      conx.setRequestProperty(key,value);
    }
  }
  /**
   * Iteration follows HashMap order, so parameter order in the query or body is not the insertion
   * order. Each key and value is URL-encoded as ISO-8859-1 and pairs are joined with "&".
   */
  private String _getParameterString(){
    try{
      if(_parameters==null)
        return "";

      StringBuffer sb = new StringBuffer("");
      Iterator it = _parameters.entrySet().iterator();
      Map.Entry me = null;
      String key="";
      String value="";
      while (it.hasNext()) {
        me = (Map.Entry)it.next();
        key = (String)me.getKey();
        value = (String)me.getValue();

        sb.append(URLEncoder.encode(key,"ISO-8859-1")+"="+URLEncoder.encode(value,"ISO-8859-1"));
        if(it.hasNext())
          sb.append("&");
      }
      return sb.toString();
    }
    catch(UnsupportedEncodingException ueEx){
      // If the charset is rejected, the request goes out with no parameters rather than failing.
      return "";
    }

  }
  /**
   * Lets _getConnection run getConnection as a Runnable. doit stores the connection in conx, and
   * run records an IOException in ioException for the caller to read afterwards.
   */
  abstract class ObtainConnectionTask
    implements Runnable
  {
    public  HttpURLConnection conx;
    public  IOException ioException;

    public abstract void doit() throws IOException;

    public void run()
    {
      try
      {
        doit();
      }
      catch (IOException ioEx)
      {
        ioException = ioEx;
      }
    }
  }
}
