package com.solmevo.r01f.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Clase de ayuda para solucionar los problemas con el tratamiento del 
 * dinero, la idea es trabajar a neustros centeuros
 * (n) centeuros = dinero en euros x 100
 */
public class MoneyUtils
{
	/**
	 * Obtener centeuros a partir de un valor double 
	 * @param cantidad Cantidad en double
	 * @return Centeuros
	 */
	public static long getCenteuros(double cantidad)
	{
        // Formatear y Redondear a dos decimales
        String doubleStr = format(cantidad);
        String longStr = doubleStr;
        // The separator is ',' because format() fixes it; '.' is checked only as a fallback.
        int comaIndx = doubleStr.indexOf(',');
        if( comaIndx == -1) 
        	comaIndx = doubleStr.indexOf('.');
        if( comaIndx != -1)
        {
        	longStr = doubleStr.substring(0,comaIndx) + doubleStr.substring(comaIndx+1);
        }
		return( Long.parseLong(longStr));		
	}
	
	
	/**
	 * Obtener centeuros a partir de un string con un double
	 * @param dblCantidad String con el número donble
	 * @return Los centeuros correspondiente
	 */
	public static long getCenteuros(String dblCantidad)
	{
		// Más carino con el usuario
		if( dblCantidad.indexOf(',') >= 0)
			dblCantidad = dblCantidad.replace(',', '.');
		return( getCenteuros( Double.parseDouble( dblCantidad)));
	}
	
	
	/**
	 * Obtener un formato para la cantidad de dinero
	 * @param cantidad Cantidad en double
	 * @return Cantidad bien formateada
	 */
	public static String format(double cantidad)
	{
        // Produces exactly two decimals with no grouping, so the digits with the separator removed
        // always equal amount × 100.
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance();
        decimalFormat.setGroupingUsed(false);
        decimalFormat.setMaximumFractionDigits(2);
        decimalFormat.setMinimumFractionDigits(2);
        decimalFormat.setDecimalSeparatorAlwaysShown(true);
        
		// Only the decimal separator is forced. The other symbols come from the es_ES locale.
		DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols(new Locale("es","ES"));
		formatSymbols.setDecimalSeparator(',');
		decimalFormat.setDecimalFormatSymbols(formatSymbols);
        
        return( decimalFormat.format(cantidad));
	}
	
	
	/**
	 * Obtener un String formateado
	 * @param centeuros Cantidad en centeuros
	 * @return La cantidad formateada
	 */
	public static String format(long centeuros)
	{
		double dbl = getDoubleFromCenteuros(centeuros);
		return(format(dbl));
	}
	
	
	/**
	 * Obtener un double a partir de la cantidad en centeuros
	 * @param centeuros Cantidad en centeuros
	 * @return Cantidad en double 
	 */
	public static double getDoubleFromCenteuros( long centeuros)
	{
		// Built through text so that the result parses exactly the decimal digits. For example,
		// 1292 gives "12" + "." + "92", and 5 gives "0" + "." + "05" because "005" is cut to its
		// last two characters.
		String intStr = (centeuros < 0 ? "-" : "") + Math.abs(centeuros / 100);
		String decStr = "00" + Math.abs(centeuros%100);
		String dblStr = intStr + "." + decStr.substring( decStr.length()-2);
		return (Double.parseDouble( dblStr));
	}

	
	/**
	 * Obtener un double a partir de la cantidad en centeuros
	 * @param centeuros Centeuros en String
	 * @return Cantidad en double
	 */
	public static double getDoubleFromCenteuros( String centeuros)
	{
		// Throws NumberFormatException when the text is not a whole number.
		return( getDoubleFromCenteuros( Long.parseLong(centeuros)));
	}

	
	/**
	 * Testear esto
	 * @param argv
	 */
	public static void main(String[] argv)
	{
		// This round trip shows that the extra decimals are dropped: 12.9234 gives 1292, which
		// gives 12.92, which gives 1292.
		double dblCantidad = 12.9234;
		String strCantidad = "12,9234";
		long centeuros = 0;
		// Centeuros
		centeuros = getCenteuros(dblCantidad);
		System.out.println("Centeuros: " + centeuros);
		
		// Double
		dblCantidad = getDoubleFromCenteuros( centeuros);
		System.out.println("Double from Centeuros: " + dblCantidad);
				
		// Volver a centeuros
		System.out.println("Centeuros from double: " + getCenteuros(""+dblCantidad));
		
		System.out.println("---------------------------");
			
		// String
		centeuros = getCenteuros(strCantidad);
		System.out.println("Centeuros from String: " + centeuros);
		System.out.println("Centeuros formated: " + format(centeuros));
		
	}
}
