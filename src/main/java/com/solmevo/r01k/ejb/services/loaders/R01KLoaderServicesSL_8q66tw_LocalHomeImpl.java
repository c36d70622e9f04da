/*
 * Provides the local home for the stateless loader service on top of StatelessEJBLocalHome,
 * passing R01KLoaderServicesSL_8q66tw_ELOImpl to the superclass as the local object class. create
 * and remove delegate to the superclass with MethodDescriptor fields that are public and not
 * assigned in this class. A static initializer resolves ejbCreate on the bean interface when the
 * class initializes.
 */
package com.solmevo.r01k.ejb.services.loaders;

import java.lang.reflect.Method;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.RemoveException;

import weblogic.ejb20.internal.MethodDescriptor;
import weblogic.ejb20.internal.StatelessEJBLocalHome;
import weblogic.utils.PlatformConstants;

public final class R01KLoaderServicesSL_8q66tw_LocalHomeImpl extends StatelessEJBLocalHome implements R01KLoaderServicesSLLocalHome, PlatformConstants {
   public MethodDescriptor md_eo_loadSearchEngineConfig;
   public MethodDescriptor md_eo_reset;
   public MethodDescriptor md_ejbCreate;
   private static Method mth_ejbCreate;
   private static Method mth_postejbCreate;
   public MethodDescriptor md_eo_remove;
   public MethodDescriptor md_ejbRemove_O;
   static Class intfClass;
   static Class eloImplClass;

   public R01KLoaderServicesSL_8q66tw_LocalHomeImpl() {
      super(eloImplClass == null ? (eloImplClass = loadClass("com.solmevo.r01k.ejb.services.loaders.R01KLoaderServicesSL_8q66tw_ELOImpl")) : eloImplClass);
   }

   public R01KLoaderServicesSLLocal create() throws CreateException {
      try {
         // EJBException and CreateException pass through unchanged. Any other exception is wrapped
         // in a new CreateException whose message is "Error while creating bean: " plus its
         // toString, which drops the original stack trace.
         return (R01KLoaderServicesSLLocal)super.create(this.md_ejbCreate);
      } catch (Exception e) {
         if (e instanceof EJBException) {
            throw (EJBException)e;
         } else if (e instanceof CreateException) {
            throw (CreateException)e;
         } else {
            throw new CreateException(new StringBuffer("Error while creating bean: ").append(e.toString()).toString());
         }
      }
   }

   public void remove(Object pk) throws RemoveException {
      super.remove(this.md_ejbRemove_O, pk);
   }

   static Class loadClass(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   static {
      try {
         // A missing ejbCreate method raises AssertionError during class initialization. A missing
         // interface class instead escapes as NoClassDefFoundError from loadClass, because catch
         // (Exception) does not catch Errors.
         mth_ejbCreate = (intfClass == null ? (intfClass = loadClass("com.solmevo.r01k.ejb.services.loaders.R01KLoaderServicesSL_8q66tw_Intf")) : intfClass).getMethod("ejbCreate", (Class[])null);
      } catch (Exception e) {
         throw new AssertionError("Unable to find expected methods.  Please check your classpath for stale versions of your ejb classes and re-run weblogic.ejbc");
      }
   }
}
