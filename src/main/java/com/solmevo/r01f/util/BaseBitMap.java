package com.solmevo.r01f.util;

import java.io.Serializable;

/**
 * Holds 31 flags in one int. Flag i maps to bit position 30 - i, so flag 0 is the highest bit
 * after the sign bit.
 */
public class BaseBitMap implements Serializable {
	private static final long serialVersionUID = -6185098989819967636L;
	//-----------------------------------------------------------------------------------------------
	// VAR
	//-----------------------------------------------------------------------------------------------
	int bitMap = 0;
	//-----------------------------------------------------------------------------------------------
	// CONSTRUCTOR
	//-----------------------------------------------------------------------------------------------
	/**
	 * Constructor
	 */
	public BaseBitMap() {
		super();
	}
	/**
	 * Constructor con las caracteristicas iniciales de la rama
	 * @param newBitMap
	 */
	public BaseBitMap(final int newBitMap) {
		this();
		bitMap = newBitMap;
	}
	//-----------------------------------------------------------------------------------------------
	// GETTER/SETTER
	//-----------------------------------------------------------------------------------------------
	/**
	 * Devuelve el mapa de bits
	 * @return
	 */
	public int getBitMap() {
		return bitMap;
	}
	/**
	 * Establecer el mapa de bits
	 * @param theBitMap
	 * @return
	 */
	public int setBitMap(final int theBitMap) {
		// The previous value is returned so a caller can restore it.
		int prevbitMap = bitMap;
		bitMap = theBitMap;
		return prevbitMap;
	}
	//-----------------------------------------------------------------------------------------------
	// INFORMACION
	//-----------------------------------------------------------------------------------------------
	/**
	 * Incorporar informaci￳n al bitmap
	 * @param otherFlags
	 */
	public void incorporateBitMapInfo(final BaseBitMap otherFlags) {
		// incorpora l infomaci￳n de flags al mapa de bits actual
		bitMap |= otherFlags.getBitMap();
	}
	//-----------------------------------------------------------------------------------------------
	// GETTER BITS
	//-----------------------------------------------------------------------------------------------
	/**
	 * Consultar el valor del bit
	 * @param bitIndex
	 * @return
	 */
	protected boolean getBit(final int bitIndex) {
		// 31 - bitIndex - 1 reverses the order so flag indexes read left to right. Example: index
		// 0 gives position 30 and index 30 gives position 0. Indexes above 30 give negative
		// positions.
		return NumberUtils.getBit(bitMap,31 - bitIndex - 1);
	}
	//-----------------------------------------------------------------------------------------------
	// SETTER BITS
	//-----------------------------------------------------------------------------------------------
	/**
	 * Establecer el valor del bit
	 * @param bitIndex
	 */
	protected void setBit(final int bitIndex) {
		// Uses the same index-to-position mapping as getBit, so both must change together.
		bitMap = NumberUtils.setBit(bitMap,31 - bitIndex - 1);
	}
	/**
	 * Borrar el bit
	 * @param bitIndex
	 */
	protected void clearBit(final int bitIndex) {
		// Uses the same mapping as getBit and setBit.
		bitMap = NumberUtils.clearBit(bitMap,31 - bitIndex - 1);
	}
	//-----------------------------------------------------------------------------------------------
	// DEBUGINFO/STRING
	//-----------------------------------------------------------------------------------------------
	/**
	 * Componer la informacion de debug
	 * @return
	 */
	public String composeDebugInfo() {
		StringBuffer sb = new StringBuffer();
		// The binary string drops leading zeros, so its width varies. The grid below always shows
		// flags 0 to 30.
		sb.append("Mapa de bits: " + bitMap + " : " + Integer.toBinaryString(bitMap) + "\r\n");
		String currBitStr = "";
		// The loop stops at 30 because only 31 flags are addressable. The sign bit is never shown.
		for (int i=0; i <= 30; i++) {
			currBitStr = "  " + i;
			// Right-aligns each index to two characters, for example "  7" becomes " 7".
			sb.append(currBitStr.substring(currBitStr.length() - 2) + "|" );
		}
		sb.append("\r\n");
		for (int i=0; i <= 30; i++) {
			currBitStr = getBit(i) ? " 1" : " 0";
			sb.append(currBitStr.substring(currBitStr.length() - 2) + "|" );
		}
		sb.append("\r\n");
		return sb.toString();
	}
	/**
	 * Presenta el bitmap como una cadena de 31 caracteres '0'/'1'
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// The string follows flag order, so character i equals getBit(i).
		for (int i=0; i <= 30; i++) {
			sb.append(getBit(i) ? "1" : "0");
		}
		return sb.toString();
	}
	/**
	 * Prueba
	 * @param args
	 */
	public static void main(String[] args) {
		try {

			long t1 = System.currentTimeMillis();
			
			for (int times=0; times < 1/*NUMBER OF TIMES*/; times++) {

				// This literal has 32 digits with a leading 0, so it still fits in a positive int.
				String strMap = "01100000100000000000000000000011";
				int map = Integer.parseInt(strMap,2);
				System.out.println(map);
				
				BaseBitMap bbm = new BaseBitMap(map);
				
				System.out.println(bbm.composeDebugInfo());
				
				System.out.println("0 > " + bbm.getBit(0));
				System.out.println("1 > " + bbm.getBit(1));
				// The label reads 3, but the call tests flag 2.
				System.out.println("3 > " + bbm.getBit(2));
				System.out.println("8 > " + bbm.getBit(8));
				System.out.println("29> " + bbm.getBit(29));
				System.out.println("30> " + bbm.getBit(30));
			}
			long t2 = System.currentTimeMillis();
			System.out.println("\r\n\r\nTime Elapsed: " + (t2 - t1) / 1000 + "sg - " + (t2 - t1) + "msg");
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}	

}
