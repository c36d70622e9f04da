/*
 * Exposes a stateless search-engine service as a remote object: each public method but remove
 * takes a call, gets a bean instance through the superclass, passes the arguments to the bean
 * method of the same name and returns that method's result. Each of these methods follows the same
 * order: read its MethodDescriptor from the home, call preInvoke, set the bean's method state to
 * 128 around the business call and restore it in a finally block, then call postInvoke with any
 * Throwable caught. Exceptions from postInvoke leave as RemoteException or as the method's
 * declared checked exception. Any other Exception is wrapped in java.rmi.UnexpectedException, and
 * Errors pass through unchanged. remove does not follow this order and gives the home's remove
 * descriptor straight to the superclass.
 */
package com.solmevo.r01k.ejb.services.searchengine;

/**
 * The class declares no fields of its own, so each call keeps all of its state in local variables
 * and in the wrapper returned by preInvoke.
 */
@SuppressWarnings("all")
public final class R01KSearchEngineServicesSL_j45xky_EOImpl extends weblogic.ejb20.internal.StatelessEJBObject
   implements com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL, weblogic.utils.PlatformConstants
{
   /**
    * Checks whether a query with the given name exists, by asking the bean, and returns its
    * boolean. Only RemoteException is declared, so any other Exception that postInvoke throws,
    * checked or unchecked, reaches the caller wrapped in UnexpectedException.
    */
   public boolean existsQuery(java.lang.String queryName0)
      throws java.rmi.RemoteException
   {
      // Starts as false so the method has a defined result even when the bean call throws. It is
      // returned only if postInvoke then completes without throwing.
      boolean returnValue = false;
      // Stays null after a normal return. The catch below stores whatever the bean threw, Errors
      // included, so postInvoke can see the outcome of each call.
      java.lang.Throwable __currentException = null;
      // The descriptor is read from the home on every call. getEJBHome must return the matching
      // HomeImpl, or this cast throws ClassCastException before preInvoke runs or any bean is
      // obtained.
      weblogic.ejb20.internal.MethodDescriptor md = ((com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_HomeImpl) this.getEJBHome()).md_eo_existsQuery_S;
      weblogic.ejb20.internal.InvocationWrapper invWrapper;
      try {
         // The first attempt passes the shared DummyContextHandler.THE_ONE, which carries no
         // arguments, so no argument array is built when preInvoke accepts it.
         invWrapper = super.preInvoke(md, weblogic.ejb20.internal.DummyContextHandler.THE_ONE);
      } catch (weblogic.ejb20.internal.NeedRealContextHandlerError e) {
         // A second preInvoke runs only when the first one throws NeedRealContextHandlerError. It
         // gets an EJBContextHandler that holds the descriptor and the arguments in parameter
         // order, here just the query name. Anything this second call throws is not caught and
         // leaves the method before a bean is obtained.
         invWrapper = super.preInvoke(md, new weblogic.ejb20.internal.EJBContextHandler(md, new java.lang.Object[]{queryName0}));
      }

      // The bean comes from the wrapper that preInvoke returned. Casting it to the _Intf type
      // gives access both to the business method and to the method-state getter and setter used
      // around it.
      com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf __bean = (com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf) invWrapper.getBean();
      // The bean's method state is saved first so the finally block can put back exactly the value
      // it held before this call, whatever that was.
      int old_method_state = __bean.__WL_getMethodState();
      boolean retVal;
      try {
         // The state is 128 only while the business call runs. Setting it inside the try means the
         // finally block restores the saved value even when the setter or the business call
         // throws.
         __bean.__WL_setMethodState(128);
         retVal = __bean.existsQuery(queryName0);
         // Copying into returnValue happens only after the bean returns normally, so a failed call
         // leaves returnValue at false.
         returnValue = retVal;
      } catch (java.lang.Throwable __ex) {
         // Catching Throwable keeps a bean failure from skipping postInvoke. The failure is not
         // rethrown here, so it reaches the caller only through whatever postInvoke throws.
         __currentException = __ex;
      } finally {
         // The state is restored before postInvoke runs, so postInvoke sees the bean in its prior
         // state on both the normal and the failing path.
         __bean.__WL_setMethodState(old_method_state);
      }
      try {
         // postInvoke gets the wrapper from preInvoke and either the captured Throwable or null.
         // It has to run on both paths, which is why the business call's exceptions were caught
         // above instead of being allowed to propagate.
         super.postInvoke(invWrapper, __currentException);
      } catch (java.lang.Exception exception) {
         // A RemoteException is rethrown as it is. Every other Exception becomes an
         // UnexpectedException that keeps the original as its cause. Its message names the bean
         // method and appends the stack trace text after EOL, a constant this class inherits from
         // the PlatformConstants interface it implements.
         if (exception instanceof java.rmi.RemoteException) throw (java.rmi.RemoteException) exception;
         else throw new java.rmi.UnexpectedException("Unexpected exception in com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLBean.existsQuery():"  + EOL +  weblogic.utils.StackTraceUtils.throwable2StackTrace(exception), exception);
      }
      // Reached only when postInvoke returned normally, so the caller gets the bean's answer, or
      // false if the bean call threw and postInvoke let that pass.
      return returnValue;
   }
   /**
    * Forwards a request to load the XML guide for a query name and returns the bean's String.
    * Besides RemoteException, an R01MSearchStorageException thrown by postInvoke keeps its own
    * type; only other exceptions are wrapped.
    */
   public java.lang.String execLoadXMLGuide(java.lang.String queryName0)
      throws com.solmevo.r01m.exceptions.R01MSearchStorageException, java.rmi.RemoteException
   {
      java.lang.String returnValue = null;
      java.lang.Throwable __currentException = null;
      weblogic.ejb20.internal.MethodDescriptor md = ((com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_HomeImpl) this.getEJBHome()).md_eo_execLoadXMLGuide_S;
      weblogic.ejb20.internal.InvocationWrapper invWrapper;
      try {
         invWrapper = super.preInvoke(md, weblogic.ejb20.internal.DummyContextHandler.THE_ONE);
      } catch (weblogic.ejb20.internal.NeedRealContextHandlerError e) {
         // The context handler gets a one-element array whose index 0 holds the query name.
         invWrapper = super.preInvoke(md, new weblogic.ejb20.internal.EJBContextHandler(md, new java.lang.Object[]{queryName0}));
      }

      com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf __bean = (com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf) invWrapper.getBean();
      int old_method_state = __bean.__WL_getMethodState();
      java.lang.String retVal;
      try {
         __bean.__WL_setMethodState(128);
         // The caller also receives null when the bean itself returns null, so a null result alone
         // does not show whether the bean ran.
         retVal = __bean.execLoadXMLGuide(queryName0);
         returnValue = retVal;
      } catch (java.lang.Throwable __ex) {
         __currentException = __ex;
      } finally {
         __bean.__WL_setMethodState(old_method_state);
      }
      try {
         super.postInvoke(invWrapper, __currentException);
      } catch (java.lang.Exception exception) {
         // The checks run in order: RemoteException first, then R01MSearchStorageException, and
         // anything else falls through to the wrapping branch.
         if (exception instanceof java.rmi.RemoteException) throw (java.rmi.RemoteException) exception;
         else if (exception instanceof com.solmevo.r01m.exceptions.R01MSearchStorageException) throw (com.solmevo.r01m.exceptions.R01MSearchStorageException) exception;
         else throw new java.rmi.UnexpectedException("Unexpected exception in com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLBean.execLoadXMLGuide():"  + EOL +  weblogic.utils.StackTraceUtils.throwable2StackTrace(exception), exception);
      }
      return returnValue;
   }
   /**
    * Forwards a request to queue an object for indexing, given a user context, an object id and an
    * int priority. It returns the Map the bean returned, and an
    * R01MSearchIndexerQueueProcessorException from postInvoke passes through unwrapped.
    */
   public java.util.Map execQueueObjectToIndex(com.solmevo.r01m.context.R01MUserContext App0, java.lang.String objectId1, int priority2)
      throws com.solmevo.r01m.exceptions.R01MSearchIndexerQueueProcessorException, java.rmi.RemoteException
   {
      java.util.Map returnValue = null;
      java.lang.Throwable __currentException = null;
      weblogic.ejb20.internal.MethodDescriptor md = ((com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_HomeImpl) this.getEJBHome()).md_eo_execQueueObjectToIndex_com_solmevo_r01m_context_R01MUserContextSi;
      weblogic.ejb20.internal.InvocationWrapper invWrapper;
      try {
         invWrapper = super.preInvoke(md, weblogic.ejb20.internal.DummyContextHandler.THE_ONE);
      } catch (weblogic.ejb20.internal.NeedRealContextHandlerError e) {
         // The int priority is boxed as an Integer so it fits the Object array. The array order
         // App0, objectId1, priority matches the parameter list. Example: priority 5 is stored as
         // Integer 5 at index 2 of a three-element array.
         invWrapper = super.preInvoke(md, new weblogic.ejb20.internal.EJBContextHandler(md, new java.lang.Object[]{App0,objectId1,new java.lang.Integer(priority2)}));
      }

      com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf __bean = (com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf) invWrapper.getBean();
      int old_method_state = __bean.__WL_getMethodState();
      java.util.Map retVal;
      try {
         __bean.__WL_setMethodState(128);
         // The bean receives the primitive priority, not the boxed copy, so the boxing above
         // affects only what the context handler sees.
         retVal = __bean.execQueueObjectToIndex(App0,objectId1,priority2);
         returnValue = retVal;
      } catch (java.lang.Throwable __ex) {
         __currentException = __ex;
      } finally {
         __bean.__WL_setMethodState(old_method_state);
      }
      try {
         super.postInvoke(invWrapper, __currentException);
      } catch (java.lang.Exception exception) {
         // Only RemoteException and the queue-processor exception keep their types here. An
         // indexer or storage exception from postInvoke would be wrapped, because only this
         // method's declared types are rethrown directly.
         if (exception instanceof java.rmi.RemoteException) throw (java.rmi.RemoteException) exception;
         else if (exception instanceof com.solmevo.r01m.exceptions.R01MSearchIndexerQueueProcessorException) throw (com.solmevo.r01m.exceptions.R01MSearchIndexerQueueProcessorException) exception;
         else throw new java.rmi.UnexpectedException("Unexpected exception in com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLBean.execQueueObjectToIndex():"  + EOL +  weblogic.utils.StackTraceUtils.throwable2StackTrace(exception), exception);
      }
      return returnValue;
   }
   /**
    * Mirror of execQueueObjectToIndex for queueing removal from the index: same parameters, same
    * Map result and same declared queue-processor exception. Only the descriptor field and the
    * bean method differ.
    */
   public java.util.Map execQueueObjectToUnIndex(com.solmevo.r01m.context.R01MUserContext App0, java.lang.String objectId1, int priority2)
      throws com.solmevo.r01m.exceptions.R01MSearchIndexerQueueProcessorException, java.rmi.RemoteException
   {
      java.util.Map returnValue = null;
      java.lang.Throwable __currentException = null;
      weblogic.ejb20.internal.MethodDescriptor md = ((com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_HomeImpl) this.getEJBHome()).md_eo_execQueueObjectToUnIndex_com_solmevo_r01m_context_R01MUserContextSi;
      weblogic.ejb20.internal.InvocationWrapper invWrapper;
      try {
         invWrapper = super.preInvoke(md, weblogic.ejb20.internal.DummyContextHandler.THE_ONE);
      } catch (weblogic.ejb20.internal.NeedRealContextHandlerError e) {
         // The priority is boxed at index 2 here as well; without boxing, an int could not go into
         // the Object array.
         invWrapper = super.preInvoke(md, new weblogic.ejb20.internal.EJBContextHandler(md, new java.lang.Object[]{App0,objectId1,new java.lang.Integer(priority2)}));
      }

      com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf __bean = (com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf) invWrapper.getBean();
      int old_method_state = __bean.__WL_getMethodState();
      java.util.Map retVal;
      try {
         __bean.__WL_setMethodState(128);
         retVal = __bean.execQueueObjectToUnIndex(App0,objectId1,priority2);
         returnValue = retVal;
      } catch (java.lang.Throwable __ex) {
         __currentException = __ex;
      } finally {
         __bean.__WL_setMethodState(old_method_state);
      }
      try {
         super.postInvoke(invWrapper, __currentException);
      } catch (java.lang.Exception exception) {
         if (exception instanceof java.rmi.RemoteException) throw (java.rmi.RemoteException) exception;
         else if (exception instanceof com.solmevo.r01m.exceptions.R01MSearchIndexerQueueProcessorException) throw (com.solmevo.r01m.exceptions.R01MSearchIndexerQueueProcessorException) exception;
         else throw new java.rmi.UnexpectedException("Unexpected exception in com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLBean.execQueueObjectToUnIndex():"  + EOL +  weblogic.utils.StackTraceUtils.throwable2StackTrace(exception), exception);
      }
      return returnValue;
   }
   /**
    * Forwards a request to load the stored query with the given name and returns the bean's
    * String. Exceptions are mapped as in execLoadXMLGuide, with the storage exception passing
    * through.
    */
   public java.lang.String execLoadQuery(java.lang.String queryName0)
      throws com.solmevo.r01m.exceptions.R01MSearchStorageException, java.rmi.RemoteException
   {
      java.lang.String returnValue = null;
      java.lang.Throwable __currentException = null;
      weblogic.ejb20.internal.MethodDescriptor md = ((com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_HomeImpl) this.getEJBHome()).md_eo_execLoadQuery_S;
      weblogic.ejb20.internal.InvocationWrapper invWrapper;
      try {
         invWrapper = super.preInvoke(md, weblogic.ejb20.internal.DummyContextHandler.THE_ONE);
      } catch (weblogic.ejb20.internal.NeedRealContextHandlerError e) {
         invWrapper = super.preInvoke(md, new weblogic.ejb20.internal.EJBContextHandler(md, new java.lang.Object[]{queryName0}));
      }

      com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf __bean = (com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf) invWrapper.getBean();
      int old_method_state = __bean.__WL_getMethodState();
      java.lang.String retVal;
      try {
         __bean.__WL_setMethodState(128);
         // The query name is the only argument, and it matches index 0 of the context-handler
         // array built above.
         retVal = __bean.execLoadQuery(queryName0);
         returnValue = retVal;
      } catch (java.lang.Throwable __ex) {
         __currentException = __ex;
      } finally {
         __bean.__WL_setMethodState(old_method_state);
      }
      try {
         super.postInvoke(invWrapper, __currentException);
      } catch (java.lang.Exception exception) {
         if (exception instanceof java.rmi.RemoteException) throw (java.rmi.RemoteException) exception;
         else if (exception instanceof com.solmevo.r01m.exceptions.R01MSearchStorageException) throw (com.solmevo.r01m.exceptions.R01MSearchStorageException) exception;
         else throw new java.rmi.UnexpectedException("Unexpected exception in com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLBean.execLoadQuery():"  + EOL +  weblogic.utils.StackTraceUtils.throwable2StackTrace(exception), exception);
      }
      return returnValue;
   }
   /**
    * Forwards an immediate un-index request. Unlike the queue variants it declares
    * R01MSearchIndexerException, so that is the type postInvoke may rethrow unwrapped here, while
    * a queue-processor exception would be wrapped.
    */
   public java.util.Map execInmediateUnIndexObject(com.solmevo.r01m.context.R01MUserContext App0, java.lang.String objectId1, int priority2)
      throws com.solmevo.r01m.exceptions.R01MSearchIndexerException, java.rmi.RemoteException
   {
      java.util.Map returnValue = null;
      java.lang.Throwable __currentException = null;
      weblogic.ejb20.internal.MethodDescriptor md = ((com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_HomeImpl) this.getEJBHome()).md_eo_execInmediateUnIndexObject_com_solmevo_r01m_context_R01MUserContextSi;
      weblogic.ejb20.internal.InvocationWrapper invWrapper;
      try {
         invWrapper = super.preInvoke(md, weblogic.ejb20.internal.DummyContextHandler.THE_ONE);
      } catch (weblogic.ejb20.internal.NeedRealContextHandlerError e) {
         invWrapper = super.preInvoke(md, new weblogic.ejb20.internal.EJBContextHandler(md, new java.lang.Object[]{App0,objectId1,new java.lang.Integer(priority2)}));
      }

      com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf __bean = (com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf) invWrapper.getBean();
      int old_method_state = __bean.__WL_getMethodState();
      java.util.Map retVal;
      try {
         __bean.__WL_setMethodState(128);
         // The bean's Map reaches the caller only after postInvoke completes without throwing.
         retVal = __bean.execInmediateUnIndexObject(App0,objectId1,priority2);
         returnValue = retVal;
      } catch (java.lang.Throwable __ex) {
         __currentException = __ex;
      } finally {
         __bean.__WL_setMethodState(old_method_state);
      }
      try {
         super.postInvoke(invWrapper, __currentException);
      } catch (java.lang.Exception exception) {
         if (exception instanceof java.rmi.RemoteException) throw (java.rmi.RemoteException) exception;
         else if (exception instanceof com.solmevo.r01m.exceptions.R01MSearchIndexerException) throw (com.solmevo.r01m.exceptions.R01MSearchIndexerException) exception;
         else throw new java.rmi.UnexpectedException("Unexpected exception in com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLBean.execInmediateUnIndexObject():"  + EOL +  weblogic.utils.StackTraceUtils.throwable2StackTrace(exception), exception);
      }
      return returnValue;
   }
   /**
    * Forwards a query name and a query definition for storage. It returns nothing, so there is no
    * returnValue local, and the method ends after the exception mapping.
    */
   public void execSaveQuery(java.lang.String queryName0, java.lang.String queryDefinition1)
      throws com.solmevo.r01m.exceptions.R01MSearchStorageException, java.rmi.RemoteException
   {
      java.lang.Throwable __currentException = null;
      weblogic.ejb20.internal.MethodDescriptor md = ((com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_HomeImpl) this.getEJBHome()).md_eo_execSaveQuery_SS;
      weblogic.ejb20.internal.InvocationWrapper invWrapper;
      try {
         invWrapper = super.preInvoke(md, weblogic.ejb20.internal.DummyContextHandler.THE_ONE);
      } catch (weblogic.ejb20.internal.NeedRealContextHandlerError e) {
         // Two-element argument array: the name at index 0 and the definition at index 1.
         invWrapper = super.preInvoke(md, new weblogic.ejb20.internal.EJBContextHandler(md, new java.lang.Object[]{queryName0,queryDefinition1}));
      }

      com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf __bean = (com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf) invWrapper.getBean();
      int old_method_state = __bean.__WL_getMethodState();
      try {
         __bean.__WL_setMethodState(128);
         // Nothing is captured from the bean call, so the caller can tell success only by the
         // absence of an exception.
         __bean.execSaveQuery(queryName0,queryDefinition1);
      } catch (java.lang.Throwable __ex) {
         __currentException = __ex;
      } finally {
         __bean.__WL_setMethodState(old_method_state);
      }
      try {
         super.postInvoke(invWrapper, __currentException);
      } catch (java.lang.Exception exception) {
         if (exception instanceof java.rmi.RemoteException) throw (java.rmi.RemoteException) exception;
         else if (exception instanceof com.solmevo.r01m.exceptions.R01MSearchStorageException) throw (com.solmevo.r01m.exceptions.R01MSearchStorageException) exception;
         else throw new java.rmi.UnexpectedException("Unexpected exception in com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLBean.execSaveQuery():"  + EOL +  weblogic.utils.StackTraceUtils.throwable2StackTrace(exception), exception);
      }
   }
   /**
    * Forwards deletion of the guide stored under the given name. Like execSaveQuery it returns
    * nothing, and a storage exception passes through unwrapped.
    */
   public void execDeleteGuide(java.lang.String queryName0)
      throws com.solmevo.r01m.exceptions.R01MSearchStorageException, java.rmi.RemoteException
   {
      java.lang.Throwable __currentException = null;
      weblogic.ejb20.internal.MethodDescriptor md = ((com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_HomeImpl) this.getEJBHome()).md_eo_execDeleteGuide_S;
      weblogic.ejb20.internal.InvocationWrapper invWrapper;
      try {
         invWrapper = super.preInvoke(md, weblogic.ejb20.internal.DummyContextHandler.THE_ONE);
      } catch (weblogic.ejb20.internal.NeedRealContextHandlerError e) {
         invWrapper = super.preInvoke(md, new weblogic.ejb20.internal.EJBContextHandler(md, new java.lang.Object[]{queryName0}));
      }

      com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf __bean = (com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf) invWrapper.getBean();
      int old_method_state = __bean.__WL_getMethodState();
      try {
         __bean.__WL_setMethodState(128);
         // The bean receives the same name string that was placed at index 0 of the handler array.
         __bean.execDeleteGuide(queryName0);
      } catch (java.lang.Throwable __ex) {
         __currentException = __ex;
      } finally {
         __bean.__WL_setMethodState(old_method_state);
      }
      try {
         super.postInvoke(invWrapper, __currentException);
      } catch (java.lang.Exception exception) {
         if (exception instanceof java.rmi.RemoteException) throw (java.rmi.RemoteException) exception;
         else if (exception instanceof com.solmevo.r01m.exceptions.R01MSearchStorageException) throw (com.solmevo.r01m.exceptions.R01MSearchStorageException) exception;
         else throw new java.rmi.UnexpectedException("Unexpected exception in com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLBean.execDeleteGuide():"  + EOL +  weblogic.utils.StackTraceUtils.throwable2StackTrace(exception), exception);
      }
   }
   /**
    * Takes no arguments, forwards the request for the guide list and returns the List the bean
    * returned.
    */
   public java.util.List execLoadGuideList()
      throws com.solmevo.r01m.exceptions.R01MSearchStorageException, java.rmi.RemoteException
   {
      java.util.List returnValue = null;
      java.lang.Throwable __currentException = null;
      weblogic.ejb20.internal.MethodDescriptor md = ((com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_HomeImpl) this.getEJBHome()).md_eo_execLoadGuideList;
      weblogic.ejb20.internal.InvocationWrapper invWrapper;
      try {
         invWrapper = super.preInvoke(md, weblogic.ejb20.internal.DummyContextHandler.THE_ONE);
      } catch (weblogic.ejb20.internal.NeedRealContextHandlerError e) {
         // With no parameters, the handler gets an empty Object array rather than null.
         invWrapper = super.preInvoke(md, new weblogic.ejb20.internal.EJBContextHandler(md, new java.lang.Object[]{}));
      }

      com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf __bean = (com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf) invWrapper.getBean();
      int old_method_state = __bean.__WL_getMethodState();
      java.util.List retVal;
      try {
         __bean.__WL_setMethodState(128);
         // The List is passed back as the bean returned it, including null, once postInvoke
         // succeeds.
         retVal = __bean.execLoadGuideList();
         returnValue = retVal;
      } catch (java.lang.Throwable __ex) {
         __currentException = __ex;
      } finally {
         __bean.__WL_setMethodState(old_method_state);
      }
      try {
         super.postInvoke(invWrapper, __currentException);
      } catch (java.lang.Exception exception) {
         if (exception instanceof java.rmi.RemoteException) throw (java.rmi.RemoteException) exception;
         else if (exception instanceof com.solmevo.r01m.exceptions.R01MSearchStorageException) throw (com.solmevo.r01m.exceptions.R01MSearchStorageException) exception;
         else throw new java.rmi.UnexpectedException("Unexpected exception in com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLBean.execLoadGuideList():"  + EOL +  weblogic.utils.StackTraceUtils.throwable2StackTrace(exception), exception);
      }
      return returnValue;
   }
   /**
    * Forwards seven inputs to start a search session and returns the bean's
    * R01MSessionSearchInitResult. The inputs are four strings, a query object, an array of guide
    * elements and a boolean flag. R01MSearchInitializeException passes through unwrapped.
    */
   public com.solmevo.r01m.objects.searchengine.results.R01MSessionSearchInitResult execInitSession(java.lang.String queryName0, java.lang.String queryRootObject1, java.lang.String guideName2, java.lang.String queryValue3, com.solmevo.r01m.objects.searchengine.query.R01MQueryObject query4, com.solmevo.r01m.objects.searchengine.guide.R01MSearchGuideElement[] elements5, boolean multiple6)
      throws com.solmevo.r01m.exceptions.R01MSearchInitializeException, java.rmi.RemoteException
   {
      com.solmevo.r01m.objects.searchengine.results.R01MSessionSearchInitResult returnValue = null;
      java.lang.Throwable __currentException = null;
      weblogic.ejb20.internal.MethodDescriptor md = ((com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_HomeImpl) this.getEJBHome()).md_eo_execInitSession_SSSScom_ejie_r01m_objects_searchengine_query_R01MQueryObjectAcom_ejie_r01m_objects_searchengine_guide_R01MSearchGuideElementb;
      weblogic.ejb20.internal.InvocationWrapper invWrapper;
      try {
         invWrapper = super.preInvoke(md, weblogic.ejb20.internal.DummyContextHandler.THE_ONE);
      } catch (weblogic.ejb20.internal.NeedRealContextHandlerError e) {
         // The query object and the element array go into the handler array as the same
         // references. Only multiple6 is boxed, as a Boolean at index 6, so the array holds seven
         // entries in parameter order.
         invWrapper = super.preInvoke(md, new weblogic.ejb20.internal.EJBContextHandler(md, new java.lang.Object[]{queryName0,queryRootObject1,guideName2,queryValue3,query4,elements5,new java.lang.Boolean(multiple6)}));
      }

      com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf __bean = (com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf) invWrapper.getBean();
      int old_method_state = __bean.__WL_getMethodState();
      com.solmevo.r01m.objects.searchengine.results.R01MSessionSearchInitResult retVal;
      try {
         __bean.__WL_setMethodState(128);
         // All seven arguments reach the bean in their declared order, with the boolean passed as
         // a primitive.
         retVal = __bean.execInitSession(queryName0,queryRootObject1,guideName2,queryValue3,query4,elements5,multiple6);
         returnValue = retVal;
      } catch (java.lang.Throwable __ex) {
         __currentException = __ex;
      } finally {
         __bean.__WL_setMethodState(old_method_state);
      }
      try {
         super.postInvoke(invWrapper, __currentException);
      } catch (java.lang.Exception exception) {
         if (exception instanceof java.rmi.RemoteException) throw (java.rmi.RemoteException) exception;
         else if (exception instanceof com.solmevo.r01m.exceptions.R01MSearchInitializeException) throw (com.solmevo.r01m.exceptions.R01MSearchInitializeException) exception;
         else throw new java.rmi.UnexpectedException("Unexpected exception in com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLBean.execInitSession():"  + EOL +  weblogic.utils.StackTraceUtils.throwable2StackTrace(exception), exception);
      }
      return returnValue;
   }
   /**
    * Forwards a request to process queued objects for indexing, given a user context and two
    * strings, and returns the bean's Map. The queue-processor exception passes through unwrapped.
    */
   public java.util.Map execProcessQueuedObjsToIndex(com.solmevo.r01m.context.R01MUserContext App0, java.lang.String searchEngine1, java.lang.String frameWork2)
      throws com.solmevo.r01m.exceptions.R01MSearchIndexerQueueProcessorException, java.rmi.RemoteException
   {
      java.util.Map returnValue = null;
      java.lang.Throwable __currentException = null;
      weblogic.ejb20.internal.MethodDescriptor md = ((com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_HomeImpl) this.getEJBHome()).md_eo_execProcessQueuedObjsToIndex_com_solmevo_r01m_context_R01MUserContextSS;
      weblogic.ejb20.internal.InvocationWrapper invWrapper;
      try {
         invWrapper = super.preInvoke(md, weblogic.ejb20.internal.DummyContextHandler.THE_ONE);
      } catch (weblogic.ejb20.internal.NeedRealContextHandlerError e) {
         // All three arguments are already objects, so they go into the array as given, with no
         // boxing.
         invWrapper = super.preInvoke(md, new weblogic.ejb20.internal.EJBContextHandler(md, new java.lang.Object[]{App0,searchEngine1,frameWork2}));
      }

      com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf __bean = (com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf) invWrapper.getBean();
      int old_method_state = __bean.__WL_getMethodState();
      java.util.Map retVal;
      try {
         __bean.__WL_setMethodState(128);
         retVal = __bean.execProcessQueuedObjsToIndex(App0,searchEngine1,frameWork2);
         returnValue = retVal;
      } catch (java.lang.Throwable __ex) {
         __currentException = __ex;
      } finally {
         __bean.__WL_setMethodState(old_method_state);
      }
      try {
         super.postInvoke(invWrapper, __currentException);
      } catch (java.lang.Exception exception) {
         if (exception instanceof java.rmi.RemoteException) throw (java.rmi.RemoteException) exception;
         else if (exception instanceof com.solmevo.r01m.exceptions.R01MSearchIndexerQueueProcessorException) throw (com.solmevo.r01m.exceptions.R01MSearchIndexerQueueProcessorException) exception;
         else throw new java.rmi.UnexpectedException("Unexpected exception in com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLBean.execProcessQueuedObjsToIndex():"  + EOL +  weblogic.utils.StackTraceUtils.throwable2StackTrace(exception), exception);
      }
      return returnValue;
   }
   /**
    * Forwards nine search parameters and returns the bean's String. It has the same parameter list
    * and the same declared R01MSearchPerformerException as execGetResults; only the descriptor,
    * the bean method and the result type differ.
    */
   public java.lang.String execGetSearchEngineQuerySentence(java.lang.String queryName0, java.lang.String searchEngine1, java.lang.String verb2, java.lang.String enableEmptySet3, java.lang.String iniVerbParameters4, com.solmevo.r01m.objects.searchengine.query.R01MQueryObject sessionFilters5, int offset6, java.lang.Object rows7, java.lang.Object totalElementNumber8)
      throws com.solmevo.r01m.exceptions.R01MSearchPerformerException, java.rmi.RemoteException
   {
      java.lang.String returnValue = null;
      java.lang.Throwable __currentException = null;
      weblogic.ejb20.internal.MethodDescriptor md = ((com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_HomeImpl) this.getEJBHome()).md_eo_execGetSearchEngineQuerySentence_SSSSScom_ejie_r01m_objects_searchengine_query_R01MQueryObjectiOO;
      weblogic.ejb20.internal.InvocationWrapper invWrapper;
      try {
         invWrapper = super.preInvoke(md, weblogic.ejb20.internal.DummyContextHandler.THE_ONE);
      } catch (weblogic.ejb20.internal.NeedRealContextHandlerError e) {
         // Only the int offset is boxed, as an Integer at index 6. rows7 and totalElementNumber8
         // are already Objects and go in as given, nulls included. Example: offset 20 is stored as
         // Integer 20 at index 6 of a nine-element array.
         invWrapper = super.preInvoke(md, new weblogic.ejb20.internal.EJBContextHandler(md, new java.lang.Object[]{queryName0,searchEngine1,verb2,enableEmptySet3,iniVerbParameters4,sessionFilters5,new java.lang.Integer(offset6),rows7,totalElementNumber8}));
      }

      com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf __bean = (com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf) invWrapper.getBean();
      int old_method_state = __bean.__WL_getMethodState();
      java.lang.String retVal;
      try {
         __bean.__WL_setMethodState(128);
         // The bean receives the primitive offset and the two Object parameters as the same
         // references the caller passed.
         retVal = __bean.execGetSearchEngineQuerySentence(queryName0,searchEngine1,verb2,enableEmptySet3,iniVerbParameters4,sessionFilters5,offset6,rows7,totalElementNumber8);
         returnValue = retVal;
      } catch (java.lang.Throwable __ex) {
         __currentException = __ex;
      } finally {
         __bean.__WL_setMethodState(old_method_state);
      }
      try {
         super.postInvoke(invWrapper, __currentException);
      } catch (java.lang.Exception exception) {
         if (exception instanceof java.rmi.RemoteException) throw (java.rmi.RemoteException) exception;
         else if (exception instanceof com.solmevo.r01m.exceptions.R01MSearchPerformerException) throw (com.solmevo.r01m.exceptions.R01MSearchPerformerException) exception;
         else throw new java.rmi.UnexpectedException("Unexpected exception in com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLBean.execGetSearchEngineQuerySentence():"  + EOL +  weblogic.utils.StackTraceUtils.throwable2StackTrace(exception), exception);
      }
      return returnValue;
   }
   /**
    * Forwards the same nine parameters as execGetSearchEngineQuerySentence and returns the bean's
    * array of R01MSearchResultItem.
    */
   public com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItem[] execGetResults(java.lang.String queryName0, java.lang.String searchEngine1, java.lang.String verb2, java.lang.String enableEmptySet3, java.lang.String iniVerbParameters4, com.solmevo.r01m.objects.searchengine.query.R01MQueryObject sessionFilters5, int offset6, java.lang.Object rows7, java.lang.Object totalElementNumber8)
      throws com.solmevo.r01m.exceptions.R01MSearchPerformerException, java.rmi.RemoteException
   {
      // Starts as null. The caller later receives the array reference the bean returned, or null
      // if the bean call threw and postInvoke did not.
      com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItem[] returnValue = null;
      java.lang.Throwable __currentException = null;
      weblogic.ejb20.internal.MethodDescriptor md = ((com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_HomeImpl) this.getEJBHome()).md_eo_execGetResults_SSSSScom_ejie_r01m_objects_searchengine_query_R01MQueryObjectiOO;
      weblogic.ejb20.internal.InvocationWrapper invWrapper;
      try {
         invWrapper = super.preInvoke(md, weblogic.ejb20.internal.DummyContextHandler.THE_ONE);
      } catch (weblogic.ejb20.internal.NeedRealContextHandlerError e) {
         invWrapper = super.preInvoke(md, new weblogic.ejb20.internal.EJBContextHandler(md, new java.lang.Object[]{queryName0,searchEngine1,verb2,enableEmptySet3,iniVerbParameters4,sessionFilters5,new java.lang.Integer(offset6),rows7,totalElementNumber8}));
      }

      com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf __bean = (com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf) invWrapper.getBean();
      int old_method_state = __bean.__WL_getMethodState();
      com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItem[] retVal;
      try {
         __bean.__WL_setMethodState(128);
         retVal = __bean.execGetResults(queryName0,searchEngine1,verb2,enableEmptySet3,iniVerbParameters4,sessionFilters5,offset6,rows7,totalElementNumber8);
         returnValue = retVal;
      } catch (java.lang.Throwable __ex) {
         __currentException = __ex;
      } finally {
         __bean.__WL_setMethodState(old_method_state);
      }
      try {
         super.postInvoke(invWrapper, __currentException);
      } catch (java.lang.Exception exception) {
         // A performer exception passes through; an indexer or storage exception, or any other,
         // would be wrapped in UnexpectedException.
         if (exception instanceof java.rmi.RemoteException) throw (java.rmi.RemoteException) exception;
         else if (exception instanceof com.solmevo.r01m.exceptions.R01MSearchPerformerException) throw (com.solmevo.r01m.exceptions.R01MSearchPerformerException) exception;
         else throw new java.rmi.UnexpectedException("Unexpected exception in com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLBean.execGetResults():"  + EOL +  weblogic.utils.StackTraceUtils.throwable2StackTrace(exception), exception);
      }
      return returnValue;
   }
   /**
    * Forwards a request to load a guide by name and returns the bean's String, with the same
    * storage-exception mapping as execLoadQuery and execLoadXMLGuide.
    */
   public java.lang.String execLoadGuide(java.lang.String queryName0)
      throws com.solmevo.r01m.exceptions.R01MSearchStorageException, java.rmi.RemoteException
   {
      java.lang.String returnValue = null;
      java.lang.Throwable __currentException = null;
      weblogic.ejb20.internal.MethodDescriptor md = ((com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_HomeImpl) this.getEJBHome()).md_eo_execLoadGuide_S;
      weblogic.ejb20.internal.InvocationWrapper invWrapper;
      try {
         invWrapper = super.preInvoke(md, weblogic.ejb20.internal.DummyContextHandler.THE_ONE);
      } catch (weblogic.ejb20.internal.NeedRealContextHandlerError e) {
         invWrapper = super.preInvoke(md, new weblogic.ejb20.internal.EJBContextHandler(md, new java.lang.Object[]{queryName0}));
      }

      com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf __bean = (com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf) invWrapper.getBean();
      int old_method_state = __bean.__WL_getMethodState();
      java.lang.String retVal;
      try {
         __bean.__WL_setMethodState(128);
         // Only the single query name is passed, matching index 0 of the handler array.
         retVal = __bean.execLoadGuide(queryName0);
         returnValue = retVal;
      } catch (java.lang.Throwable __ex) {
         __currentException = __ex;
      } finally {
         __bean.__WL_setMethodState(old_method_state);
      }
      try {
         super.postInvoke(invWrapper, __currentException);
      } catch (java.lang.Exception exception) {
         if (exception instanceof java.rmi.RemoteException) throw (java.rmi.RemoteException) exception;
         else if (exception instanceof com.solmevo.r01m.exceptions.R01MSearchStorageException) throw (com.solmevo.r01m.exceptions.R01MSearchStorageException) exception;
         else throw new java.rmi.UnexpectedException("Unexpected exception in com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLBean.execLoadGuide():"  + EOL +  weblogic.utils.StackTraceUtils.throwable2StackTrace(exception), exception);
      }
      return returnValue;
   }
   /**
    * Counterpart of execInmediateUnIndexObject for indexing, with the same three parameters, the
    * same Map result and the same R01MSearchIndexerException mapping.
    */
   public java.util.Map execInmediateIndexObject(com.solmevo.r01m.context.R01MUserContext App0, java.lang.String objectId1, int priority2)
      throws com.solmevo.r01m.exceptions.R01MSearchIndexerException, java.rmi.RemoteException
   {
      java.util.Map returnValue = null;
      java.lang.Throwable __currentException = null;
      weblogic.ejb20.internal.MethodDescriptor md = ((com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_HomeImpl) this.getEJBHome()).md_eo_execInmediateIndexObject_com_solmevo_r01m_context_R01MUserContextSi;
      weblogic.ejb20.internal.InvocationWrapper invWrapper;
      try {
         invWrapper = super.preInvoke(md, weblogic.ejb20.internal.DummyContextHandler.THE_ONE);
      } catch (weblogic.ejb20.internal.NeedRealContextHandlerError e) {
         // Example: priority 0 becomes Integer 0 at index 2, after the user context and the object
         // id.
         invWrapper = super.preInvoke(md, new weblogic.ejb20.internal.EJBContextHandler(md, new java.lang.Object[]{App0,objectId1,new java.lang.Integer(priority2)}));
      }

      com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf __bean = (com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf) invWrapper.getBean();
      int old_method_state = __bean.__WL_getMethodState();
      java.util.Map retVal;
      try {
         __bean.__WL_setMethodState(128);
         retVal = __bean.execInmediateIndexObject(App0,objectId1,priority2);
         returnValue = retVal;
      } catch (java.lang.Throwable __ex) {
         __currentException = __ex;
      } finally {
         __bean.__WL_setMethodState(old_method_state);
      }
      try {
         super.postInvoke(invWrapper, __currentException);
      } catch (java.lang.Exception exception) {
         // R01MSearchIndexerException keeps its type, as in the un-index variant; a
         // queue-processor exception from postInvoke would be wrapped here.
         if (exception instanceof java.rmi.RemoteException) throw (java.rmi.RemoteException) exception;
         else if (exception instanceof com.solmevo.r01m.exceptions.R01MSearchIndexerException) throw (com.solmevo.r01m.exceptions.R01MSearchIndexerException) exception;
         else throw new java.rmi.UnexpectedException("Unexpected exception in com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLBean.execInmediateIndexObject():"  + EOL +  weblogic.utils.StackTraceUtils.throwable2StackTrace(exception), exception);
      }
      return returnValue;
   }
   /**
    * Forwards a guide name, a guide type and a guide definition for storage. It returns nothing,
    * so the caller learns of a failure only through an exception.
    */
   public void execSaveGuide(java.lang.String queryName0, java.lang.String guideType1, java.lang.String guideDefinition2)
      throws com.solmevo.r01m.exceptions.R01MSearchStorageException, java.rmi.RemoteException
   {
      java.lang.Throwable __currentException = null;
      weblogic.ejb20.internal.MethodDescriptor md = ((com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_HomeImpl) this.getEJBHome()).md_eo_execSaveGuide_SSS;
      weblogic.ejb20.internal.InvocationWrapper invWrapper;
      try {
         invWrapper = super.preInvoke(md, weblogic.ejb20.internal.DummyContextHandler.THE_ONE);
      } catch (weblogic.ejb20.internal.NeedRealContextHandlerError e) {
         // Three strings go into the array in parameter order: name, type, definition.
         invWrapper = super.preInvoke(md, new weblogic.ejb20.internal.EJBContextHandler(md, new java.lang.Object[]{queryName0,guideType1,guideDefinition2}));
      }

      com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf __bean = (com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf) invWrapper.getBean();
      int old_method_state = __bean.__WL_getMethodState();
      try {
         __bean.__WL_setMethodState(128);
         __bean.execSaveGuide(queryName0,guideType1,guideDefinition2);
      } catch (java.lang.Throwable __ex) {
         __currentException = __ex;
      } finally {
         __bean.__WL_setMethodState(old_method_state);
      }
      try {
         super.postInvoke(invWrapper, __currentException);
      } catch (java.lang.Exception exception) {
         // A storage exception passes through; every other non-remote Exception is wrapped with
         // the bean method's name in the message.
         if (exception instanceof java.rmi.RemoteException) throw (java.rmi.RemoteException) exception;
         else if (exception instanceof com.solmevo.r01m.exceptions.R01MSearchStorageException) throw (com.solmevo.r01m.exceptions.R01MSearchStorageException) exception;
         else throw new java.rmi.UnexpectedException("Unexpected exception in com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLBean.execSaveGuide():"  + EOL +  weblogic.utils.StackTraceUtils.throwable2StackTrace(exception), exception);
      }
   }
   /**
    * Removal does not go through preInvoke, the method-state switch or postInvoke. It uses the
    * home's remove descriptor, and any RemoveException or RemoteException from the superclass
    * leaves unchanged.
    */
   public void remove() throws javax.ejb.RemoveException,java.rmi.RemoteException
   {
      // The same cast as in the business methods; a home of another type fails here with
      // ClassCastException before anything is removed.
      com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_HomeImpl home = (com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_HomeImpl)getEJBHome();
      super.remove(home.md_eo_remove);
   }
}
