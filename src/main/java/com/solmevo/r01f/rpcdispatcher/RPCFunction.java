/*
 * Holds a named remote function together with its RPCParameter objects, which are keyed by
 * parameter name. The map is created as a FifoMap on the first putParameter unless one is passed
 * to the constructor. getParameterTypesArray and getParameterValuesArray both walk
 * params.values(), so for an unchanged map, entry i of the types array belongs to the same
 * parameter as entry i of the values array. The same map also drives the JavaScript, XML,
 * signature and toString renderings.
 */
package com.solmevo.r01f.rpcdispatcher;

import com.solmevo.r01f.util.FifoMap;
import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01f.xmlbuilder.XMLNode;

import java.util.Iterator;
import java.util.Map;

public class RPCFunction {
	private String name = null;
	private Map params = null;
	public RPCFunction() {}
	public RPCFunction(final String newName) {
		name = newName;
	}
	/**
	 * The given map is stored as passed, and its values must be RPCParameter objects because every
	 * getter casts them.
	 */
	public RPCFunction(final String newName,final Map newParams) {
		name = newName;
		params = newParams;
	}
	public RPCParameter putParameter(final RPCParameter theParam) {
		if (params == null) {
			params = new FifoMap();
		}
		// Returns the parameter that was previously stored under the same name, or null if there
		// was none, so adding a duplicate name replaces the earlier parameter.
		return (RPCParameter)params.put(theParam.getName(),theParam);
	}

	public RPCParameter getParameter(final String theParamName) {
		if (params == null) return null;
		return (RPCParameter)params.get(theParamName);
	}

	public Object getParameterValue(final String theParamName) {
		if (params == null) return null;
		RPCParameter param = (RPCParameter)params.get(theParamName);
		if (param == null) return null;
		return param.getValue();
	}
	public Map getParameters() {
		// Returns null rather than an empty map when no parameter has ever been added.
		if (params == null) return null;
		return params;
	}
	public void setName(final String theName) {
		this.name = theName;
	}
	public String getName() {
		return name == null ? "" : name;
	}
	/**
	 * Maps each parameter's type code to a Class in map order, with XML mapped to String and
	 * DATA_UNKNOWN to Object. For example, a parameter made with the two-argument RPCParameter
	 * constructor keeps code -1 and yields Object.class, and params (String a, int b) give
	 * [String.class, int.class]. A code that matches no branch leaves null in its slot.
	 */
	public Class[] getParameterTypesArray() {
		if (params != null) {
			Class[] arrParams = new Class[params.size()];
			int i = 0;
			RPCParameter currParam;
			for (Iterator it = params.values().iterator(); it.hasNext();) {
				currParam = (RPCParameter)it.next();

				if(currParam.getDataTypeCode() == RPCParameter.DATA_STRING){
					// Each wrapper Class is looked up once by classForName and then reused from
					// the static fields declared below.
					arrParams[i] = stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass;
				} else if (currParam.getDataTypeCode() == RPCParameter.DATA_INT_OBJECT) {
					arrParams[i] = integerClass == null ? (integerClass = classForName("java.lang.Integer")) : integerClass;
				}  else if (currParam.getDataTypeCode() == RPCParameter.DATA_INT) {
					arrParams[i] = int.class;
				} else if (currParam.getDataTypeCode() == RPCParameter.DATA_DOUBLE_OBJECT) {
					arrParams[i] = doubleClass == null ? (doubleClass = classForName("java.lang.Double")) : doubleClass;
				} else if (currParam.getDataTypeCode() == RPCParameter.DATA_DOUBLE) {
					arrParams[i] = double.class;
				} else if (currParam.getDataTypeCode() == RPCParameter.DATA_LONG_OBJECT) {
					arrParams[i] = longClass == null ? (longClass = classForName("java.lang.Long")) : longClass;
				} else if (currParam.getDataTypeCode() == RPCParameter.DATA_LONG) {
					arrParams[i] = long.class;
				} else if (currParam.getDataTypeCode() == RPCParameter.DATA_FLOAT_OBJECT) {
					arrParams[i] = floatClass == null ? (floatClass = classForName("java.lang.Float")) : floatClass;
				} else if (currParam.getDataTypeCode() == RPCParameter.DATA_FLOAT) {
					arrParams[i] = float.class;
				} else if (currParam.getDataTypeCode() == RPCParameter.DATA_BOOLEAN_OBJECT) {
					arrParams[i] = boolean.class;
				} else if (currParam.getDataTypeCode() == RPCParameter.DATA_BOOLEAN) {
					arrParams[i] = boolean.class;
				} else if (currParam.getDataTypeCode() == RPCParameter.DATA_DATE) {
					arrParams[i] = dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass;
				} else if (currParam.getDataTypeCode() == RPCParameter.DATA_XML) {
					arrParams[i] = stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass;
				} else if (currParam.getDataTypeCode() == RPCParameter.DATA_UNKNOWN) {
					arrParams[i] = objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass;
				}
				i++;
			}
			return arrParams;
		}else
			return null;
	}
	/**
	 * The values come out in the same iteration order that getParameterTypesArray uses, and
	 * primitive-typed parameters hold their wrapper objects here.
	 */
	public Object[] getParameterValuesArray() {
		if (params != null) {
			Object[] paramValuesArr = new Object[params.size()];
			int i = 0;
			for (Iterator it = params.values().iterator(); it.hasNext();) {
				RPCParameter currParam = (RPCParameter)it.next();
				paramValuesArr[i] = currParam.getValue();
				i++;
			}
			return paramValuesArr;
		} else
			return null;
	}
	/**
	 * The variable names follow the same "p" plus capitalised-name rule that
	 * RPCParameter.getJavaScript uses. For example, a function "save" with a parameter "id"
	 * declares fSave and pId and then calls fSave.addParam(pId). The map keys come from getName in
	 * putParameter, so they match the declared variables.
	 */
	public String getJavaScript() {
		StringBuffer sb = new StringBuffer();
		String funcVar = "f" + StringUtils.capitalizeFirstLetter(this.name);
		sb.append("var " + funcVar + " = new FunctionElement('" + name + "');\r\n");
		if (params != null) {
			for (Iterator it = params.values().iterator(); it.hasNext();) {
				RPCParameter currParam = (RPCParameter)it.next();
				sb.append(currParam.getJavaScript());
			}
			for (Iterator keyIt = params.keySet().iterator(); keyIt.hasNext();) {
				String paramVar = "p" + StringUtils.capitalizeFirstLetter((String)keyIt.next());
				sb.append(funcVar + ".addParam(" + paramVar + ")" + ";\r\n;");
			}
		}
		return sb.toString();
	}
	/**
	 * Produces a <function name="..."> node with one param child for each parameter.
	 */
	XMLNode getXMLNode() {
		XMLNode functionNode = new XMLNode("function");
		functionNode.addAttribute("name", this.name);
		if (params != null) {
			for (Iterator it = params.values().iterator(); it.hasNext();) {
				RPCParameter currParam = (RPCParameter)it.next();
				functionNode.addSubNode(currParam.getXMLNode());
			}
		}
		return functionNode;
	}
	public String toXML() {
		return getXMLNode().toString();
	}

	/**
	 * For example, "sum" with int a and an XML parameter b gives "sum( int a,String-XML b )", and
	 * a null name drops the "sum( " prefix while the " )" suffix stays.
	 */
	public String getSignature() {
		String strOut = "";
		if ( this.name != null ) {
			strOut += ( this.name + "( ");
		}
		if ( this.params != null ) {
			RPCParameter currParam = null;
			int i=0;
			for (Iterator it=this.params.values().iterator(); it.hasNext();) {
				currParam = (RPCParameter)it.next();
				if(i++ != 0) strOut += ",";
				if(currParam.getDataTypeCode( ) == RPCParameter.DATA_XML)
					strOut += "String-XML " + currParam.getName();
				else
					strOut += currParam.getDataType() + " " + currParam.getName();
			}

		}
		strOut += " )";
		return strOut;
	}
	/**
	 * This is the same layout as getSignature, but it uses RPCParameter.toString, so values are
	 * included, for example "sum(  int a=5 )".
	 */
	public String toString() {
		String strOut = "";
		if ( this.name != null ) {
			strOut += ( this.name + "( ");
		}
		if ( this.params != null ) {
			RPCParameter currParam = null;
			int i = 0;
			for (Iterator it=this.params.values().iterator(); it.hasNext();) {
				currParam = (RPCParameter)it.next();
				if(i++ != 0) strOut += ",";
				strOut += currParam.toString();
			}
		}
		strOut += " )";
		return strOut;
	}
	static Class stringClass;
	static Class integerClass;
	static Class doubleClass;
	static Class longClass;
	static Class floatClass;
	static Class dateClass;
	static Class objectClass;

	/**
	 * A ClassNotFoundException is turned into a NoClassDefFoundError, and rethrow passes any
	 * Throwable out without a throws clause.
	 */
	static Class classForName(String className) {
		try {
			try {
				return Class.forName(className);
			}catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError().initCause(e);
			}
		}catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}
	/**
	 * Because T is erased, the cast performs no check, so a checked Throwable escapes unchecked.
	 * The method never returns, and its RuntimeException return type lets callers write "throw
	 * rethrow(...)".
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T)thrown;
	}
}
