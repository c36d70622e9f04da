/*
 * Reads and changes single bits of an int through a one-bit shift mask, and parses trimmed strings
 * into numbers.
 */
package com.solmevo.r01f.util;

/**
 * Utilidades numericas
 */
public class NumberUtils {
	//------------------------------------------------------------------ BITS
	public static boolean getBit(final int value,final int pos) {
		// For example, getBit(5,2): 5 is 101 in binary and the mask is 100, so the result is true.
		// Java uses only the low five bits of pos, so pos 32 acts as pos 0.
		return (value & (1 << pos)) != 0;
	}
	public static int setBit(final int value,final int pos) {
		return value | (1 << pos);
	}
	public static int clearBit(final int value,final int pos) {
		return value & ~(1 << pos);
	}
	//------------------------------------------------------------------ CONVERSION
	public static boolean isInteger(final String str) {
		try {
			// Catching RuntimeException covers both a NumberFormatException and the
			// NullPointerException from trim() on null, so both return false.
			Integer.parseInt(str.trim());
			return true;
		} catch (RuntimeException ex) {
			return false;
		}
	}
	public static boolean isLong(final String str) {
		try {
			Long.parseLong(str.trim());
			return true;
		} catch (RuntimeException ex) {
			return false;
		}
	}
	public static int toInt(final String str) {
		return Integer.parseInt(str.trim());
	}
	public static long toLong(final String str) {
		return Long.parseLong(str.trim());
	}
	public static float toFloat(final String str) {
		return Float.parseFloat(str.trim());
	}
	public static double toDouble(final String str) {
		return Double.parseDouble(str.trim());
	}
}
