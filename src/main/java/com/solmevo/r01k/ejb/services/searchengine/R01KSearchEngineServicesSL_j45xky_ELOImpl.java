/*
 * Local EJB object through which co-located callers reach a stateless search-engine session bean.
 * Every business method except remove runs the same container bracket. It fetches its method
 * descriptor from the local home and calls preInvoke to get an invocation wrapper holding a bean
 * instance. It then sets the bean's method state to 128, calls the bean, restores the previous
 * state and hands any throwable to postInvoke. Whatever postInvoke throws is rethrown with its
 * declared type or wrapped in an EJBException. Serialization of this object is blocked by the
 * private stream hooks at the end.
 */
package com.solmevo.r01k.ejb.services.searchengine;

/**
 * The class is Serializable in name only, because writeObject and readObject both throw.
 * Implementing PlatformConstants gives access to EOL, which joins the message header to the stack
 * trace in every wrapped exception.
 */
public final class R01KSearchEngineServicesSL_j45xky_ELOImpl
extends weblogic.ejb20.internal.StatelessEJBLocalObject
implements R01KSearchEngineServicesSLLocal, weblogic.utils.PlatformConstants, java.io.Serializable {

	/**
	 * Returns the bean's answer for queryName. This first method shows the pattern the later
	 * methods repeat: only the descriptor field, the argument array, the bean call and the list of
	 * rethrown exception types change between them.
	 */
	public boolean existsQuery(java.lang.String queryName)
	throws javax.ejb.EJBException {
		
		// Stays null when the bean call succeeds. Otherwise it holds whatever the bean threw, so
		// postInvoke can react to the failure instead of the throwable escaping before the
		// container finishes.
		java.lang.Throwable theThrowable = null;
		weblogic.ejb20.internal.InvocationWrapper iw = null;
		
		// The local home must be the matching LocalHomeImpl, or this cast fails with
		// ClassCastException before any container work starts. Each method reads its own
		// descriptor field, so a change to a method's signature must go with the matching field on
		// the home.
		weblogic.ejb20.internal.MethodDescriptor md =
		((R01KSearchEngineServicesSL_j45xky_LocalHomeImpl) getEJBLocalHome()).md_eo_existsQuery_S;
		
		// The first attempt passes the shared DummyContextHandler so no argument array is built.
		// If the container signals NeedRealContextHandlerError, the call is retried with a real
		// EJBContextHandler carrying the arguments.
		try {
			iw = super.preInvoke( md,
			weblogic.ejb20.internal.DummyContextHandler.THE_ONE );
		} catch (weblogic.ejb20.internal.NeedRealContextHandlerError err) {
			// The array lists the arguments in parameter order, here the single queryName.
			iw = super.preInvoke( md,
			new weblogic.ejb20.internal.EJBContextHandler( md, new java.lang.Object[] { queryName } ));
		}
		
		// The bean instance comes from the wrapper produced by preInvoke, so preInvoke must have
		// succeeded before any bean method can be reached.
		com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf theBean =
		(com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf) iw.getBean();
		
		// Starts as false so the variable is definitely assigned even when the bean call throws
		// and the assignment never happens.
		boolean returnValue = false;
		// The current state is saved so it can be put back after the call, whatever the call does.
		int oldState = theBean.__WL_getMethodState();
		try {
			// The bean sees state 128 only while its business method runs; the finally block below
			// undoes it.
			theBean.__WL_setMethodState(128);;
			returnValue = theBean.existsQuery(queryName);;
		} catch (java.lang.Throwable th) {
			theThrowable = th;
		} finally {
			// Runs on success and on failure, so the bean never keeps state 128 after this method
			// leaves the block.
			theBean.__WL_setMethodState(oldState);;
		}
		
		
		try {
			// postInvoke gets null on success or the recorded throwable on failure. The value is
			// returned only if postInvoke completes without throwing.
			super.postInvoke(iw, theThrowable);
			return returnValue;
		}
		catch (java.lang.Exception ex) {
			// An EJBException from postInvoke reaches the caller unchanged.
			if (ex instanceof javax.ejb.EJBException) {
				throw (javax.ejb.EJBException) ex;
			}
			if (ex instanceof javax.ejb.EJBException) {
				throw (javax.ejb.EJBException) ex;
			}
			// Any other Exception becomes an EJBException with the cause attached. The message is
			// the method's name, a platform line separator and the full stack trace text. Errors
			// thrown by postInvoke are not caught here and propagate as they are.
			throw new javax.ejb.EJBException(new java.lang.StringBuffer()
				.append("Unexpected exception in com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLBean.existsQuery():").append(weblogic.utils.PlatformConstants.EOL)
				.append(weblogic.utils.StackTraceUtils.throwable2StackTrace(ex)).toString(), ex);
		}
		
	}

	/**
	 * Forwards guideName to the bean and returns its String result. R01MSearchStorageException is
	 * declared so the bean's storage failures can reach the caller with their own type.
	 */
	public java.lang.String execLoadXMLGuide(java.lang.String guideName)
	throws javax.ejb.EJBException, com.solmevo.r01m.exceptions.R01MSearchStorageException {
		
		java.lang.Throwable theThrowable = null;
		weblogic.ejb20.internal.InvocationWrapper iw = null;
		
		weblogic.ejb20.internal.MethodDescriptor md =
		((R01KSearchEngineServicesSL_j45xky_LocalHomeImpl) getEJBLocalHome()).md_eo_execLoadXMLGuide_S;
		
		try {
			iw = super.preInvoke( md,
			weblogic.ejb20.internal.DummyContextHandler.THE_ONE );
		} catch (weblogic.ejb20.internal.NeedRealContextHandlerError err) {
			iw = super.preInvoke( md,
			new weblogic.ejb20.internal.EJBContextHandler( md, new java.lang.Object[] { guideName } ));
		}
		
		com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf theBean =
		(com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf) iw.getBean();
		
		// Null here is what remains if the bean call throws before assigning a result.
		java.lang.String returnValue = null;
		int oldState = theBean.__WL_getMethodState();
		try {
			theBean.__WL_setMethodState(128);;
			returnValue = theBean.execLoadXMLGuide(guideName);;
		} catch (java.lang.Throwable th) {
			theThrowable = th;
		} finally {
			theBean.__WL_setMethodState(oldState);;
		}
		
		
		try {
			super.postInvoke(iw, theThrowable);
			return returnValue;
		}
		catch (java.lang.Exception ex) {
			if (ex instanceof javax.ejb.EJBException) {
				throw (javax.ejb.EJBException) ex;
			}
			if (ex instanceof javax.ejb.EJBException) {
				throw (javax.ejb.EJBException) ex;
			}
			// Tested after EJBException, so a storage exception coming back from postInvoke keeps
			// its checked type instead of being wrapped.
			if (ex instanceof com.solmevo.r01m.exceptions.R01MSearchStorageException) {
				throw (com.solmevo.r01m.exceptions.R01MSearchStorageException) ex;
			}
			throw new javax.ejb.EJBException(new java.lang.StringBuffer()
				.append("Unexpected exception in com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLBean.execLoadXMLGuide():").append(weblogic.utils.PlatformConstants.EOL)
				.append(weblogic.utils.StackTraceUtils.throwable2StackTrace(ex)).toString(), ex);
		}
		
	}

	/**
	 * Forwards a user context, an index name and an int options value, and returns the bean's Map.
	 */
	public java.util.Map execQueueObjectToIndex(com.solmevo.r01m.context.R01MUserContext userContext,java.lang.String indexName,int options)
	throws javax.ejb.EJBException, com.solmevo.r01m.exceptions.R01MSearchIndexerQueueProcessorException {
		
		java.lang.Throwable theThrowable = null;
		weblogic.ejb20.internal.InvocationWrapper iw = null;
		
		weblogic.ejb20.internal.MethodDescriptor md =
		((R01KSearchEngineServicesSL_j45xky_LocalHomeImpl) getEJBLocalHome()).md_eo_execQueueObjectToIndex_com_solmevo_r01m_context_R01MUserContextSi;
		
		try {
			iw = super.preInvoke( md,
			weblogic.ejb20.internal.DummyContextHandler.THE_ONE );
		} catch (weblogic.ejb20.internal.NeedRealContextHandlerError err) {
			// The primitive options must be boxed to fit the Object array. For example, options 3
			// goes into slot 2 as an Integer holding 3, after userContext and indexName.
			iw = super.preInvoke( md,
			new weblogic.ejb20.internal.EJBContextHandler( md, new java.lang.Object[] { userContext,indexName,new java.lang.Integer(options) } ));
		}
		
		com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf theBean =
		(com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf) iw.getBean();
		
		java.util.Map returnValue = null;
		int oldState = theBean.__WL_getMethodState();
		try {
			theBean.__WL_setMethodState(128);;
			// The bean itself receives the primitive options, not the boxed copy built for the
			// context handler.
			returnValue = theBean.execQueueObjectToIndex(userContext,indexName,options);;
		} catch (java.lang.Throwable th) {
			theThrowable = th;
		} finally {
			theBean.__WL_setMethodState(oldState);;
		}
		
		
		try {
			super.postInvoke(iw, theThrowable);
			return returnValue;
		}
		catch (java.lang.Exception ex) {
			if (ex instanceof javax.ejb.EJBException) {
				throw (javax.ejb.EJBException) ex;
			}
			if (ex instanceof javax.ejb.EJBException) {
				throw (javax.ejb.EJBException) ex;
			}
			// Queue-processor failures are passed through typed; any other checked exception ends
			// up in the wrapping EJBException below.
			if (ex instanceof com.solmevo.r01m.exceptions.R01MSearchIndexerQueueProcessorException) {
				throw (com.solmevo.r01m.exceptions.R01MSearchIndexerQueueProcessorException) ex;
			}
			throw new javax.ejb.EJBException(new java.lang.StringBuffer()
				.append("Unexpected exception in com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLBean.execQueueObjectToIndex():").append(weblogic.utils.PlatformConstants.EOL)
				.append(weblogic.utils.StackTraceUtils.throwable2StackTrace(ex)).toString(), ex);
		}
		
	}

	/**
	 * Same arguments and result type as execQueueObjectToIndex, but it uses its own descriptor and
	 * calls the bean's unindex method.
	 */
	public java.util.Map execQueueObjectToUnIndex(com.solmevo.r01m.context.R01MUserContext userContext,java.lang.String indexName,int options)
	throws javax.ejb.EJBException, com.solmevo.r01m.exceptions.R01MSearchIndexerQueueProcessorException {
		
		java.lang.Throwable theThrowable = null;
		weblogic.ejb20.internal.InvocationWrapper iw = null;
		
		weblogic.ejb20.internal.MethodDescriptor md =
		((R01KSearchEngineServicesSL_j45xky_LocalHomeImpl) getEJBLocalHome()).md_eo_execQueueObjectToUnIndex_com_solmevo_r01m_context_R01MUserContextSi;
		
		try {
			iw = super.preInvoke( md,
			weblogic.ejb20.internal.DummyContextHandler.THE_ONE );
		} catch (weblogic.ejb20.internal.NeedRealContextHandlerError err) {
			// Boxing matches the index variant: options goes into the third slot as an Integer.
			iw = super.preInvoke( md,
			new weblogic.ejb20.internal.EJBContextHandler( md, new java.lang.Object[] { userContext,indexName,new java.lang.Integer(options) } ));
		}
		
		com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf theBean =
		(com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf) iw.getBean();
		
		java.util.Map returnValue = null;
		int oldState = theBean.__WL_getMethodState();
		try {
			theBean.__WL_setMethodState(128);;
			returnValue = theBean.execQueueObjectToUnIndex(userContext,indexName,options);;
		} catch (java.lang.Throwable th) {
			theThrowable = th;
		} finally {
			theBean.__WL_setMethodState(oldState);;
		}
		
		
		try {
			super.postInvoke(iw, theThrowable);
			return returnValue;
		}
		catch (java.lang.Exception ex) {
			if (ex instanceof javax.ejb.EJBException) {
				throw (javax.ejb.EJBException) ex;
			}
			if (ex instanceof javax.ejb.EJBException) {
				throw (javax.ejb.EJBException) ex;
			}
			if (ex instanceof com.solmevo.r01m.exceptions.R01MSearchIndexerQueueProcessorException) {
				throw (com.solmevo.r01m.exceptions.R01MSearchIndexerQueueProcessorException) ex;
			}
			throw new javax.ejb.EJBException(new java.lang.StringBuffer()
				.append("Unexpected exception in com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLBean.execQueueObjectToUnIndex():").append(weblogic.utils.PlatformConstants.EOL)
				.append(weblogic.utils.StackTraceUtils.throwable2StackTrace(ex)).toString(), ex);
		}
		
	}

	/**
	 * Forwards queryName and returns the bean's String result, with storage failures passed
	 * through typed.
	 */
	public java.lang.String execLoadQuery(java.lang.String queryName)
	throws javax.ejb.EJBException, com.solmevo.r01m.exceptions.R01MSearchStorageException {
		
		java.lang.Throwable theThrowable = null;
		weblogic.ejb20.internal.InvocationWrapper iw = null;
		
		weblogic.ejb20.internal.MethodDescriptor md =
		((R01KSearchEngineServicesSL_j45xky_LocalHomeImpl) getEJBLocalHome()).md_eo_execLoadQuery_S;
		
		try {
			iw = super.preInvoke( md,
			weblogic.ejb20.internal.DummyContextHandler.THE_ONE );
		} catch (weblogic.ejb20.internal.NeedRealContextHandlerError err) {
			iw = super.preInvoke( md,
			new weblogic.ejb20.internal.EJBContextHandler( md, new java.lang.Object[] { queryName } ));
		}
		
		com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf theBean =
		(com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf) iw.getBean();
		
		java.lang.String returnValue = null;
		int oldState = theBean.__WL_getMethodState();
		try {
			theBean.__WL_setMethodState(128);;
			returnValue = theBean.execLoadQuery(queryName);;
		} catch (java.lang.Throwable th) {
			theThrowable = th;
		} finally {
			theBean.__WL_setMethodState(oldState);;
		}
		
		
		try {
			super.postInvoke(iw, theThrowable);
			return returnValue;
		}
		catch (java.lang.Exception ex) {
			if (ex instanceof javax.ejb.EJBException) {
				throw (javax.ejb.EJBException) ex;
			}
			if (ex instanceof javax.ejb.EJBException) {
				throw (javax.ejb.EJBException) ex;
			}
			if (ex instanceof com.solmevo.r01m.exceptions.R01MSearchStorageException) {
				throw (com.solmevo.r01m.exceptions.R01MSearchStorageException) ex;
			}
			throw new javax.ejb.EJBException(new java.lang.StringBuffer()
				.append("Unexpected exception in com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLBean.execLoadQuery():").append(weblogic.utils.PlatformConstants.EOL)
				.append(weblogic.utils.StackTraceUtils.throwable2StackTrace(ex)).toString(), ex);
		}
		
	}

	/**
	 * Takes the same three arguments as the queued variants, but the declared failure is
	 * R01MSearchIndexerException rather than the queue-processor exception.
	 */
	public java.util.Map execInmediateUnIndexObject(com.solmevo.r01m.context.R01MUserContext userContext,java.lang.String indexName,int options)
	throws javax.ejb.EJBException, com.solmevo.r01m.exceptions.R01MSearchIndexerException {
		
		java.lang.Throwable theThrowable = null;
		weblogic.ejb20.internal.InvocationWrapper iw = null;
		
		weblogic.ejb20.internal.MethodDescriptor md =
		((R01KSearchEngineServicesSL_j45xky_LocalHomeImpl) getEJBLocalHome()).md_eo_execInmediateUnIndexObject_com_solmevo_r01m_context_R01MUserContextSi;
		
		try {
			iw = super.preInvoke( md,
			weblogic.ejb20.internal.DummyContextHandler.THE_ONE );
		} catch (weblogic.ejb20.internal.NeedRealContextHandlerError err) {
			iw = super.preInvoke( md,
			new weblogic.ejb20.internal.EJBContextHandler( md, new java.lang.Object[] { userContext,indexName,new java.lang.Integer(options) } ));
		}
		
		com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf theBean =
		(com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf) iw.getBean();
		
		java.util.Map returnValue = null;
		int oldState = theBean.__WL_getMethodState();
		try {
			theBean.__WL_setMethodState(128);;
			returnValue = theBean.execInmediateUnIndexObject(userContext,indexName,options);;
		} catch (java.lang.Throwable th) {
			theThrowable = th;
		} finally {
			theBean.__WL_setMethodState(oldState);;
		}
		
		
		try {
			super.postInvoke(iw, theThrowable);
			return returnValue;
		}
		catch (java.lang.Exception ex) {
			if (ex instanceof javax.ejb.EJBException) {
				throw (javax.ejb.EJBException) ex;
			}
			if (ex instanceof javax.ejb.EJBException) {
				throw (javax.ejb.EJBException) ex;
			}
			// Only R01MSearchIndexerException is given this typed rethrow here; a queue-processor
			// exception would fall through to the wrapping EJBException.
			if (ex instanceof com.solmevo.r01m.exceptions.R01MSearchIndexerException) {
				throw (com.solmevo.r01m.exceptions.R01MSearchIndexerException) ex;
			}
			throw new javax.ejb.EJBException(new java.lang.StringBuffer()
				.append("Unexpected exception in com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLBean.execInmediateUnIndexObject():").append(weblogic.utils.PlatformConstants.EOL)
				.append(weblogic.utils.StackTraceUtils.throwable2StackTrace(ex)).toString(), ex);
		}
		
	}

	/**
	 * A void method, so there is no result variable. Success means postInvoke returned without
	 * throwing.
	 */
	public void execSaveQuery(java.lang.String queryName,java.lang.String guideName)
	throws javax.ejb.EJBException, com.solmevo.r01m.exceptions.R01MSearchStorageException {
		
		java.lang.Throwable theThrowable = null;
		weblogic.ejb20.internal.InvocationWrapper iw = null;
		
		weblogic.ejb20.internal.MethodDescriptor md =
		((R01KSearchEngineServicesSL_j45xky_LocalHomeImpl) getEJBLocalHome()).md_eo_execSaveQuery_SS;
		
		try {
			iw = super.preInvoke( md,
			weblogic.ejb20.internal.DummyContextHandler.THE_ONE );
		} catch (weblogic.ejb20.internal.NeedRealContextHandlerError err) {
			// Both names go into the array in parameter order, queryName first and guideName
			// second.
			iw = super.preInvoke( md,
			new weblogic.ejb20.internal.EJBContextHandler( md, new java.lang.Object[] { queryName,guideName } ));
		}
		
		com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf theBean =
		(com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf) iw.getBean();
		
		int oldState = theBean.__WL_getMethodState();
		try {
			theBean.__WL_setMethodState(128);;
			theBean.execSaveQuery(queryName,guideName);;
		} catch (java.lang.Throwable th) {
			theThrowable = th;
		} finally {
			theBean.__WL_setMethodState(oldState);;
		}
		
		
		try {
			// There is no return inside this try; if postInvoke does not throw, control falls out
			// of the catch and the method ends normally.
			super.postInvoke(iw, theThrowable);
		}
		catch (java.lang.Exception ex) {
			if (ex instanceof javax.ejb.EJBException) {
				throw (javax.ejb.EJBException) ex;
			}
			if (ex instanceof javax.ejb.EJBException) {
				throw (javax.ejb.EJBException) ex;
			}
			if (ex instanceof com.solmevo.r01m.exceptions.R01MSearchStorageException) {
				throw (com.solmevo.r01m.exceptions.R01MSearchStorageException) ex;
			}
			throw new javax.ejb.EJBException(new java.lang.StringBuffer()
				.append("Unexpected exception in com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLBean.execSaveQuery():").append(weblogic.utils.PlatformConstants.EOL)
				.append(weblogic.utils.StackTraceUtils.throwable2StackTrace(ex)).toString(), ex);
		}
		
	}

	/**
	 * Void forwarding of guideName, with storage failures passed through typed.
	 */
	public void execDeleteGuide(java.lang.String guideName)
	throws javax.ejb.EJBException, com.solmevo.r01m.exceptions.R01MSearchStorageException {
		
		java.lang.Throwable theThrowable = null;
		weblogic.ejb20.internal.InvocationWrapper iw = null;
		
		weblogic.ejb20.internal.MethodDescriptor md =
		((R01KSearchEngineServicesSL_j45xky_LocalHomeImpl) getEJBLocalHome()).md_eo_execDeleteGuide_S;
		
		try {
			iw = super.preInvoke( md,
			weblogic.ejb20.internal.DummyContextHandler.THE_ONE );
		} catch (weblogic.ejb20.internal.NeedRealContextHandlerError err) {
			iw = super.preInvoke( md,
			new weblogic.ejb20.internal.EJBContextHandler( md, new java.lang.Object[] { guideName } ));
		}
		
		com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf theBean =
		(com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf) iw.getBean();
		
		int oldState = theBean.__WL_getMethodState();
		try {
			theBean.__WL_setMethodState(128);;
			theBean.execDeleteGuide(guideName);;
		} catch (java.lang.Throwable th) {
			theThrowable = th;
		} finally {
			theBean.__WL_setMethodState(oldState);;
		}
		
		
		try {
			super.postInvoke(iw, theThrowable);
		}
		catch (java.lang.Exception ex) {
			if (ex instanceof javax.ejb.EJBException) {
				throw (javax.ejb.EJBException) ex;
			}
			if (ex instanceof javax.ejb.EJBException) {
				throw (javax.ejb.EJBException) ex;
			}
			if (ex instanceof com.solmevo.r01m.exceptions.R01MSearchStorageException) {
				throw (com.solmevo.r01m.exceptions.R01MSearchStorageException) ex;
			}
			throw new javax.ejb.EJBException(new java.lang.StringBuffer()
				.append("Unexpected exception in com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLBean.execDeleteGuide():").append(weblogic.utils.PlatformConstants.EOL)
				.append(weblogic.utils.StackTraceUtils.throwable2StackTrace(ex)).toString(), ex);
		}
		
	}

	/**
	 * Takes no arguments and returns the bean's List; on failure, the outcome depends on what
	 * postInvoke throws.
	 */
	public java.util.List execLoadGuideList()
	throws javax.ejb.EJBException, com.solmevo.r01m.exceptions.R01MSearchStorageException {
		
		java.lang.Throwable theThrowable = null;
		weblogic.ejb20.internal.InvocationWrapper iw = null;
		
		weblogic.ejb20.internal.MethodDescriptor md =
		((R01KSearchEngineServicesSL_j45xky_LocalHomeImpl) getEJBLocalHome()).md_eo_execLoadGuideList;
		
		try {
			iw = super.preInvoke( md,
			weblogic.ejb20.internal.DummyContextHandler.THE_ONE );
		} catch (weblogic.ejb20.internal.NeedRealContextHandlerError err) {
			// With no parameters, the real context handler gets an empty array rather than null.
			iw = super.preInvoke( md,
			new weblogic.ejb20.internal.EJBContextHandler( md, new java.lang.Object[] { } ));
		}
		
		com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf theBean =
		(com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf) iw.getBean();
		
		java.util.List returnValue = null;
		int oldState = theBean.__WL_getMethodState();
		try {
			theBean.__WL_setMethodState(128);;
			returnValue = theBean.execLoadGuideList();;
		} catch (java.lang.Throwable th) {
			theThrowable = th;
		} finally {
			theBean.__WL_setMethodState(oldState);;
		}
		
		
		try {
			super.postInvoke(iw, theThrowable);
			return returnValue;
		}
		catch (java.lang.Exception ex) {
			if (ex instanceof javax.ejb.EJBException) {
				throw (javax.ejb.EJBException) ex;
			}
			if (ex instanceof javax.ejb.EJBException) {
				throw (javax.ejb.EJBException) ex;
			}
			if (ex instanceof com.solmevo.r01m.exceptions.R01MSearchStorageException) {
				throw (com.solmevo.r01m.exceptions.R01MSearchStorageException) ex;
			}
			throw new javax.ejb.EJBException(new java.lang.StringBuffer()
				.append("Unexpected exception in com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLBean.execLoadGuideList():").append(weblogic.utils.PlatformConstants.EOL)
				.append(weblogic.utils.StackTraceUtils.throwable2StackTrace(ex)).toString(), ex);
		}
		
	}

	/**
	 * The widest signature in the class: four strings, a query object, a guide element array and a
	 * boolean, returning the bean's session init result.
	 */
	public com.solmevo.r01m.objects.searchengine.results.R01MSessionSearchInitResult execInitSession(java.lang.String queryName,java.lang.String sessionID,java.lang.String indexName,java.lang.String guideName,com.solmevo.r01m.objects.searchengine.query.R01MQueryObject queryObject,com.solmevo.r01m.objects.searchengine.guide.R01MSearchGuideElement[] guideElements,boolean storePage)
	throws javax.ejb.EJBException, com.solmevo.r01m.exceptions.R01MSearchInitializeException {
		
		java.lang.Throwable theThrowable = null;
		weblogic.ejb20.internal.InvocationWrapper iw = null;
		
		weblogic.ejb20.internal.MethodDescriptor md =
		((R01KSearchEngineServicesSL_j45xky_LocalHomeImpl) getEJBLocalHome()).md_eo_execInitSession_SSSScom_ejie_r01m_objects_searchengine_query_R01MQueryObjectAcom_ejie_r01m_objects_searchengine_guide_R01MSearchGuideElementb;
		
		try {
			iw = super.preInvoke( md,
			weblogic.ejb20.internal.DummyContextHandler.THE_ONE );
		} catch (weblogic.ejb20.internal.NeedRealContextHandlerError err) {
			// Seven slots in parameter order. storePage is boxed to Boolean in the last slot, and
			// the guideElements array is placed as a single element rather than spread out.
			iw = super.preInvoke( md,
			new weblogic.ejb20.internal.EJBContextHandler( md, new java.lang.Object[] { queryName,sessionID,indexName,guideName,queryObject,guideElements,new java.lang.Boolean(storePage) } ));
		}
		
		com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf theBean =
		(com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf) iw.getBean();
		
		com.solmevo.r01m.objects.searchengine.results.R01MSessionSearchInitResult returnValue = null;
		int oldState = theBean.__WL_getMethodState();
		try {
			theBean.__WL_setMethodState(128);;
			// The bean gets the primitive storePage and the same array reference that went into
			// the context handler.
			returnValue = theBean.execInitSession(queryName,sessionID,indexName,guideName,queryObject,guideElements,storePage);;
		} catch (java.lang.Throwable th) {
			theThrowable = th;
		} finally {
			theBean.__WL_setMethodState(oldState);;
		}
		
		
		try {
			super.postInvoke(iw, theThrowable);
			return returnValue;
		}
		catch (java.lang.Exception ex) {
			if (ex instanceof javax.ejb.EJBException) {
				throw (javax.ejb.EJBException) ex;
			}
			if (ex instanceof javax.ejb.EJBException) {
				throw (javax.ejb.EJBException) ex;
			}
			if (ex instanceof com.solmevo.r01m.exceptions.R01MSearchInitializeException) {
				throw (com.solmevo.r01m.exceptions.R01MSearchInitializeException) ex;
			}
			throw new javax.ejb.EJBException(new java.lang.StringBuffer()
				.append("Unexpected exception in com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLBean.execInitSession():").append(weblogic.utils.PlatformConstants.EOL)
				.append(weblogic.utils.StackTraceUtils.throwable2StackTrace(ex)).toString(), ex);
		}
		
	}

	/**
	 * Forwards three objects. Unlike the other queue methods, the last argument is a queue name
	 * string, so no boxing is needed.
	 */
	public java.util.Map execProcessQueuedObjsToIndex(com.solmevo.r01m.context.R01MUserContext userContext,java.lang.String indexName,java.lang.String queueName)
	throws javax.ejb.EJBException, com.solmevo.r01m.exceptions.R01MSearchIndexerQueueProcessorException {
		
		java.lang.Throwable theThrowable = null;
		weblogic.ejb20.internal.InvocationWrapper iw = null;
		
		weblogic.ejb20.internal.MethodDescriptor md =
		((R01KSearchEngineServicesSL_j45xky_LocalHomeImpl) getEJBLocalHome()).md_eo_execProcessQueuedObjsToIndex_com_solmevo_r01m_context_R01MUserContextSS;
		
		try {
			iw = super.preInvoke( md,
			weblogic.ejb20.internal.DummyContextHandler.THE_ONE );
		} catch (weblogic.ejb20.internal.NeedRealContextHandlerError err) {
			// Arguments go into the array in order: userContext, indexName, queueName.
			iw = super.preInvoke( md,
			new weblogic.ejb20.internal.EJBContextHandler( md, new java.lang.Object[] { userContext,indexName,queueName } ));
		}
		
		com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf theBean =
		(com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf) iw.getBean();
		
		java.util.Map returnValue = null;
		int oldState = theBean.__WL_getMethodState();
		try {
			theBean.__WL_setMethodState(128);;
			returnValue = theBean.execProcessQueuedObjsToIndex(userContext,indexName,queueName);;
		} catch (java.lang.Throwable th) {
			theThrowable = th;
		} finally {
			theBean.__WL_setMethodState(oldState);;
		}
		
		
		try {
			super.postInvoke(iw, theThrowable);
			return returnValue;
		}
		catch (java.lang.Exception ex) {
			if (ex instanceof javax.ejb.EJBException) {
				throw (javax.ejb.EJBException) ex;
			}
			if (ex instanceof javax.ejb.EJBException) {
				throw (javax.ejb.EJBException) ex;
			}
			if (ex instanceof com.solmevo.r01m.exceptions.R01MSearchIndexerQueueProcessorException) {
				throw (com.solmevo.r01m.exceptions.R01MSearchIndexerQueueProcessorException) ex;
			}
			throw new javax.ejb.EJBException(new java.lang.StringBuffer()
				.append("Unexpected exception in com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLBean.execProcessQueuedObjsToIndex():").append(weblogic.utils.PlatformConstants.EOL)
				.append(weblogic.utils.StackTraceUtils.throwable2StackTrace(ex)).toString(), ex);
		}
		
	}

	/**
	 * The throws clause names only R01MSearchPerformerException. EJBException is unchecked, so it
	 * can still reach the caller without being declared.
	 */
	public java.lang.String execGetSearchEngineQuerySentence(java.lang.String queryName,java.lang.String guideName,java.lang.String indexName,java.lang.String sessionID,java.lang.String pageID,com.solmevo.r01m.objects.searchengine.query.R01MQueryObject queryObject,int page,java.lang.Object userProperties,java.lang.Object objectGuide)
	throws com.solmevo.r01m.exceptions.R01MSearchPerformerException {
		
		java.lang.Throwable theThrowable = null;
		weblogic.ejb20.internal.InvocationWrapper iw = null;
		
		weblogic.ejb20.internal.MethodDescriptor md =
		((R01KSearchEngineServicesSL_j45xky_LocalHomeImpl) getEJBLocalHome()).md_eo_execGetSearchEngineQuerySentence_SSSSScom_ejie_r01m_objects_searchengine_query_R01MQueryObjectiOO;
		
		try {
			iw = super.preInvoke( md,
			weblogic.ejb20.internal.DummyContextHandler.THE_ONE );
		} catch (weblogic.ejb20.internal.NeedRealContextHandlerError err) {
			// Nine slots in parameter order; page is boxed to Integer in the seventh, and
			// userProperties and objectGuide pass through as plain Objects.
			iw = super.preInvoke( md,
			new weblogic.ejb20.internal.EJBContextHandler( md, new java.lang.Object[] { queryName,guideName,indexName,sessionID,pageID,queryObject,new java.lang.Integer(page),userProperties,objectGuide } ));
		}
		
		com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf theBean =
		(com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf) iw.getBean();
		
		java.lang.String returnValue = null;
		int oldState = theBean.__WL_getMethodState();
		try {
			theBean.__WL_setMethodState(128);;
			returnValue = theBean.execGetSearchEngineQuerySentence(queryName,guideName,indexName,sessionID,pageID,queryObject,page,userProperties,objectGuide);;
		} catch (java.lang.Throwable th) {
			theThrowable = th;
		} finally {
			theBean.__WL_setMethodState(oldState);;
		}
		
		
		try {
			super.postInvoke(iw, theThrowable);
			return returnValue;
		}
		catch (java.lang.Exception ex) {
			// This method tests for EJBException once, then the performer exception, before
			// wrapping anything else.
			if (ex instanceof javax.ejb.EJBException) {
				throw (javax.ejb.EJBException) ex;
			}
			if (ex instanceof com.solmevo.r01m.exceptions.R01MSearchPerformerException) {
				throw (com.solmevo.r01m.exceptions.R01MSearchPerformerException) ex;
			}
			throw new javax.ejb.EJBException(new java.lang.StringBuffer()
				.append("Unexpected exception in com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLBean.execGetSearchEngineQuerySentence():").append(weblogic.utils.PlatformConstants.EOL)
				.append(weblogic.utils.StackTraceUtils.throwable2StackTrace(ex)).toString(), ex);
		}
		
	}

	/**
	 * Same nine arguments as execGetSearchEngineQuerySentence, but it returns the bean's array of
	 * result items. The array is null here if the bean call threw before assigning it.
	 */
	public com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItem[] execGetResults(java.lang.String queryName,java.lang.String guideName,java.lang.String indexName,java.lang.String sessionID,java.lang.String pageID,com.solmevo.r01m.objects.searchengine.query.R01MQueryObject queryObject,int page,java.lang.Object userProperties,java.lang.Object objectGuide)
	throws javax.ejb.EJBException, com.solmevo.r01m.exceptions.R01MSearchPerformerException {
		
		java.lang.Throwable theThrowable = null;
		weblogic.ejb20.internal.InvocationWrapper iw = null;
		
		weblogic.ejb20.internal.MethodDescriptor md =
		((R01KSearchEngineServicesSL_j45xky_LocalHomeImpl) getEJBLocalHome()).md_eo_execGetResults_SSSSScom_ejie_r01m_objects_searchengine_query_R01MQueryObjectiOO;
		
		try {
			iw = super.preInvoke( md,
			weblogic.ejb20.internal.DummyContextHandler.THE_ONE );
		} catch (weblogic.ejb20.internal.NeedRealContextHandlerError err) {
			// The argument array is built the same way as in execGetSearchEngineQuerySentence,
			// with page boxed in the seventh slot.
			iw = super.preInvoke( md,
			new weblogic.ejb20.internal.EJBContextHandler( md, new java.lang.Object[] { queryName,guideName,indexName,sessionID,pageID,queryObject,new java.lang.Integer(page),userProperties,objectGuide } ));
		}
		
		com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf theBean =
		(com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf) iw.getBean();
		
		com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItem[] returnValue = null;
		int oldState = theBean.__WL_getMethodState();
		try {
			theBean.__WL_setMethodState(128);;
			returnValue = theBean.execGetResults(queryName,guideName,indexName,sessionID,pageID,queryObject,page,userProperties,objectGuide);;
		} catch (java.lang.Throwable th) {
			theThrowable = th;
		} finally {
			theBean.__WL_setMethodState(oldState);;
		}
		
		
		try {
			super.postInvoke(iw, theThrowable);
			return returnValue;
		}
		catch (java.lang.Exception ex) {
			if (ex instanceof javax.ejb.EJBException) {
				throw (javax.ejb.EJBException) ex;
			}
			if (ex instanceof javax.ejb.EJBException) {
				throw (javax.ejb.EJBException) ex;
			}
			if (ex instanceof com.solmevo.r01m.exceptions.R01MSearchPerformerException) {
				throw (com.solmevo.r01m.exceptions.R01MSearchPerformerException) ex;
			}
			throw new javax.ejb.EJBException(new java.lang.StringBuffer()
				.append("Unexpected exception in com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLBean.execGetResults():").append(weblogic.utils.PlatformConstants.EOL)
				.append(weblogic.utils.StackTraceUtils.throwable2StackTrace(ex)).toString(), ex);
		}
		
	}

	/**
	 * Forwards guideName and returns the bean's String. It uses its own descriptor, separate from
	 * the one for execLoadXMLGuide.
	 */
	public java.lang.String execLoadGuide(java.lang.String guideName)
	throws javax.ejb.EJBException, com.solmevo.r01m.exceptions.R01MSearchStorageException {
		
		java.lang.Throwable theThrowable = null;
		weblogic.ejb20.internal.InvocationWrapper iw = null;
		
		weblogic.ejb20.internal.MethodDescriptor md =
		((R01KSearchEngineServicesSL_j45xky_LocalHomeImpl) getEJBLocalHome()).md_eo_execLoadGuide_S;
		
		try {
			iw = super.preInvoke( md,
			weblogic.ejb20.internal.DummyContextHandler.THE_ONE );
		} catch (weblogic.ejb20.internal.NeedRealContextHandlerError err) {
			iw = super.preInvoke( md,
			new weblogic.ejb20.internal.EJBContextHandler( md, new java.lang.Object[] { guideName } ));
		}
		
		com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf theBean =
		(com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf) iw.getBean();
		
		java.lang.String returnValue = null;
		int oldState = theBean.__WL_getMethodState();
		try {
			theBean.__WL_setMethodState(128);;
			returnValue = theBean.execLoadGuide(guideName);;
		} catch (java.lang.Throwable th) {
			theThrowable = th;
		} finally {
			theBean.__WL_setMethodState(oldState);;
		}
		
		
		try {
			super.postInvoke(iw, theThrowable);
			return returnValue;
		}
		catch (java.lang.Exception ex) {
			if (ex instanceof javax.ejb.EJBException) {
				throw (javax.ejb.EJBException) ex;
			}
			if (ex instanceof javax.ejb.EJBException) {
				throw (javax.ejb.EJBException) ex;
			}
			if (ex instanceof com.solmevo.r01m.exceptions.R01MSearchStorageException) {
				throw (com.solmevo.r01m.exceptions.R01MSearchStorageException) ex;
			}
			throw new javax.ejb.EJBException(new java.lang.StringBuffer()
				.append("Unexpected exception in com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLBean.execLoadGuide():").append(weblogic.utils.PlatformConstants.EOL)
				.append(weblogic.utils.StackTraceUtils.throwable2StackTrace(ex)).toString(), ex);
		}
		
	}

	/**
	 * The immediate-index counterpart of execInmediateUnIndexObject: same arguments and declared
	 * exception, but a different descriptor and bean method.
	 */
	public java.util.Map execInmediateIndexObject(com.solmevo.r01m.context.R01MUserContext userContext,java.lang.String indexName,int options)
	throws javax.ejb.EJBException, com.solmevo.r01m.exceptions.R01MSearchIndexerException {
		
		java.lang.Throwable theThrowable = null;
		weblogic.ejb20.internal.InvocationWrapper iw = null;
		
		weblogic.ejb20.internal.MethodDescriptor md =
		((R01KSearchEngineServicesSL_j45xky_LocalHomeImpl) getEJBLocalHome()).md_eo_execInmediateIndexObject_com_solmevo_r01m_context_R01MUserContextSi;
		
		try {
			iw = super.preInvoke( md,
			weblogic.ejb20.internal.DummyContextHandler.THE_ONE );
		} catch (weblogic.ejb20.internal.NeedRealContextHandlerError err) {
			// options is boxed into the third slot, as in the other three-argument index methods.
			iw = super.preInvoke( md,
			new weblogic.ejb20.internal.EJBContextHandler( md, new java.lang.Object[] { userContext,indexName,new java.lang.Integer(options) } ));
		}
		
		com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf theBean =
		(com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf) iw.getBean();
		
		java.util.Map returnValue = null;
		int oldState = theBean.__WL_getMethodState();
		try {
			theBean.__WL_setMethodState(128);;
			returnValue = theBean.execInmediateIndexObject(userContext,indexName,options);;
		} catch (java.lang.Throwable th) {
			theThrowable = th;
		} finally {
			theBean.__WL_setMethodState(oldState);;
		}
		
		
		try {
			super.postInvoke(iw, theThrowable);
			return returnValue;
		}
		catch (java.lang.Exception ex) {
			if (ex instanceof javax.ejb.EJBException) {
				throw (javax.ejb.EJBException) ex;
			}
			if (ex instanceof javax.ejb.EJBException) {
				throw (javax.ejb.EJBException) ex;
			}
			if (ex instanceof com.solmevo.r01m.exceptions.R01MSearchIndexerException) {
				throw (com.solmevo.r01m.exceptions.R01MSearchIndexerException) ex;
			}
			throw new javax.ejb.EJBException(new java.lang.StringBuffer()
				.append("Unexpected exception in com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLBean.execInmediateIndexObject():").append(weblogic.utils.PlatformConstants.EOL)
				.append(weblogic.utils.StackTraceUtils.throwable2StackTrace(ex)).toString(), ex);
		}
		
	}

	/**
	 * Void forwarding of three strings in order guideName, guideContent, storageType, with storage
	 * failures passed through typed.
	 */
	public void execSaveGuide(java.lang.String guideName,java.lang.String guideContent,java.lang.String storageType)
	throws javax.ejb.EJBException, com.solmevo.r01m.exceptions.R01MSearchStorageException {
		
		java.lang.Throwable theThrowable = null;
		weblogic.ejb20.internal.InvocationWrapper iw = null;
		
		weblogic.ejb20.internal.MethodDescriptor md =
		((R01KSearchEngineServicesSL_j45xky_LocalHomeImpl) getEJBLocalHome()).md_eo_execSaveGuide_SSS;
		
		try {
			iw = super.preInvoke( md,
			weblogic.ejb20.internal.DummyContextHandler.THE_ONE );
		} catch (weblogic.ejb20.internal.NeedRealContextHandlerError err) {
			// All three strings go straight into the array, so no boxing is needed.
			iw = super.preInvoke( md,
			new weblogic.ejb20.internal.EJBContextHandler( md, new java.lang.Object[] { guideName,guideContent,storageType } ));
		}
		
		com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf theBean =
		(com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf) iw.getBean();
		
		int oldState = theBean.__WL_getMethodState();
		try {
			theBean.__WL_setMethodState(128);;
			theBean.execSaveGuide(guideName,guideContent,storageType);;
		} catch (java.lang.Throwable th) {
			theThrowable = th;
		} finally {
			theBean.__WL_setMethodState(oldState);;
		}
		
		
		try {
			super.postInvoke(iw, theThrowable);
		}
		catch (java.lang.Exception ex) {
			if (ex instanceof javax.ejb.EJBException) {
				throw (javax.ejb.EJBException) ex;
			}
			if (ex instanceof javax.ejb.EJBException) {
				throw (javax.ejb.EJBException) ex;
			}
			if (ex instanceof com.solmevo.r01m.exceptions.R01MSearchStorageException) {
				throw (com.solmevo.r01m.exceptions.R01MSearchStorageException) ex;
			}
			throw new javax.ejb.EJBException(new java.lang.StringBuffer()
				.append("Unexpected exception in com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLBean.execSaveGuide():").append(weblogic.utils.PlatformConstants.EOL)
				.append(weblogic.utils.StackTraceUtils.throwable2StackTrace(ex)).toString(), ex);
		}
		
	}

	/**
	 * Unlike the business methods, there is no preInvoke/postInvoke bracket or method-state
	 * handling here. Removal is handed to the superclass with the home's remove descriptor, and a
	 * RemoveException from there reaches the caller unchanged.
	 */
	public void remove()
	throws javax.ejb.RemoveException {
		super.remove(((R01KSearchEngineServicesSL_j45xky_LocalHomeImpl) getEJBLocalHome()).md_eo_remove);
	}

	/**
	 * Any attempt to serialize this reference fails at once with an unchecked EJBException, so a
	 * local reference cannot be written to a stream bound for a remote caller.
	 */
	private void writeObject(java.io.ObjectOutputStream oos)
	throws java.io.IOException {
		throw new javax.ejb.EJBException(
			"Attempt to pass a reference to an EJBLocalObject to a remote client.  A " +
			"local EJB component may only be accessed by clients co-located in the " +
			"same ear or standalone jar file.");
	
	}

	/**
	 * Deserialization is refused the same way, so a stream holding this object cannot produce a
	 * live local reference.
	 */
	private void readObject(java.io.ObjectInputStream ois)
	throws java.io.IOException, java.lang.ClassNotFoundException {
		throw new javax.ejb.EJBException(
			"Attempt to pass a reference to an EJBLocalObject to a remote client.  A " +
			"local EJB component may only be accessed by clients co-located in the " +
			"same ear or standalone jar file.");
	
	}
}
