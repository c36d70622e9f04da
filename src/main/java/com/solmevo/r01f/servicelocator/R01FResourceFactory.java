/*
 * Holds a single lazily created JNDI context bound to a WebLogic initial context factory at a
 * fixed provider URL, and resolves resource names through it.
 */
package com.solmevo.r01f.servicelocator;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class R01FResourceFactory {
    /*-----------------------------------------------------------------
     *                       atributos
     -----------------------------------------------------------------*/
    private static R01FResourceFactory instance = null;

    /**
     * Set once by the constructor and reused for every lookup.
     */
    private Context initialContext = null;

    /*-----------------------------------------------------------------
     *                       constructor
     -----------------------------------------------------------------*/
    private R01FResourceFactory() throws NamingException {
       initialContext = getInitialContext();
    }

    /*-----------------------------------------------------------------
     *                       metodos públicos
     -----------------------------------------------------------------*/
    public static R01FResourceFactory getInstance() throws NamingException {
        // The first call builds the instance and its context; if that throws, instance stays null
        // and the next call tries again.
        if (instance == null){
            instance = new R01FResourceFactory(); 
        }        
        return instance;
    }

    /**
     * Returns whatever JNDI has bound under the name, uncast; a NamingException from the context
     * passes straight to the caller.
     */
    public Object lookup(String resourceName) throws NamingException {
        Object resource = initialContext.lookup(resourceName);
        
        return resource;
    }

    /*-----------------------------------------------------------------
     *                       metodos privados
     -----------------------------------------------------------------*/
    private static Context getInitialContext() throws  NamingException{
        try {
            Hashtable h = new Hashtable();
            h.put(Context.INITIAL_CONTEXT_FACTORY,"weblogic.jndi.WLInitialContextFactory");
            h.put(Context.PROVIDER_URL,"t3://localhost:8100");
            return new InitialContext(h);
        } catch (NamingException ne) {
            // Rethrown unchanged, so callers see the original NamingException from InitialContext.
            throw ne;
        }
    }
}
