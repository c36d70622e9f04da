/*
 * Extends R01KLoaderServicesSLBean with per-instance container state and wraps its lifecycle
 * callbacks. Getter and setter pairs store the busy, local, needs-remove and
 * creator-of-transaction flags, the EJB context, a bean-managed Transaction and a load user. Each
 * lifecycle override sets a numeric method state for the duration of the superclass call. It
 * restores the previous value in a finally block, so the state marks the callback in progress even
 * when that callback throws.
 */
package com.solmevo.r01k.ejb.services.loaders;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBContext;
import javax.ejb.EJBException;
import javax.ejb.SessionContext;
import javax.transaction.Transaction;

import weblogic.ejb20.interfaces.WLEnterpriseBean;

public final class R01KLoaderServicesSL_8q66tw_Impl extends R01KLoaderServicesSLBean implements WLEnterpriseBean, R01KLoaderServicesSL_8q66tw_Intf {
   /**
    * Apart from __WL_method_state, these fields are only stored and returned by the accessors in
    * this class.
    */
   private boolean __WL_busy = false;
   private boolean __WL_isLocal = false;
   /**
    * Holds the code of the callback now running: 1 for setSessionContext, 4 for ejbCreate, 16 for
    * ejbRemove, 32 for ejbActivate and 64 for ejbPassivate. The codes are distinct powers of two,
    * and the field starts at 0.
    */
   private int __WL_method_state;
   private boolean __WL_needsRemove;
   private boolean __WL_creatorOfTx;
   private EJBContext __WL_EJBContext;
   private Transaction __WL_bmtx;
   private Object __WL_loadUser;

   public boolean __WL_isBusy() {
      return this.__WL_busy;
   }

   public void __WL_setBusy(boolean b) {
      this.__WL_busy = b;
   }

   public boolean __WL_getIsLocal() {
      return this.__WL_isLocal;
   }

   public void __WL_setIsLocal(boolean isLocal) {
      this.__WL_isLocal = isLocal;
   }

   public Transaction __WL_getBeanManagedTransaction() {
      return this.__WL_bmtx;
   }

   public void __WL_setBeanManagedTransaction(Transaction txn) {
      this.__WL_bmtx = txn;
   }

   public EJBContext __WL_getEJBContext() {
      return this.__WL_EJBContext;
   }

   public void __WL_setEJBContext(EJBContext value) {
      this.__WL_EJBContext = value;
   }

   public int __WL_getMethodState() {
      return this.__WL_method_state;
   }

   public void __WL_setMethodState(int method_state) {
      this.__WL_method_state = method_state;
   }

   public boolean __WL_needsRemove() {
      return this.__WL_needsRemove;
   }

   public void __WL_setNeedsRemove(boolean value) {
      this.__WL_needsRemove = value;
   }

   public void __WL_setLoadUser(Object user) {
      this.__WL_loadUser = user;
   }

   public Object __WL_getLoadUser() {
      return this.__WL_loadUser;
   }

   public void __WL_setCreatorOfTx(boolean value) {
      this.__WL_creatorOfTx = value;
   }

   public boolean __WL_isCreatorOfTx() {
      return this.__WL_creatorOfTx;
   }

   public void ejbActivate() throws EJBException, RemoteException {
      // Saving the old value first lets a failing callback leave the state as it was. For example,
      // a state of 4 becomes 32 during super.ejbActivate() and returns to 4 afterward, whether or
      // not the call throws.
      int old_method_state = this.__WL_method_state;

      try {
         this.__WL_method_state = 32;
         super.ejbActivate();
      } finally {
         this.__WL_method_state = old_method_state;
      }

   }

   public void ejbPassivate() throws EJBException, RemoteException {
      int old_method_state = this.__WL_method_state;

      try {
         this.__WL_method_state = 64;
         super.ejbPassivate();
      } finally {
         this.__WL_method_state = old_method_state;
      }

   }

   public void ejbRemove() throws EJBException, RemoteException {
      int old_method_state = this.__WL_method_state;

      try {
         this.__WL_method_state = 16;
         super.ejbRemove();
      } finally {
         this.__WL_method_state = old_method_state;
      }

   }

   public void setSessionContext(SessionContext ctx) throws EJBException {
      int old_method_state = this.__WL_method_state;

      try {
         this.__WL_method_state = 1;
         super.setSessionContext(ctx);
      } finally {
         this.__WL_method_state = old_method_state;
      }

   }

   public void ejbCreate() throws CreateException {
      int old_method_state = this.__WL_method_state;

      try {
         this.__WL_method_state = 4;
         super.ejbCreate();
      } finally {
         this.__WL_method_state = old_method_state;
      }

   }
}
