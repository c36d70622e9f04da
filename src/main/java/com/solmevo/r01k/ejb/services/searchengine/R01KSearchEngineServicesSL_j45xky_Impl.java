/*
 * Adds per-instance container state to the bean class and exposes it through plain getters and
 * setters: busy and local flags, the bean-managed transaction, the EJB context, a method-state
 * code, a remove flag, a load user, and a creator-of-transaction flag. Each overridden lifecycle
 * callback sets a numeric method-state code, runs the bean's own version, and restores the
 * previous code.
 */
package com.solmevo.r01k.ejb.services.searchengine;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBContext;
import javax.ejb.EJBException;
import javax.ejb.SessionContext;
import javax.transaction.Transaction;

import weblogic.ejb20.interfaces.WLEnterpriseBean;

public final class R01KSearchEngineServicesSL_j45xky_Impl extends R01KSearchEngineServicesSLBean implements WLEnterpriseBean,
		R01KSearchEngineServicesSL_j45xky_Intf {

	/**
	 * Codes set here are 1 for setSessionContext, 4 for ejbCreate, 16 for ejbRemove, 32 for
	 * ejbActivate and 64 for ejbPassivate. At any other time it holds whatever was last set,
	 * starting at 0.
	 */
	private int __WL_method_state;

	/**
	 * The busy and local flags start false explicitly; the remaining fields take Java defaults of
	 * false or null.
	 */
	private boolean __WL_busy = false;

	private boolean __WL_isLocal = false;

	private boolean __WL_needsRemove;

	private boolean __WL_creatorOfTx;

	private EJBContext __WL_EJBContext;

	private Transaction __WL_bmtx;

	private Object __WL_loadUser;

	public R01KSearchEngineServicesSL_j45xky_Impl() {
	}

	public boolean __WL_isBusy() {
		return __WL_busy;
	}

	public void __WL_setBusy(boolean flag) {
		__WL_busy = flag;
	}

	public boolean __WL_getIsLocal() {
		return __WL_isLocal;
	}

	public void __WL_setIsLocal(boolean flag) {
		__WL_isLocal = flag;
	}

	public Transaction __WL_getBeanManagedTransaction() {
		return __WL_bmtx;
	}

	public void __WL_setBeanManagedTransaction(Transaction tx) {
		__WL_bmtx = tx;
	}

	public EJBContext __WL_getEJBContext() {
		return __WL_EJBContext;
	}

	public void __WL_setEJBContext(EJBContext ctx) {
		__WL_EJBContext = ctx;
	}

	public int __WL_getMethodState() {
		return __WL_method_state;
	}

	public void __WL_setMethodState(int setting) {
		__WL_method_state = setting;
	}

	public boolean __WL_needsRemove() {
		return __WL_needsRemove;
	}

	public void __WL_setNeedsRemove(boolean setting) {
		__WL_needsRemove = setting;
	}

	public void __WL_setLoadUser(Object setting) {
		__WL_loadUser = setting;
	}

	public Object __WL_getLoadUser() {
		return __WL_loadUser;
	}

	public void __WL_setCreatorOfTx(boolean external) {
		__WL_creatorOfTx = external;
	}

	public boolean __WL_isCreatorOfTx() {
		return __WL_creatorOfTx;
	}

	public void ejbActivate() throws EJBException, RemoteException {
		// The restore sits in finally, so the prior code returns even when the bean method throws.
		// For example, a state of 4 reads 32 during activation and 4 again afterwards.
		int original_state = __WL_method_state;
		try {
			__WL_method_state = 32;
			super.ejbActivate();
		} finally {
			__WL_method_state = original_state;
		}
	}

	public void ejbPassivate() throws EJBException, RemoteException {
		int original_state = __WL_method_state;
		try {
			__WL_method_state = 64;
			super.ejbPassivate();
		} finally {
			__WL_method_state = original_state;
		}
	}

	public void ejbRemove() throws EJBException, RemoteException {
		int original_state = __WL_method_state;
		try {
			__WL_method_state = 16;
			super.ejbRemove();
		} finally {
			__WL_method_state = original_state;
		}
	}

	/**
	 * Unlike the other callbacks, this declares only EJBException.
	 */
	public void setSessionContext(SessionContext sessionContext) throws EJBException {
		int original_state = __WL_method_state;
		try {
			__WL_method_state = 1;
			super.setSessionContext(sessionContext);
		} finally {
			__WL_method_state = original_state;
		}
	}

	public void ejbCreate() throws CreateException {
		int original_state = __WL_method_state;
		try {
			__WL_method_state = 4;
			super.ejbCreate();
		} finally {
			__WL_method_state = original_state;
		}
	}
}
