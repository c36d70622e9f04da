package com.solmevo.r01f.rpcdispatcher;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.net.BaseNetRequest;
import com.solmevo.r01f.net.HttpRequest;
import com.solmevo.r01f.net.HttpsRequest;
import com.solmevo.r01f.util.XMap;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * Cliente de una llamada al Servlet RPCDispatcher
 */
public class RPCClient {
	// Constantes privadas
	private static final int NETPROTOCOL_HTTP=0;
	/**
	 * Only these two values are ever assigned; _doRPCCall branches on them to choose HttpRequest
	 * or HttpsRequest.
	 */
	private static final int NETPROTOCOL_HTTPS=1;
	
	/**
	 * TimeOut por defecto = 10000 mseg
	 */
	private static final long DEFAULT_HTTPCONNECTION_TIMEOUT = 10000;
	
	private XMap _rpcProtocolData=null;			// Información ADICIONAL que el desarrollador quiere
											// incluir como parte del protocolo de la llamada RPC
  // Atributos privados
	private int _netProtocol=NETPROTOCOL_HTTP;	// Protocolo de acceso al servlet
	private String _targetURL;					// URL al servlet de RPC
	private String _proxyHost=null;
	private String _proxyPort=null;
	private String _usrProxy=null;
	private String _pwdProxy=null;
	
	/**
	 * -1 means no timeout was set, so DEFAULT_HTTPCONNECTION_TIMEOUT (10000 ms) is used. Any other
	 * value, including 0, is passed through unchanged.
	 */
	private long clientTimeout = -1;
  /**
   * Constructor 
   * @param inTargetURL
   */
  public RPCClient(final String inTargetURL) {
    _targetURL = inTargetURL.trim();
    if (!_targetURL.startsWith("http://")&& !_targetURL.startsWith("https://"))
    	_targetURL = "http://"+_targetURL;
    if (_targetURL.startsWith("http://")) _netProtocol=NETPROTOCOL_HTTP;
    else
    if (_targetURL.startsWith("https://")) _netProtocol=NETPROTOCOL_HTTPS;
  }
  /**
   * Constructor
   * @param inTargetURL
   * @param proxyHost
   * @param proxyPort
   */
  public RPCClient(final String inTargetURL, final String proxyHost, final String proxyPort) {
    _targetURL = inTargetURL.trim();
    if (!_targetURL.startsWith("http://") && !_targetURL.startsWith("https://"))
    	_targetURL = "http://"+_targetURL;
    if (_targetURL.startsWith("http://")) _netProtocol=NETPROTOCOL_HTTP;
    else
    if (_targetURL.startsWith("https://")) _netProtocol=NETPROTOCOL_HTTPS;
    // The proxy is used only when both host and port are non-null.
    _proxyHost = proxyHost;
    _proxyPort = proxyPort;
  }

  /**
   * Constructor de la clase
   * 
   * @param inNetProtocol
   * @param inTargetURL
   * @throws MalformedURLException
   */
  public RPCClient(final String inNetProtocol,
                   final String inTargetURL)
  			throws MalformedURLException {
    // The protocol is checked before the URL is touched, so an unsupported protocol throws even
    // when the URL is valid.
    if (inNetProtocol.equalsIgnoreCase("http"))
    	_netProtocol = NETPROTOCOL_HTTP;
    else
    if (inNetProtocol.equalsIgnoreCase("https"))
    	_netProtocol = NETPROTOCOL_HTTPS;
    else throw new MalformedURLException("Solo se permiten los protocolos 'http' o 'https'");
    _targetURL = inTargetURL.trim();
    if (!_targetURL.startsWith("http://") && !_targetURL.startsWith("https://")) {
    	if (_netProtocol==NETPROTOCOL_HTTP) _targetURL = "http://"+_targetURL;
    	else
    	if (_netProtocol==NETPROTOCOL_HTTPS) _targetURL = "https://"+_targetURL;
    }
    if ((_targetURL.startsWith("http://") && _netProtocol==NETPROTOCOL_HTTPS) ||
    	(_targetURL.startsWith("https://") && _netProtocol==NETPROTOCOL_HTTP))
    	throw new MalformedURLException("El protocolo indicado en la llamada al constructro no coincide con el indicado en la url '"+_targetURL+"'");
  }

  /**
   * Establece el conjunto de datos adicionales que el desarrollador
   * desea mandar en la llamada RPC
   * 
   * @param newProtocolData
   */
  public void setProtocolData(final XMap newProtocolData) {
    // The first map is stored as the same object, not a copy. Later calls merge into it, and keys
    // already present are overwritten.
    if (_rpcProtocolData == null) _rpcProtocolData = newProtocolData;
    else _rpcProtocolData.putAll(newProtocolData);
  }

  /**
   * Introduce en el conjunto de datos adicionales que se quiere
   * enviar en la llamada RPC el parámetro indicado
   * 
   * @param newProtocolParam
   * @param newProtocolParamValue
   */
  public void putProtocolData(final String newProtocolParam, final String newProtocolParamValue) {
    // Created lazily, so _rpcProtocolData stays null until data is added and no protocol parameter
    // is sent.
    if (_rpcProtocolData == null) _rpcProtocolData = new XMap();
    _rpcProtocolData.put(newProtocolParam,newProtocolParamValue);
  }

  /**
   * Especifica el time-out
   * @param timeOut
   */
  public void setTimeOut(final long timeOut) {
    this.clientTimeout = timeOut;
  }

  /**
   * Envía una llamada RPC via POST y espera la respuesta  
   * 
   * @param rpcCall
   * @return El InputStream con el resultado XML
   * @throws IOException
   */
  public InputStream sendRPCCall(final RPCCall rpcCall) throws IOException {
    if (RPCConstants.DEBUG) 
    	R01FLog.to("r01f.rpcDispatcher").fine("Llamada RPC Http: "+rpcCall.toXML());
    // Mode 0 selects the POST branch of _doRPCCall.
    return _doRPCCall(rpcCall,0);
  }

  /**
   * Envía una llamada RPC y espera la respuesta
   * (la llamada se entrega igualmente via POST)
   * 
   * @param rpcCall
   * @return EL InputStream con el resultado XML
   * @throws IOException
   */
  public InputStream sendGetRPCCall(final RPCCall rpcCall) throws IOException {
	if (RPCConstants.DEBUG) 
		R01FLog.to("r01f.rpcDispatcher").fine("Llamada RPC Http via GET: "+rpcCall.toXML());
    // This also passes mode 0, so the call is sent via POST as the method comment says.
    return _doRPCCall(rpcCall,0);
  }
  
  /**
   * Envía una llamada RPC via POST y espera la respuesta
   * 
   * @param rpcCall
   * @return EL InputStream con el resultado XML
   * @throws IOException
   */
  public InputStream sendPostRPCCall(final RPCCall rpcCall) throws IOException {
	if (RPCConstants.DEBUG) 
		R01FLog.to("r01f.rpcDispatcher").fine("Llamada RPC Http via POST: "+rpcCall.toXML());
    return _doRPCCall(rpcCall,0);
  }
  
  /**
   * Especifica el usuario y el pwd para autenticar a través de un proxy
   * 
   * @param user
   * @param password
   */
  public void setProxyAuthorization(final String user, final String password) {
    this._usrProxy = user;
    this._pwdProxy = password;
  }
  
  //------------------------------------------------------------
  //	Metodos privados
  //------------------------------------------------------------
  /**
   * Envía la llamada RPC y espera la respuesta
   * 
   * @param rpcCall
   * @param sendMode 1 = GET, 0 = POST
   * @return el InputStream con el resultado XML
   * @throws IOException
   */
  private InputStream _doRPCCall(final RPCCall rpcCall,
								 final int sendMode)
  		  throws IOException {
    BaseNetRequest netRequest = null;
    
    // Prepara el objeto que realizará la llamada ( puede ser http o https )
    if (_netProtocol == NETPROTOCOL_HTTP) {	// Protocolo http
    	// Proxy settings apply only when both host and port are set; if only one is set, the
    	// request connects directly.
    	if (_proxyHost!=null && _proxyPort!=null) {
    		if (RPCConstants.DEBUG) 
    			R01FLog.to("r01f.rpcDispatcher").fine("RPCClient: LlamadaRPC VIA PROXY("+_proxyHost+":"+_proxyPort+"):\r\n"+rpcCall.toXML());
    		netRequest = new HttpRequest(_targetURL,
    				 					 _proxyHost,_proxyPort);
    	}
    	else {
    		if (RPCConstants.DEBUG) 
    			R01FLog.to("r01f.rpcDispatcher").fine("RPCClient: LlamadaRPC :\r\n"+rpcCall.toXML());
    		netRequest = new HttpRequest(_targetURL);
    	}
    }
    else							// Protocolo https
    if (_netProtocol == NETPROTOCOL_HTTPS) { 
    	if (_proxyHost!=null && _proxyPort!=null) {
    		if (RPCConstants.DEBUG) 
    			R01FLog.to("r01f.rpcDispatcher").fine("RPCClient: LlamadaRPC VIA PROXY("+_proxyHost+":"+_proxyPort+"):\r\n"+rpcCall.toXML());
    		netRequest = new HttpsRequest(_targetURL,
    					   				  _proxyHost,_proxyPort);
    	}
    	else {    		
    		if (RPCConstants.DEBUG) 
    			R01FLog.to("r01f.rpcDispatcher").fine("RPCClient: LlamadaRPC :\r\n"+rpcCall.toXML());
    		netRequest = new HttpsRequest(_targetURL);
    	}
    }
    
    // Prepara los parámetros de la llamada ( tanto si se trata del GET como del POST )
  	if (sendMode == 1) {									// Metodo GET
	    // In GET mode only the module, the first function and its parameter values are sent.
	    // Parameter names are dropped.
	    if (rpcCall.getModule() != null)
	    	netRequest.putParameter(RPCConstants.PARAMETER_MODULE,URLEncoder.encode(rpcCall.getModule(),"UTF-8"));
	    if (rpcCall.getFunctions() != null
	    	&& rpcCall.getFunctions().size() >= 1) {
	      RPCFunction function = rpcCall.getFunction(0);
	      netRequest.putParameter(RPCConstants.PARAMETER_FUNCTION,URLEncoder.encode(function.getName(),"UTF-8"));
	      
	      if (function.getParameters() != null) {
	        Iterator it = function.getParameters().values().iterator();
	        // Values become param1..paramN in the map's iteration order. A null value is sent as
	        // the text "null". Non-String values fail the cast.
	        int i=1;
	        for (;it.hasNext();) {
	          RPCParameter param = (RPCParameter) it.next();
	          String paramValue = (String) param.getValue();
	          if (paramValue==null) paramValue = "null";
	          netRequest.putParameter("param"+i,URLEncoder.encode(paramValue,"UTF-8"));
	          i++;
	        }
	      }
	    }
	    
	    // Incluir la información de protocolo
	    if (_rpcProtocolData != null) {
			// Protocol entries are added without the URLEncoder step used above. Keys and values
			// must be Strings or the casts fail.
			Iterator it = _rpcProtocolData.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry me = (Map.Entry) it.next();
				netRequest.putParameter((String) me.getKey(),(String) me.getValue());	
			}
    	}
	    
    	// Entrega la llamada
	    if (this.clientTimeout != -1) {
	    	if (RPCConstants.DEBUG) 
	    		R01FLog.to("r01f.rpcDispatcher").fine("Time-out establecido a : "+this.clientTimeout);
	    	netRequest.setTimeout(this.clientTimeout);
	    }
	    else
	    	netRequest.setTimeout(DEFAULT_HTTPCONNECTION_TIMEOUT);
	    
	    // Proxy credentials are applied only when both user and password are set.
	    if (this._usrProxy!=null && this._pwdProxy!=null) {
	    	netRequest.setProxyAuthorization(this._usrProxy,this._pwdProxy);
	    }
		return netRequest.sendUsingGet();
  	}
	  else
	  if (sendMode == 0) {								// Metodo POST
		    // El xmlRPC que se está distribuyendo
		    netRequest.putParameter(RPCConstants.RPC_INPUT_NAME,RPCConstants.XML_HEADER_DIRECTIVE + rpcCall.toXML());
		    
		    // Incluir la información de protocolo
		    if (_rpcProtocolData != null) {
		    	// Protocol data travels as a second XML parameter rather than as individual
		    	// request parameters.
		    	netRequest.putParameter(RPCConstants.RPC_PROTOCOL_INPUT_NAME,RPCConstants.XML_HEADER_DIRECTIVE + _rpcProtocolData.toXML());
      	}
		    
	    if (this._usrProxy!=null && this._pwdProxy!=null) {
	    	netRequest.setProxyAuthorization(this._usrProxy,this._pwdProxy);
	    }
	    if (this.clientTimeout != -1) {
	    	if (RPCConstants.DEBUG) 
	    		R01FLog.to("r01f.rpcDispatcher").fine("Time-out establecido a : "+this.clientTimeout);
	    	netRequest.setTimeout(this.clientTimeout);
	    }
	    else
	    	netRequest.setTimeout(DEFAULT_HTTPCONNECTION_TIMEOUT);
	    return netRequest.sendUsingPost();
	  }

	  // Reached only when sendMode is neither 0 nor 1.
	  return null;
  }
}
