package com.solmevo.r01m.objects.misc;

import java.io.Serializable;

/**
 * Resultado de una operación (indexar, desindexar, encolar...) sobre un objeto del modelo
 */
public class R01MOperationInModelObjectResult 
  implements Serializable {
	private static final long serialVersionUID = 3151626085476404850L;

	private String _objOid;			// oid del objeto
	private int _objType;			// tipo del objeto (0=contenido, 1=documento, 2=dataFile, 3=portal, 4=página)
	private boolean _operationOK;	// la operación ha ido bien
	private String _msg;			// mensaje (OK o el error)

	/**
	 * There are no setters, so the result is fixed once built. The message holds either the OK
	 * text or the error, so test isOperationOK rather than the text.
	 */
	public R01MOperationInModelObjectResult(final String newObjOid,final int newObjType,
											final boolean newOperationOK,final String newMsg) {
		_objOid = newObjOid;
		_objType = newObjType;
		_operationOK = newOperationOK;
		_msg = newMsg;
	}
	public String getObjOid() {
		return _objOid;
	}
	public int getObjType() {
		return _objType;
	}
	public boolean isOperationOK() {
		return _operationOK;
	}
	public String getMsg() {
		return _msg;
	}
}
