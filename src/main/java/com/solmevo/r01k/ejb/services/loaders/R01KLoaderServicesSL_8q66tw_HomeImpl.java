/*
 * Serves as the home for the stateless loader-services bean, handing the object-implementation
 * class to StatelessEJBHome when it is built. At class initialisation it looks up the no-argument
 * ejbCreate on the Intf class by reflection. create and both remove overloads delegate to the
 * superclass, passing the matching method-descriptor field so that the superclass knows which bean
 * method is meant.
 */
package com.solmevo.r01k.ejb.services.loaders;

import java.lang.reflect.Method;
import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.Handle;
import javax.ejb.RemoveException;

import weblogic.ejb20.internal.MethodDescriptor;
import weblogic.ejb20.internal.StatelessEJBHome;
import weblogic.utils.PlatformConstants;

public final class R01KLoaderServicesSL_8q66tw_HomeImpl extends StatelessEJBHome implements R01KLoaderServicesSLHome, PlatformConstants {
    /**
     * Lazily cached classes, loaded by name the first time a constructor or the static block needs
     * them.
     */
    static Class intfClass;
    static Class eoImplClass;
    private static Method ejbCreateMethod;
    private static Method postEjbCreateMethod; 

    public R01KLoaderServicesSL_8q66tw_HomeImpl() {
        super((eoImplClass == null ? (eoImplClass = loadClass("com.solmevo.r01k.ejb.services.loaders.R01KLoaderServicesSL_8q66tw_EOImpl")) : eoImplClass));
    }

    public MethodDescriptor md_eo_loadSearchEngineConfig;
    public MethodDescriptor md_eo_reset;
    public MethodDescriptor md_ejbCreate;
    public MethodDescriptor md_eo_remove;
    public MethodDescriptor md_ejbRemove_javax_ejb_Handle;
    public MethodDescriptor md_ejbRemove_O;

    static {        
        try {
            
            // A null parameter array selects the ejbCreate overload that takes no arguments.
            ejbCreateMethod = (intfClass == null ? (intfClass = loadClass("com.solmevo.r01k.ejb.services.loaders.R01KLoaderServicesSL_8q66tw_Intf")) : intfClass).getMethod("ejbCreate",
                null);


        } catch(final Exception e) {
            // Only Exception subclasses reach here, such as NoSuchMethodException; the
            // NoClassDefFoundError from loadClass is an Error and escapes this catch unchanged.
            throw new java.lang.AssertionError("Unable to find expected methods.  Please check your classpath for stale versions of your ejb classes and re-run weblogic.ejbc");
        }
    }

    public R01KLoaderServicesSL create() throws CreateException, RemoteException {

        try {
            // Declared exceptions are rethrown as they are; any other exception becomes a
            // CreateException that carries only its toString text.
            return (R01KLoaderServicesSL) super.create(md_ejbCreate);

        } catch(final Exception e) {
            if(e instanceof RemoteException) throw(RemoteException)e;
            if(e instanceof CreateException) throw(CreateException)e;
            throw new CreateException("Error while creating bean: "+e.toString());
        }
    }

    public void remove(final java.lang.Object pKey) throws RemoteException, RemoveException {   
        super.remove(md_ejbRemove_O,pKey);
    }

    public void remove(final Handle h) throws RemoteException,RemoveException {   
        super.remove(md_ejbRemove_javax_ejb_Handle,h);
    }
    
    static Class loadClass(final String name) {
        try {       
            return Class.forName(name);
        } catch(final ClassNotFoundException e) {   
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
