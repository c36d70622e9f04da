package com.solmevo.r01m.objects.searchengine.query;

/**
 * MetaDato por el que se busca: oid del metaDato, operación (EQ, NEQ, LT, GT, LTE, GTE, BETWEEN, IN, LIKE) y valor
 */
public class R01MSearchedMetaData 
     extends R01MBaseSearchedTypoObj {
	private static final long serialVersionUID = 3151626085476404814L;
///////////////////////////////////////////////////////////////////////////////////////////
//  MIEMBROS
///////////////////////////////////////////////////////////////////////////////////////////
	private String _operationSelected;		// operación
	private String _value;					// valor (o valores separados por comas)
///////////////////////////////////////////////////////////////////////////////////////////
//  CONSTRUCTORES
///////////////////////////////////////////////////////////////////////////////////////////
	public R01MSearchedMetaData() {
		super();
	}
	/**
	 * Operation and value are stored as given, with no check against the listed operations. The
	 * no-argument constructor leaves both null.
	 */
	public R01MSearchedMetaData(final String newOid,
								final String newOperation,final String newValue) {
		super(newOid);
		_operationSelected = newOperation;
		_value = newValue;
	}
///////////////////////////////////////////////////////////////////////////////////////////
//  GET & SET
///////////////////////////////////////////////////////////////////////////////////////////
	public String getOperationSelected() {
		return _operationSelected;
	}
	/**
	 * One string even for multi-value operations, e.g. "1,5" for BETWEEN, so splitting is left to
	 * the caller.
	 */
	public String getValue() {
		return _value;
	}
}
