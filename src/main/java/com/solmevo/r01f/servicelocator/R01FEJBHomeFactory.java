/*
 * Caches EJB home objects by reference name, with one factory per application and name pair held
 * in a static table. Each instance keeps one JNDI context, created on its first lookup, and a
 * synchronized cache shared by local and remote lookups. Local lookups cast the JNDI result
 * directly. Remote ones build the context from the application's properties, narrow the result to
 * the requested home class, and fall back to a WebLogic context when no initial context can be
 * created.
 */
package com.solmevo.r01f.servicelocator;

import com.solmevo.r01f.util.R01FProperties;

import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.NoInitialContextException;
import javax.rmi.PortableRemoteObject;

public class R01FEJBHomeFactory {
  /**
   * The no-argument getInstance passes this as both application and name, so its instance is
   * stored under "defaultdefault".
   */
  public static final String APPLICATION_DEFAULT = "default";
  
  // Esta HashTable mantiene las distintas factor's para cada aplicación 
  private static Hashtable instance;

  /**
   * Stays null on instances from the (application, name) constructor, which is the only one
   * getInstance uses, until a lookup creates it.
   */
  private Context initialContext;
  
  private Map ejbHomes;
  private String instanceName = "";
  private String instanceApp = "";
  
  private R01FEJBHomeFactory() throws NamingException {
    this.initialContext = new InitialContext();
  	this.ejbHomes     = Collections.synchronizedMap(new HashMap());
    this.instanceName = APPLICATION_DEFAULT;
    this.instanceApp  = APPLICATION_DEFAULT;

  }
  public static R01FEJBHomeFactory getInstance() {
  	return (R01FEJBHomeFactory)getInstance(APPLICATION_DEFAULT, APPLICATION_DEFAULT);
  }
  
  private R01FEJBHomeFactory(String application, String name){
    this.instanceName = name;
    this.instanceApp = application;
    ejbHomes = Collections.synchronizedMap(new HashMap());
    
  }
  /**
   * Instances are keyed by the plain concatenation of application and name, e.g. ("app", "x") is
   * stored under "appx"; the first call creates the instance and later calls return that same
   * object.
   */
  public static R01FEJBHomeFactory getInstance(String application, String name) {
  	if (instance == null) {
  		instance =new Hashtable (); 
  	}
  	R01FEJBHomeFactory fInstance = null;
  	if (instance.get(application + name)== null) {
  		fInstance = new R01FEJBHomeFactory(application, name);
  		instance.put(application + name, fInstance);
  	} else {
  		fInstance = (R01FEJBHomeFactory)instance.get(application + name);
  	}
  	return fInstance;
  }
  
  //-----------------------------------------------------------------------------------------------------
  //-----------------------------------------------------------------------------------------------------
  public EJBLocalHome lookupByLocalEJBReference(String ejbReferenceComponent) throws NamingException {
    // A veces el contexto es null
    if (this.initialContext == null) this.initialContext = new InitialContext();
    
    // [1] - Obtenemos el Home del EJB
    Object home = this.ejbHomes.get(ejbReferenceComponent);
    if (home == null){
      home = this.initialContext.lookup("" + ejbReferenceComponent);
      this.ejbHomes.put(ejbReferenceComponent,home); // Mantenemos en cache el Home
    }
    return (EJBLocalHome)home;
  }
  //-----------------------------------------------------------------------------------------------------
  //-----------------------------------------------------------------------------------------------------  
  public EJBHome lookupByRemoteEJBReference(String ejbReferenceComponent,Class homeClass) throws NamingException {
    Object home = ejbHomes.get(ejbReferenceComponent);
    
    if (home == null){
     
        Object obj;
        Hashtable env = new Hashtable();
        // The environment is built only while no context exists, so the per-reference factory and
        // URL properties are read for the first remote lookup only; later references reuse that
        // context.
        if (initialContext == null) {
          env.put(Context.INITIAL_CONTEXT_FACTORY, 
          		R01FProperties.getProperty(this.instanceApp, "ejbs/" + ejbReferenceComponent + "/initial_context_factory"));
          env.put(Context.PROVIDER_URL, 
          		R01FProperties.getProperty(this.instanceApp, "ejbs/" + ejbReferenceComponent + "/provider_url"));
          initialContext = new InitialContext(env);
        } 
  
      try {
        obj = initialContext.lookup("" + ejbReferenceComponent);
        // A stub that is not of homeClass makes narrow throw ClassCastException, which the last
        // catch wraps into a NamingException keeping it as root cause.
        home = PortableRemoteObject.narrow(obj,homeClass);
    	    ejbHomes.put(ejbReferenceComponent,home);
  
       	} catch (NoInitialContextException ex) {
          // Reuses env and overwrites any per-reference values; a NamingException raised in this
          // block escapes directly, since the sibling catches cover only the try block.
          env.put(Context.INITIAL_CONTEXT_FACTORY, "weblogic.jndi.WLInitialContextFactory");
     	    env.put(Context.PROVIDER_URL, R01FProperties.getProperty("r01f", "PROVIDER_URL"));
       	    initialContext = new InitialContext(env);
       	    obj = initialContext.lookup("" + ejbReferenceComponent);
	        home = PortableRemoteObject.narrow(obj, homeClass);
		    ejbHomes.put(ejbReferenceComponent,home);
        
        } catch (NamingException ex) {System.out.println(ex); throw ex;
        } catch (Exception ex) {System.out.println(ex); NamingException ne = new NamingException(ex.toString()); ne.setRootCause(ex); throw ne;}
    }
    return (EJBHome)home;
  }
  
  
}
