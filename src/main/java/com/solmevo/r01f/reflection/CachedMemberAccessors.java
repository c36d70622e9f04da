package com.solmevo.r01f.reflection;

import java.lang.reflect.Method;

/**
 * Almacena el nombre de un miembro junto con sus métodos accesor y mutador
 */
public class CachedMemberAccessors {
	///////////////////////////////////////////////////////////////////////////////////////////////
	//	ATTRIBUTES
	///////////////////////////////////////////////////////////////////////////////////////////////
	public String memberName;
	/**
	 * Either method may be null if the member has no getter or setter; no check is made here.
	 */
	public Method getterAccessorMethod;
	public Method setterAccessorMethod;

	///////////////////////////////////////////////////////////////////////////////////////////////
	//	CONSTRUCTORES
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Constructor por defecto para que los datos puedan ser instanciados siguiendo la nomenclatura
	 * típica de un bean
	 */
	public CachedMemberAccessors() {
		// Default Constructor
	}
	
	/**
	 * Construye un objeto con el nombre del miembro y sus métodos de acceso
	 * @param newMemberName nombre del miembro que se tratará
	 * @param newGetterAccessorMethod método accesor
	 * @param newSetterAccessorMethod método mutador del miembro de la clase
	 */
	public CachedMemberAccessors(final String newMemberName,
							     final Method newGetterAccessorMethod,
							     final Method newSetterAccessorMethod) {
		// Fields are public and also set through setters, so the values can change after
		// construction.
		this();
		this.memberName = newMemberName;
		this.getterAccessorMethod = newGetterAccessorMethod;
		this.setterAccessorMethod = newSetterAccessorMethod;		
	}
	
	/**
	 * Devuelve el nombre del miembro que se está tratando
	 * @return el nombre del miembro que se está tratando
	 */
	public String getMemberName() {
		return this.memberName;
	}
	
	/**
	 * Establece el nombre del miembro que se está tratando
	 * @param theMemberName el nombre del miembro que se está tratando
	 */
	public void setMemberName(final String theMemberName) {
		this.memberName = theMemberName;
	}
	
	/**
	 * Devuelve el método accesor de la clase
	 * @return el método accesor de la clase
	 */
	public Method getGetterAccessorMethod() {
		return this.getterAccessorMethod;
	}
	
 	/**
 	 * Establece el método accesor de la clase
 	 * @param theGetterAccessorMethod el método accesor de la clase
 	 */
 	public void setGetterAccessorMethod(final Method theGetterAccessorMethod) {
 		this.getterAccessorMethod = theGetterAccessorMethod;
 	}
 	
 	/**
 	 * Devuelve el método mutador del miembro de la clase
 	 * @return el método mutador
 	 */
	public Method getSetterAccessorMethod() {
		return this.setterAccessorMethod;
	}
	
 	/**
 	 * Estable el método mutador del miembro de la clase 
 	 * @param theSetterAccessorMethod el método mutador
 	 */
 	public void setSetterAccessorMethod(final Method theSetterAccessorMethod) {
 		this.setterAccessorMethod = theSetterAccessorMethod;
 	}
}
