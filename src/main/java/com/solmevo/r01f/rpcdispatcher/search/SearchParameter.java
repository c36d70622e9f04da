package com.solmevo.r01f.rpcdispatcher.search;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Clase para la gestion de un parametro de busqueda
 */
public class SearchParameter {
	
	/**
	 * These values are used as indexes into _operatorDefs, so their order must match that array.
	 */
	public static final int OPERATOR_EQ = 0;
	public static final int OPERATOR_NEQ = 1;
	public static final int OPERATOR_GT = 2;
	public static final int OPERATOR_GTE = 3;
	public static final int OPERATOR_LT = 4;
	public static final int OPERATOR_LTE = 5;
	public static final int OPERATOR_LIKE = 6;
	public static final int OPERATOR_BETWEEN = 7;
	public static final int OPERATOR_ANY = 8;
	public static final int OPERATOR_ALL = 9;
	
    /**
     * Indexed by _operator; any operator outside 0..9 throws ArrayIndexOutOfBoundsException when
     * the text is composed.
     */
    private static final String[] _operatorDefs = {
													"=", "<>", ">", ">=", "<", "<=", "LIKE", "BETWEEN", "ANY", "ALL"
												  };	
	
	
	/**
	 * Nombre por el que se identifica el parametro dentro del listado de parametros
	 */
    private String _name;
    
	/**
	 * Descripcion del parametro para por cada key/parametro sea mas fácil su identificacion
	 */
    private String _description;
    
	/**
	 * Operador de grupado de los distintos parametros de un mismo grupo
	 */
    private int _operator = OPERATOR_EQ;
    
	/**
	 * Valores del parametro 
	 */
    private List _value;

	//--Constructores---------------------------------------------------------------------------------------------
	public SearchParameter() {

	}
	
	/**
	 * Constructor con el nombre y la descripcion del parametro
	 * @param newParameterName nombre del parametro
	 * @param newParameterDescription descripcion del parametro
	 */
	public SearchParameter(final String newParameterName,final String newParameterDescription) {
		this();
		// A null or empty name is rejected because the name is the key under which
		// SearchParameters stores the parameter.
		if (newParameterName == null || newParameterName.length() <= 0) throw new IllegalArgumentException("Error en el constructor del objeto SearchParameter: Uno de los parametros de entrada no es valido");

		this._name        = newParameterName;
		this._description = newParameterDescription;
		// Without a description the name is used instead, so _description is never null after this
		// constructor.
		if (this._description == null) this._description = newParameterName; 
	}

	/**
	 * Constructor con el nombre del parametro, la descripcion del parametro, el operador de tupla del parametro 
	 * @param newParameterName nombre del parametro
	 * @param newParameterDescription descripcion del parametro
	 * @param newOperator operador de tupla del parametro
	 */
	public SearchParameter(final String newParameterName,
						   final String newParameterDescription,
						   final int newOperator) {
		this(newParameterName,newParameterDescription);
		// The operator is not checked against the range here; a bad value fails only later in
		// getValue or toString.
		this._operator = newOperator;
	}
	
	/**
	 * Constructor con el nombre del parametro, el operador y el valor del parametro
	 * @param newParameterName nombre del parametro
	 * @param newParameterDescription descripcion del parametro
	 * @param newOperator operador de tupla del parametro
	 * @param newValue valor del parametro 
	 */
	public SearchParameter(final String newParameterName,
						   final String newParameterDescription,
						   final int newOperator,
						   final String newValue) {
		this(newParameterName,newParameterDescription,newOperator);
		// A null value leaves _value null, and the composed texts then end after the operator.
		if (newValue == null) {
			return;
		}
		else {
			// Se crea el valor
			if (this._value == null) this._value = new ArrayList();
			this._value.add(new SearchParameterValue(newValue));
		} // else
	}

	/**
	 * Constructor con el nombre del parametro, la descripcion del parametro y operador y el valor y la descripcion del valor
	 * @param newParameterName nombre del parametro
	 * @param newParameterDescription descripcion del parametro
	 * @param newOperator operador de tupla del parametro
	 * @param newValue valor del parametro 
	 * @param newValueDescription descripcion del valor del parametro
	 */
	public SearchParameter(final String newParameterName,
						   final String newParameterDescription,
						   final int newOperator,
						   final String newValue,final String newValueDescription) {
		this(newParameterName,newParameterDescription,newOperator);
		if (newValue == null) {
			return;
		}
		else {
			// Se crea el valor
			if (this._value == null) this._value = new ArrayList();
			this._value.add(new SearchParameterValue(newValue,newValueDescription));
		} // else
	}
	
	/**
	 * Constructor con el nombre del parametro, la descripcion del parametro, el operador y el valor del parametro
	 * @param newParameterName nombre del parametro
	 * @param newParameterDescription descripcion del parametro
	 * @param newOperator operador de tupla del parametro
	 * @param newValues valores asociados al parametro
	 */
	public SearchParameter(final String newParameterName,
						   final String newParameterDescription,
						   final int newOperator,
						   final String[] newValues) {
		this(newParameterName,newParameterDescription,newOperator);
		if (newValues != null && newValues.length != 0) {
			// Se crea el valor
			if (this._value == null) this._value = new ArrayList();
			for (int i=0;i < newValues.length;i++) {
				this._value.add(new SearchParameterValue(newValues[i]));
			}//for
		}//if
	}

	/**
	 * Constructor con el nombre del parametro, la descripcion del parametro, el operador y el valor del parametro
	 * @param newParameterName nombre del parametro
	 * @param newParameterDescription descripcion del parametro
	 * @param newOperator operador de tupla del parametro
	 * @param newValues valores asociados al parametro
	 * @param newValueDescriptions valores de la descripcion de cada valor de este parametro
	 */
	public SearchParameter(final String newParameterName,
						   final String newParameterDescription,
						   final int newOperator,
						   final String[] newValues,final String[] newValueDescriptions) {
		this(newParameterName,newParameterDescription,newOperator);
		if (newValues != null && newValues.length != 0) {
			// Each value needs its own description, so lengths must match; a non-empty value array
			// with null descriptions is rejected.
			if (newValueDescriptions == null || newValues.length != newValueDescriptions.length) throw new IllegalArgumentException("Error al establecer el parametro de busqueda: Se intenta crear un parametro de busqueda multiple complejo (valor:descripcion) pero la lista de valoresv no tiene el mismo tama\ufffdo que la lista de descripciones del valor");
			// Se crea el valor
			if (this._value == null) this._value = new ArrayList();
			// A value and its description are stored in the same order, so index i of each array
			// pairs up.
			for (int i=0;i < newValues.length;i++) {
				this._value.add(new SearchParameterValue(newValues[i],newValueDescriptions[i]));
			}//for
		}//if
	}	
	 
	//--Operaciones
	/**
	 * Obtener el valor como una cadena de texto del parametro
	 * @return
	 */
	public String getValue() {
		// Builds the description, operator and quoted values, e.g. "Estado = 'A','B'" for values A
		// and B.
		StringBuffer sb = new StringBuffer("");
		// The value's code is preferred over its text, so for code/text pairs the code is what
		// gets quoted.
		if (this._description != null) sb.append(this._description);
		sb.append(" " + _operatorDefs[this._operator] + " ");
		if (this._value != null) {
			SearchParameterValue currValue = null;
			Iterator it = this._value.iterator();
			while (it.hasNext()) {
				currValue = (SearchParameterValue)it.next();
				// Quotes are added as is, with no escaping, and a value with neither code nor text
				// is shown as 'null'.
				sb.append("\'" + currValue.getValue() + "\'"); //los valores van entre ''
				if (it.hasNext()) sb.append(",");
			}
		}
		return sb.toString();
	}
	/**
	 * Obtener la descripcion, solo la descripcion
	 * @return
	 */
	public String getDescription() {
		return _composeDescription(false);
	}
	
	/**
	 * toString() sobreescrito, utilizado para el debug de los parametros.. 
	 */
	public String toString() {
		return _composeDescription(true);
	}

	/**
	 * Compone la descripcion del parametro de busqueda
	 * @param showParamDescription
	 * @return
	 */
	private String _composeDescription(final boolean showParamDescription) {
		// With descriptions on, output looks like "estado [Estado] = A:Activo"; without them,
		// "estado = Activo".
		StringBuffer sb = new StringBuffer("");
		if (this._name != null) sb.append(this._name);
		if (showParamDescription && this._description != null) sb.append(" [" + this._description + "]"); //Solo cuando se pida las descripciones incluira la descripcion del campo
		sb.append(" " + _operatorDefs[this._operator] + " ");
		if (this._value != null) {
			SearchParameterValue currValue = null;
			Iterator it = this._value.iterator();
			while (it.hasNext()) {
				currValue = (SearchParameterValue)it.next();
				if (showParamDescription) {
					// Debug form shows code:value with empty text for nulls, e.g. ":X" for a value
					// with no code.
					sb.append(currValue.toString());
				}
				else {
					sb.append(currValue.getDescription());
				}
				if (it.hasNext()) sb.append(",");
			}//while
		}//if
		return sb.toString();
	}
	
	//---Tipo auxiliar para el las parejas cod-valor
	private class SearchParameterValue {
		/**
		 * In the two-argument constructor the first argument is the code and the second its
		 * readable text; the one-argument form fills only _value.
		 */
		private String _code;
		private String _value;
		
		//Constructor
		public SearchParameterValue() {
		}
		public SearchParameterValue(final String newValue) {
			this();
			this._value = newValue;
		}
		public SearchParameterValue(final String newCod,final String newValue) {
			this();
			this._code  = newCod;
			this._value = newValue;
		}
		
		//Metodos
		public String getValue() {
			// Empty strings count as missing, so an empty code falls back to the text.
			if (this._code != null && this._code.length() > 0) return this._code;
			if (this._value != null && this._value.length() > 0) return this._value;
			return null;
		}
		public String getDescription() {
			// Unlike getValue, the text wins here and empty strings are not skipped; it never
			// returns null.
			if (this._value != null) return this._value;
			if (this._code != null) return this._code;
			return "";
		}
		public String toString() {
			return (this._code == null ? "" : this._code) + ":" + (this._value == null ? "" : this._value);  //Para mas abajo salga codigo:valor
		}
	}
}
