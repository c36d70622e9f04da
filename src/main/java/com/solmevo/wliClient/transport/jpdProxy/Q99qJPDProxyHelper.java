package com.solmevo.wliClient.transport.jpdProxy;

import com.bea.wli.bpm.proxy.JpdProxy;
import com.bea.wli.bpm.proxy.JpdProxyException;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;

import weblogic.jndi.Environment;

/**
 * Cliente Q99qJPDProxyHelper
 * Permite comunicar un cliente JPDProxy con un JPDProxy definido en un servidor Weblogic.
 */

public class Q99qJPDProxyHelper
{
	//Datos miembros necesarios para el uso de la clase
	private String sUrl = null;
	private String sServiceUri = null;
	private String sUserName = null;
	private String sPassword = null;
	private String sName = null;
	
	//Usados para definir los metodos y los parametros del JPDProxy 
	private Class  Clazz = null;
	private Field  Fields[];
	private Method Methods[];
	private Object Instance = null;

	//Definir una tabla Hash para meter todos los objetos que se creen en el sistema.  
	private static Hashtable tablaObjetos = new Hashtable();

	/**
	 * Permite obtener un objeto de tipo Q99qJPDProxyHelper.
	 * Durante la instanciaciï¿½n de este objeto se requerirï¿½n varios parï¿½metros para poder instanciar el JPDProxy:
	 * Si la llamada es a travï¿½s de JMS (REMOTE) se requerirï¿½ de la URL del "CONNECTION FACTORY"
	 * Si la llamada es a travï¿½s de IIOP (REMOTE) se requerirï¿½ de la URL donde se definio el servicio, el usuario y password del servicio "SECURITY"
	 * @param url Tipo String con nombre de host y puerto donde reside el recurso WebServiceEJB
	 * Ejemplo de url: "t3://hostname:80"
	 * url JMS: "t3://hostname:80"
	 * @param user tipo String usuario que utiliza para autentificarse, mediante autentificaciï¿½n IIOP
	 * @param password tipo String password del usuario que invoca al servicio, mediante autentificaciï¿½n IIOP
	 * @param name Tipo String nombre completo de la interfaz / implementaciï¿½n de un JPDProxy
	 * @throws Q99qJPDProxyHelperException
	 */		
	public Q99qJPDProxyHelper ( String url, String user, String password, String name ) throws Q99qJPDProxyHelperException
	{
		//Validaciones iniciales
		if ( name == null || name.equals("") )
		{
			// Validation happens before any field is assigned or class is loaded.
			throw new Q99qJPDProxyHelperException( "El parametro 'name' no puede ser nulo o vacio");
		}
		if ( url == null || url.equals("") )
		{
			throw new Q99qJPDProxyHelperException( "El parametro 'url' no puede ser nulo o vacio");
		}
		
		//Paso de parï¿½metros
		this.sName     = name;		  	
		this.sUrl      = url;
		this.sUserName = user;
		this.sPassword = password;
		
		try
		{			
			//Obtenemos la clase implemetadora del proxy
			this.Clazz = Class.forName( name );
			
			//Obtenemos la definiciï¿½n del servicio del proxy
			this.sServiceUri = (String) Clazz.getField("SERVICE_URI").get(Clazz);			
			
			//Proceso para instanciar el servicio: mediante relexiï¿½n
			this.Instance = createJpdProxy( Clazz, this.sServiceUri, this.sUrl, this.sUserName, this.sPassword );			
			
		}//Fin del try - catch
		catch ( ClassNotFoundException CNFEx )
		{
			// Only this case also prints the stack trace before wrapping.
			CNFEx.printStackTrace();
			throw new Q99qJPDProxyHelperException( "La clase del jpdProxy " + name + "no esta en el classpath" , CNFEx );
		}
		catch ( JpdProxyException JPEx )
		{
			throw new Q99qJPDProxyHelperException( "La instancia del JpdProxy ha lanzado una excepcion" , JPEx );
		}
		catch ( NoSuchFieldException NSFEx )
		{
			throw new Q99qJPDProxyHelperException( "La clase que implementa el JpdProxy no tiene SERVICE_URI dentro de sus miembros estaticos" , NSFEx );
		}
		catch ( Exception Ex )
		{
			// Any other failure, including a non-public field or a class that fails to initialise,
			// is wrapped with a generic message.
			throw new Q99qJPDProxyHelperException( "Excepcion desconocida" , Ex );
		}

	}//Fin del constructor

	/**
	 * Permite obtener un objeto de tipo Q99qJPDProxyHelper.
	 * Durante la instanciaciï¿½n de este objeto se requerirï¿½ varios parï¿½metros para poder instanciar el JPDProxy:
	 * Si la llamada es a travï¿½s de JMS (REMOTE) se requerirï¿½ de la URL del "CONNECTION FACTORY"
	 * @param url Tipo String con nombre de host y puerto donde reside el recurso WebServiceEJB
	 * Ejemplo de url: "t3://hostname:80"
	 * url JMS: "t3://hostname:80"
	 * @param name Tipo String nombre completo de la interfaz / implementaciï¿½n de un JPDProxy
	 * @throws Q99qJPDProxyHelperException
	 */		
	public Q99qJPDProxyHelper ( String url, String name ) throws Q99qJPDProxyHelperException
	{
		//Validaciones iniciales
		if ( name == null || name.equals("") )
		{
			throw new Q99qJPDProxyHelperException( "El parametro 'name' no puede ser nulo o vacio");
		}
		if ( url == null || url.equals("") )
		{
			throw new Q99qJPDProxyHelperException( "El parametro 'url' no puede ser nulo o vacio");
		}
		
		//Paso de parï¿½metros
		this.sName     = name;		  	
		this.sUrl      = url;
		// Explicit nulls make createJpdProxy skip both security settings.
		this.sUserName = null;
		this.sPassword = null;
		
		try
		{			
			//Obtenemos la clase implemetadora del proxy
			this.Clazz = Class.forName( name );
			
			//Obtenemos la definiciï¿½n del servicio del proxy
			this.sServiceUri = (String) Clazz.getField("SERVICE_URI").get(Clazz);			
			
			//Proceso para instanciar el servicio: mediante relexiï¿½n
			this.Instance = createJpdProxy( Clazz, this.sServiceUri, this.sUrl, this.sUserName, this.sPassword );			
			
		}//Fin del try - catch
		catch ( ClassNotFoundException CNFEx )
		{
			CNFEx.printStackTrace();
			throw new Q99qJPDProxyHelperException( "La clase del jpdProxy " + name + "no esta en el classpath" , CNFEx );
		}
		catch ( JpdProxyException JPEx )
		{
			throw new Q99qJPDProxyHelperException( "La instancia del JpdProxy ha lanzado una excepcion" , JPEx );
		}
		catch ( NoSuchFieldException NSFEx )
		{
			throw new Q99qJPDProxyHelperException( "La clase que implementa el JpdProxy no tiene SERVICE_URI dentro de sus miembros estaticos" , NSFEx );
		}
		catch ( Exception Ex )
		{
			throw new Q99qJPDProxyHelperException( "Excepcion desconocida" , Ex );
		}//Fin del try - catch

	}//Fin del constructor

	/**
	 * Permite ejecutar el mï¿½todo deseado del JPDProxy.
	 * @param method Metodo a realizar en el JPDProxy
	 * @param params Array of Objects que se usarï¿½n para ejecutar el mï¿½todo declarado previamente
	 * @throws Exception
	 */		
	public Object invoke ( String method, Object params[] ) throws Exception
	{
		//Definiciï¿½n de variables
		Class	Clases[] = new Class [params != null ? params.length : 0];
		Object	Result = null;
		Method  m;
		int i;
		
		//Filling the array with the objects already instanced.
		if ( params != null )
		{
			for ( i=0; i<params.length; i++ )
			{
				// A null element throws NullPointerException here. Lookup tries each argument's
				// runtime class first and then any public method whose parameters accept the arguments.
				Clases[i]= params[i].getClass();
			}
		}
		
		try
		{
			//Obtaining the method to run by reflection.
			m = findMethod( method, Clases, params );
		    
			//Executing the method bu reflection.
			Result = m.invoke( this.Instance, params != null ? params : null );
			
		}//Fin del try - catch
		catch ( Exception e )
		{
			throw e;
		}//Fin del try - catch
		
		//Devolvemos el resultado de la ejecuuciï¿½n del mï¿½todo
		return 	Result;
		
	}//Fin del mï¿½todo 'invoke'

	private Method findMethod( String name, Class types[], Object params[] ) throws NoSuchMethodException
	{
		try
		{
			return this.Clazz.getMethod( name, params != null ? types : null );
		}
		catch ( NoSuchMethodException e )
		{
			Method all[] = this.Clazz.getMethods();
			int n = params != null ? params.length : 0;
			for ( int j=0; j<all.length; j++ )
			{
				Class p[] = all[j].getParameterTypes();
				if ( !all[j].getName().equals( name ) || p.length != n ) continue;
				boolean ok = true;
				for ( int k=0; k<n && ok; k++ ) ok = isCompatible( p[k], params[k] );
				if ( ok ) return all[j];
			}
			throw e;
		}
	}

	private static boolean isCompatible( Class type, Object value )
	{
		if ( !type.isPrimitive() ) return type.isInstance( value );
		return ( type == Integer.TYPE && value instanceof Integer ) || ( type == Long.TYPE && value instanceof Long )
			|| ( type == Boolean.TYPE && value instanceof Boolean ) || ( type == Double.TYPE && value instanceof Double )
			|| ( type == Float.TYPE && value instanceof Float ) || ( type == Short.TYPE && value instanceof Short )
			|| ( type == Byte.TYPE && value instanceof Byte ) || ( type == Character.TYPE && value instanceof Character );
	}
	
	/**
	 * Se instancia un ContextHandler para obtener el servicio
	 * @return JpdProxy
	 */
	private static Object createJpdProxy( Class clazz, final String serviceUri, final String url, final String user, final String password ) throws JpdProxyException 
	{
	    // The cache key combines serviceUri, url, user and password, so each set of credentials
	    // gets its own proxy.
	    String key = serviceUri + "\0" + url + "\0" + user + "\0" + password;
	    Object objCache = tablaObjetos.get( key );
	    if ( objCache != null ) {
	         return objCache;
	    }//Fin del if
	    
		// The context handler captures url, user and password; each getContext call builds a new
		// InitialContext from them, with no caching at this level.
		Object obj = JpdProxy.create( clazz, serviceUri, new JpdProxy.ContextHandler(){
	        public Context getContext() throws NamingException {
	            Environment Env = new Environment();
	            Env.setProviderUrl(url);
	            //Incorporamos al protocolo IIOP la autentificaciï¿½n de usuario
	            if ( user != null && !user.trim().equals("") ){
		            Env.setSecurityPrincipal(user);	            	
	            }//Fin del if
	            if ( password != null && !password.trim().equals("") ){
		            Env.setSecurityCredentials(password);	            	
	            }//Fin del if
	            return Env.getInitialContext();
	        }
		});//Fin del create de un JpdProxy
		
	    //Map the new object in the memory
	    tablaObjetos.put( key, obj );
	    
		//Se devuelve el objeto instanciado
		return obj;
	}//Fin del mï¿½todo
	
}//Fin de la clase
