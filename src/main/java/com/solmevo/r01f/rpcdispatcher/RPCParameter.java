/*
 * Holds one typed RPC parameter: a name, a type string, a numeric code derived from that string,
 * and a value parsed from text according to the code. setDataType must run before setValue,
 * because setValue picks its conversion from the current code; the three-argument constructor
 * keeps that order. _getValueString turns the value back into text for both getJavaScript and
 * getXMLNode, and it formats dates in the same pattern that setValue parses.
 */
package com.solmevo.r01f.rpcdispatcher;

import com.solmevo.r01f.util.DateUtils;
import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01f.xmlbuilder.XMLNode;

import java.util.Date;

public class RPCParameter {
	private String name = null;
	private String dataType = null;
	/**
	 * -1 is DATA_UNKNOWN, so a parameter whose type was never recognised keeps the unknown code.
	 */
	private int dataTypeCode = -1;
	private Object value = null;
	public static final int DATA_UNKNOWN = -1;
	public static final int DATA_STRING = 3;
	public static final int DATA_INT_OBJECT = 4;
	public static final int DATA_INT = 5;
	public static final int DATA_LONG_OBJECT = 6;
	public static final int DATA_LONG = 7;
	public static final int DATA_DOUBLE_OBJECT = 8;
	public static final int DATA_DOUBLE = 9;
	public static final int DATA_FLOAT_OBJECT = 10;
	public static final int DATA_FLOAT = 11;
	public static final int DATA_BOOLEAN_OBJECT = 12;
	public static final int DATA_BOOLEAN = 13;
	public static final int DATA_DATE = 14;
	public static final int DATA_XML = 15;
	public RPCParameter() {}
	/**
	 * dataType is assigned directly instead of through setDataType, so dataTypeCode stays
	 * DATA_UNKNOWN and setValue would not convert anything.
	 */
	public RPCParameter(final String newName,final String newDataType) {
		name = newName;
		dataType = newDataType;
		value = null;
	}
	public RPCParameter(final String newName,final String newDataType,final String newValue) throws RPCException {
		name = newName;
		setDataType(newDataType);
		setValue(newValue);
	}
	public void setName(final String newName) {
		name = newName;
	}
	public String getName() {
		return name == null ? "" : name;
	}
	public void setDataType(final String newDataType) {
		dataType = newDataType;
		// Names are case-sensitive, so "int" gives the primitive code and "Integer" the wrapper
		// code. An unrecognised name keeps the previous code, and a null name throws a
		// NullPointerException from equals.
		if (newDataType.equals("String"))
			dataTypeCode = DATA_STRING;
		else if (newDataType.equals("Double"))
			dataTypeCode = DATA_DOUBLE_OBJECT;
		else if (newDataType.equals("double"))
			dataTypeCode = DATA_DOUBLE;
		else if (newDataType.equals("Integer"))
			dataTypeCode = DATA_INT_OBJECT;
		else if (newDataType.equals("int"))
			dataTypeCode = DATA_INT;
		else if (newDataType.equals("Float"))
			dataTypeCode = DATA_FLOAT_OBJECT;
		else if (newDataType.equals("float"))
			dataTypeCode = DATA_FLOAT;
		else if (newDataType.equals("Long"))
			dataTypeCode = DATA_LONG_OBJECT;
		else if (newDataType.equals("long"))
			dataTypeCode = DATA_LONG;
		else if (newDataType.equals("Boolean"))
			dataTypeCode = DATA_BOOLEAN_OBJECT;
		else if (newDataType.equals("boolean"))
			dataTypeCode = DATA_BOOLEAN;
		else if (newDataType.equals("Date"))
			dataTypeCode = DATA_DATE;
		else if (newDataType.equals("XML"))
			dataTypeCode = DATA_XML;
	}
	public String getDataType() {
		return dataType == null ? "" : dataType;
	}
	public int getDataTypeCode() {
		return dataTypeCode;
	}
	public void setValue(final String newValue) throws RPCException {
		try {
			// For any recognised code, newValue must be non-null, because every branch calls
			// equals on it. The text "null" gives null for String, XML and wrapper types, but zero
			// for primitives, so "null" yields Integer 0 for int and null for Integer. With an
			// unknown code, value is left unchanged.
			if (dataTypeCode == DATA_STRING)
				value = newValue.equals("null") ? null : newValue;
			else if (dataTypeCode == DATA_DOUBLE_OBJECT)
				value = newValue.equals("null") ? null : new Double(newValue);
			else if (dataTypeCode == DATA_DOUBLE)
				value = newValue.equals("null") ? new Double(0) : new Double(newValue);
			else if (dataTypeCode == DATA_INT_OBJECT)
				value = newValue.equals("null") ? null : new Integer(newValue);
			else if (dataTypeCode == DATA_INT)
				value = newValue.equals("null") ? new Integer(0) : new Integer(newValue);
			else if (dataTypeCode == DATA_FLOAT_OBJECT)
				value = newValue.equals("null") ? null : new Float(newValue);
			else if (dataTypeCode == DATA_FLOAT)
				value = newValue.equals("null") ? new Float(0) : new Float(newValue);
			else if (dataTypeCode == DATA_LONG_OBJECT)
				value = newValue.equals("null") ? null : new Long(newValue);
			else if (dataTypeCode == DATA_LONG)
				value = newValue.equals("null") ? new Long(0) : new Long(newValue);
			else if ((dataTypeCode == DATA_BOOLEAN_OBJECT) || (dataTypeCode == DATA_BOOLEAN)) {
				// Only the exact text "true" gives true, so "TRUE" or "null" gives false.
				if (newValue.equals("true"))
					value = new Boolean(true);
				else
					value = new Boolean(false);
			} else if (dataTypeCode == DATA_DATE) {
				// The same pattern is used by getXMLNode(), so a Date round-trips.
				value = newValue.equals("null") ? new Date() : DateUtils.getDateFromFormatedString(newValue,RPCConstants.DATE_SERIALIZE_FORMAT);
			} else if (dataTypeCode == DATA_XML) {
				value = newValue.equals("null") ? null : newValue;
			}
		} catch (NumberFormatException nfEx) {
			// Only NumberFormatException is caught here, and it is rethrown as an RPCException
			// naming the bad text and the declared type.
			throw new RPCException("La cadena suministrada como valor del parametro (" + newValue + ") no puede convertirse al tipo de datos del parametro (" + dataType + "): " + nfEx.toString());
		}
	}
	public Object getValue() {
		return value;
	}
	public String getJavaScript() {
		StringBuffer sb = new StringBuffer();
		sb.append("var p");
		sb.append(StringUtils.capitalizeFirstLetter(name));
		sb.append(" = new Parameter('");
		sb.append(name);
		sb.append("','");
		sb.append(dataType);
		sb.append("','");
		// Value is escaped so it stays inside the single-quoted JavaScript literal.
		sb.append(StringUtils.escapeJavaScriptString(_getValueString()));
		sb.append("');\r\n");
		return sb.toString();
	}
	XMLNode getXMLNode() {
		XMLNode paramNode = new XMLNode("param");
		paramNode.addAttribute("name",this.name);
		paramNode.addAttribute("type",this.dataType);
		paramNode.setNodeValue(_getValueString());
		return paramNode;
	}
	/**
	 * El valor como texto en el formato que lee setValue (las fechas con RPCConstants.DATE_SERIALIZE_FORMAT)
	 */
	private String _getValueString() {
		// A null value becomes the text "null", which setValue maps back to null or zero depending
		// on the type.
		String paramValue = null;
		if (this.value == null)
			paramValue = "null";
		else if (dataTypeCode == DATA_DATE)
			paramValue = DateUtils.getDateFormated((Date)value,RPCConstants.DATE_SERIALIZE_FORMAT);
		else
			paramValue = value.toString();
		return paramValue;
	}
	public String toXML() {
		return getXMLNode().toString();
	}
	/**
	 * For example, type int, name a and value 5 give " int a=5".
	 */
	public String toString() {
		String strOut = "";
		if (this.dataType != null) strOut += (" " + this.dataType);
		if (this.name != null) strOut += (" " + this.name);
		strOut += "=" + (this.value != null ? this.value : "null");
		return strOut;
	}
}
