/*
 * Keeps a bitmap written as a string of '0'/'1' characters on top of BaseBitMap's int. The string
 * is padded with '0' to 31 characters, parsed as base 2 and stored in the parent, while
 * _bitMapStringLength records how many leading characters to show. getBitMapString cuts the
 * parent's 31-character toString to that length, and incorporateBitMapInfo ORs another map in and
 * can widen the length. setBitMap changes the bits but never the length.
 */
package com.solmevo.r01f.util;

import java.io.Serializable;

public class BaseStringBitMap extends BaseBitMap implements Serializable {

	private static final long serialVersionUID = 3905899957176162570L;
	//-----------------------------------------------------------------------------------------------
	// VAR
	//-----------------------------------------------------------------------------------------------
	private int _bitMapStringLength = 0;
	//-----------------------------------------------------------------------------------------------
	// CONSTRUCTOR
	//-----------------------------------------------------------------------------------------------
	/**
	 * Constructor
	 */
	public BaseStringBitMap() {
		super();
		// Passes null to the padding helper; this constructor never sets _bitMapStringLength, so
		// getBitMapString returns an empty string.
		setBitMap(null);
	}
	/**
	 * Constructor con las caracteristicas iniciales de la rama
	 * @param newBitMap
	 */
	public BaseStringBitMap(final String newBitMap) throws NumberFormatException {
		setBitMap(newBitMap);
		// Runs after setBitMap, so inside that call getBitMapString sees length 0 and returns an
		// empty previous value; a null map shows all 31 positions.
		_bitMapStringLength = newBitMap == null ? 31 : newBitMap.length();
	}
	//-----------------------------------------------------------------------------------------------
	// INFORMACION
	//-----------------------------------------------------------------------------------------------
	/**
	 * Establecer el mapa de bits
	 * @param theBitMap
	 * @return
	 */
	public String setBitMap(final String theBitMap) throws NumberFormatException {
		// The previous value is cut to the current visible length: after constructing with
		// "1111111" the length is 7, so setBitMap("001") returns "1111111" and the map then reads
		// "0010000".
		String prevBitMapStr = getBitMapString();

		// Adaptar el bitmap al tama￱o correcto 
		String fixedBitMap = StringUtils.rPadWithChar(theBitMap,'0',31); 

		// Establecer en el bitmap padre
		super.setBitMap(Integer.parseInt(fixedBitMap,2));		

		return prevBitMapStr;
	}
	/**
	 * Devuelve el mapa de bits
	 * @return
	 */
	public String getBitMapString() {
		// toString gives 31 characters, character i taken from getBit(i); with length 7 only the
		// first 7 are returned.
		String bitMapStr = toString();
		return bitMapStr.substring(0,_bitMapStringLength);
	}
	/**
	 * Incorporar la informacion indicada en el bitmap indicado
	 * @param otherFlags
	 */
	public void incorporateBitMapInfo(final BaseStringBitMap otherFlags) {
		// Incrementar el tama￱o si procede
		String otherFlagsStr = otherFlags.getBitMapString();
		// The length only widens. This overloads rather than overrides the parent's method, so a
		// call through a BaseBitMap-typed reference ORs the bits without widening.
		if (otherFlagsStr.length() > _bitMapStringLength) _bitMapStringLength = otherFlagsStr.length(); 
		// incorpora l infomaci￳n de flags al mapa de bits actual
		super.incorporateBitMapInfo(otherFlags);
	}
	/**
	 * Prueba
	 * @param args
	 */
	public static void main(String[] args) {
		try {

			long t1 = System.currentTimeMillis();
			
			for (int times=0; times < 1/*NUMBER OF TIMES*/; times++) {
				
				BaseStringBitMap bbm = new BaseStringBitMap(null);
				
				System.out.println(bbm.composeDebugInfo());

				String map = "1111111";
				
				System.out.println("\r\n\r\n\r\n>>>Establecer " + map);
				bbm = new BaseStringBitMap(map);
				System.out.println(bbm.composeDebugInfo());
				System.out.println("0 >" + bbm.getBit(0));
				System.out.println("1 >" + bbm.getBit(1));
				System.out.println("2 >" + bbm.getBit(2));
				System.out.println("30>" + bbm.getBit(30));
				
				String newMap = "001";
				System.out.println("\r\n\r\n\r\n>>> Cambiar de " + bbm.setBitMap(newMap) + " a " + newMap);
				System.out.println(bbm.composeDebugInfo());
				System.out.println("0 >" + bbm.getBit(0));
				System.out.println("1 >" + bbm.getBit(1));
				System.out.println("2 >" + bbm.getBit(2));
				System.out.println("30>" + bbm.getBit(30));
				
				String otherMap = "1111111110000000000000000000001"; 
				System.out.println("\r\n\r\n\r\n>>> Incorporar " + otherMap + " a " + bbm.getBitMapString());			
				// The 31-character map raises the length from 7 to 31, and its ones are ORed into
				// the bits of "001".
				bbm.incorporateBitMapInfo(new BaseStringBitMap(otherMap));
				System.out.println(bbm.composeDebugInfo());
				System.out.println("0 >" + bbm.getBit(0));
				System.out.println("1 >" + bbm.getBit(1));
				System.out.println("2 >" + bbm.getBit(2));
				System.out.println("30>" + bbm.getBit(30));
			}
			long t2 = System.currentTimeMillis();
			System.out.println("\r\n\r\nTime Elapsed: " + (t2 - t1) / 1000 + "sg - " + (t2 - t1) + "msg");
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}	

}
