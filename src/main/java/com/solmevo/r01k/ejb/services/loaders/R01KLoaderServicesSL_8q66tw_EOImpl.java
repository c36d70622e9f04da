/*
 * Remote-side object that runs client calls on a bean instance supplied by the EJB runtime. It
 * follows the same sequence of preInvoke, bean call and postInvoke as the local object, but takes
 * its descriptors from the remote home. Where the local object wraps stray exceptions in
 * EJBException, this one rethrows RemoteException and wraps the rest in
 * java.rmi.UnexpectedException, which keeps failures within the remote interface's declared
 * exceptions.
 */
package com.solmevo.r01k.ejb.services.loaders;

import com.solmevo.r01m.config.objects.searchengine.R01MSearchEngineConfig;
import com.solmevo.r01m.exceptions.R01MConfigLoadException;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;

import javax.ejb.RemoveException;

import weblogic.ejb20.internal.DummyContextHandler;
import weblogic.ejb20.internal.EJBContextHandler;
import weblogic.ejb20.internal.InvocationWrapper;
import weblogic.ejb20.internal.MethodDescriptor;
import weblogic.ejb20.internal.NeedRealContextHandlerError;
import weblogic.ejb20.internal.StatelessEJBObject;
import weblogic.utils.PlatformConstants;
import weblogic.utils.StackTraceUtils;

public final class R01KLoaderServicesSL_8q66tw_EOImpl
  extends StatelessEJBObject
  implements R01KLoaderServicesSL, PlatformConstants
{
  public R01MSearchEngineConfig loadSearchEngineConfig()
    throws R01MConfigLoadException, RemoteException
  {
    Throwable th = null;
    MethodDescriptor md = ((R01KLoaderServicesSL_8q66tw_HomeImpl)getEJBHome()).md_eo_loadSearchEngineConfig;
    InvocationWrapper iw;
    try
    {
      // Falls back to a real EJBContextHandler, built over an empty argument list, only when the
      // dummy handler is rejected.
      iw = super.preInvoke(md, DummyContextHandler.THE_ONE);
    } catch (NeedRealContextHandlerError e) {
      iw = super.preInvoke(md, new EJBContextHandler(md, new Object[0]));
    }R01KLoaderServicesSL_8q66tw_Intf bean = (R01KLoaderServicesSL_8q66tw_Intf)iw.getBean();

    R01MSearchEngineConfig retVal = null;

    int oldMethodState = bean.__WL_getMethodState();
    try {
      // The method state is switched for the length of the bean call and restored in finally,
      // whether or not the bean throws.
      bean.__WL_setMethodState(128);
      retVal = bean.loadSearchEngineConfig();
    } catch (Throwable t) {
      th = t;
    } finally {
      bean.__WL_setMethodState(oldMethodState);
    }
    try
    {
      // The return value is handed back only if postInvoke completes; if postInvoke throws, retVal
      // is discarded.
      super.postInvoke(iw, th);
      return retVal; } catch (Exception ex) {
      // RemoteException and R01MConfigLoadException keep their type; any other exception becomes
      // an UnexpectedException that holds the stack trace text.
      if ((ex instanceof RemoteException))
        throw ((RemoteException)ex);
      if ((ex instanceof R01MConfigLoadException))
        throw ((R01MConfigLoadException)ex);
      throw new UnexpectedException(new StringBuffer().append("Unexpected exception in com.solmevo.r01k.ejb.services.loaders.R01KLoaderServicesSLBean.loadSearchEngineConfig():").append(EOL).append(StackTraceUtils.throwable2StackTrace(ex)).toString(), ex);
    }
  }

  public void reset()
    throws RemoteException
  {
    Throwable th = null;
    MethodDescriptor md = ((R01KLoaderServicesSL_8q66tw_HomeImpl)getEJBHome()).md_eo_reset;
    InvocationWrapper iw;
    try {
      iw = super.preInvoke(md, DummyContextHandler.THE_ONE);
    }
    catch (NeedRealContextHandlerError e) {
      iw = super.preInvoke(md, new EJBContextHandler(md, new Object[0]));
    }R01KLoaderServicesSL_8q66tw_Intf bean = (R01KLoaderServicesSL_8q66tw_Intf)iw.getBean();

    int oldMethodState = bean.__WL_getMethodState();
    try {
      bean.__WL_setMethodState(128);
      bean.reset();
    } catch (Throwable t) {
      th = t;
    } finally {
      bean.__WL_setMethodState(oldMethodState);
    }
    try
    {
      super.postInvoke(iw, th);
    } catch (Exception ex) {
      // reset declares no application exception, so only RemoteException is rethrown as it is.
      if ((ex instanceof RemoteException)) {
        throw ((RemoteException)ex);
      }
      throw new UnexpectedException(new StringBuffer().append("Unexpected exception in com.solmevo.r01k.ejb.services.loaders.R01KLoaderServicesSLBean.reset():").append(EOL).append(StackTraceUtils.throwable2StackTrace(ex)).toString(), ex);
    }
  }

  /**
   * Removal is delegated with the remote home's remove descriptor.
   */
  public void remove() throws RemoveException, RemoteException
  {
    super.remove(((R01KLoaderServicesSL_8q66tw_HomeImpl)getEJBHome()).md_eo_remove);
  }
}
