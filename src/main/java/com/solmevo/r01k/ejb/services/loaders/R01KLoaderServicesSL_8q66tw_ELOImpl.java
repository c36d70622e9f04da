/*
 * Local object that runs in-process calls on a bean instance supplied by the EJB runtime. Each
 * business method takes its method descriptor from the local home and calls preInvoke to get the
 * bean. It then calls the bean under a temporary method state and hands any caught throwable to
 * postInvoke, which decides what reaches the caller. remove delegates to the base class with the
 * home's remove descriptor, and serialization is refused outright.
 */
package com.solmevo.r01k.ejb.services.loaders;

import com.solmevo.r01m.config.objects.searchengine.R01MSearchEngineConfig;
import com.solmevo.r01m.exceptions.R01MConfigLoadException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.ejb.EJBException;
import javax.ejb.RemoveException;

import weblogic.ejb20.internal.DummyContextHandler;
import weblogic.ejb20.internal.EJBContextHandler;
import weblogic.ejb20.internal.InvocationWrapper;
import weblogic.ejb20.internal.MethodDescriptor;
import weblogic.ejb20.internal.NeedRealContextHandlerError;
import weblogic.ejb20.internal.StatelessEJBLocalObject;
import weblogic.utils.PlatformConstants;
import weblogic.utils.StackTraceUtils;

public final class R01KLoaderServicesSL_8q66tw_ELOImpl
  extends StatelessEJBLocalObject
  implements R01KLoaderServicesSLLocal, PlatformConstants, Serializable
{
  public R01MSearchEngineConfig loadSearchEngineConfig()
    throws R01MConfigLoadException
  {
    Throwable th = null;
    MethodDescriptor md = ((R01KLoaderServicesSL_8q66tw_LocalHomeImpl)getEJBLocalHome()).md_eo_loadSearchEngineConfig;
    InvocationWrapper iw;
    try {
      // The shared dummy context handler is tried first. When the runtime signals that it needs a
      // real one, preInvoke is retried with an EJBContextHandler built over an empty argument
      // array, because the method takes no parameters.
      iw = super.preInvoke(md, DummyContextHandler.THE_ONE);
    }
    catch (NeedRealContextHandlerError nrche) {
      iw = super.preInvoke(md, new EJBContextHandler(md, new Object[0]));
    }
    R01KLoaderServicesSL_8q66tw_Intf bean = (R01KLoaderServicesSL_8q66tw_Intf)iw.getBean();
    R01MSearchEngineConfig retVal = null;
    // The previous state is saved so that the finally block can put it back even when the bean
    // method throws.
    int oldMethodState = bean.__WL_getMethodState();
    try {
      bean.__WL_setMethodState(128);
      retVal = bean.loadSearchEngineConfig();
    }
    catch (Throwable t) {
      // Bean failures are captured rather than thrown, so postInvoke always runs and sees the
      // outcome.
      th = t;
    }
    finally {
      bean.__WL_setMethodState(oldMethodState);
    }
    try {
      super.postInvoke(iw, th);
      return retVal;
    }
    catch (Exception ex) {
      if ((ex instanceof EJBException))
        throw ((EJBException)ex);
      if ((ex instanceof R01MConfigLoadException))
        throw ((R01MConfigLoadException)ex);
      throw new EJBException(new StringBuffer().append("Unexpected exception in com.solmevo.r01k.ejb.services.loaders.R01KLoaderServicesSLBean.loadSearchEngineConfig():").append(EOL).append(StackTraceUtils.throwable2StackTrace(ex)).toString(), ex);
    }
  }

  public void reset()
  {
    Throwable th = null;
    MethodDescriptor md = ((R01KLoaderServicesSL_8q66tw_LocalHomeImpl)getEJBLocalHome()).md_eo_reset;
    InvocationWrapper iw;
    try {
      iw = super.preInvoke(md, DummyContextHandler.THE_ONE);
    }
    catch (NeedRealContextHandlerError nrche) {
      iw = super.preInvoke(md, new EJBContextHandler(md, new Object[0]));
    }
    R01KLoaderServicesSL_8q66tw_Intf bean = (R01KLoaderServicesSL_8q66tw_Intf)iw.getBean();
    int oldMethodState = bean.__WL_getMethodState();
    try {
      bean.__WL_setMethodState(128);
      bean.reset();
    }
    catch (Throwable t) {
      th = t;
    }
    finally {
      bean.__WL_setMethodState(oldMethodState);
    }
    try {
      super.postInvoke(iw, th);
    }
    catch (Exception ex) {
      // reset declares no checked exception, so only EJBException passes through and every other
      // exception is wrapped.
      if ((ex instanceof EJBException))
        throw ((EJBException)ex);
      throw new EJBException(new StringBuffer().append("Unexpected exception in com.solmevo.r01k.ejb.services.loaders.R01KLoaderServicesSLBean.reset():").append(EOL).append(StackTraceUtils.throwable2StackTrace(ex)).toString(), ex);
    }
  }

  public void remove() throws RemoveException
  {
    super.remove(((R01KLoaderServicesSL_8q66tw_LocalHomeImpl)getEJBLocalHome()).md_eo_remove);
  }

  /**
   * Both serialization hooks throw, so any attempt to write or read this reference fails with
   * EJBException despite the Serializable marker.
   */
  private void writeObject(ObjectOutputStream out) throws IOException
  {
    throw new EJBException("Attempt to pass a reference to an EJBLocalObject to a remote client.  A local EJB component may only be accessed by clients co-located in the same ear or standalone jar file.");
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
  {
    throw new EJBException("Attempt to pass a reference to an EJBLocalObject to a remote client.  A local EJB component may only be accessed by clients co-located in the same ear or standalone jar file.");
  }
}
