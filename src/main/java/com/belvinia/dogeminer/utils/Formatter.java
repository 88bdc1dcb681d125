package com.belvinia.dogeminer.utils;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * @class Formatter
 * This class formats all of the longs and decimals coming in from our
 * calculations and spruces them up so that the user can immediately
 * read numbers easily
 */

public class Formatter {

	/**
	 * Goes through the digits and separates
	 * them into groups of 3 with commas
	 * @param b	BigInteger
	 * @return	String (formatted number)
	 */
	public static String formatInt(BigInteger b){
		String result = b.toString();
		// One comma per full group of three after the first digit. For "1234567", (7-1)/3 = 2
		// gives "1,234,567". Each pass steps back four characters past the previous comma.
		int loop = (result.length() - 1)/3;
		for (int i=1;i<=loop;i++){
			result = result.substring(0, result.length()-(i*4)+1)+","+result.substring(result.length()-(i*4)+1);
		}
		return result;
	}


	/**
	 * Same grouping, but now with BigDecimals, keeping two decimal places
	 * @param b	BigDecimal
	 * @return	String (formatted number)
	 */
	public static String formatDec(BigDecimal b){
		String result = b.toPlainString();
		int loop = (b.toBigInteger().toString().length() - 1)/3;
		if (result.indexOf(".") >= 0){
			for (int i=1;i<=loop;i++){
				result = result.substring(0, result.indexOf(".")-(i*4)+1)+","+result.substring(result.indexOf(".")-(i*4)+1);
			}
			// Keeps exactly two decimals: longer fractions are cut, one digit is padded with a
			// zero, and a bare point is dropped. For example, "1234.5" becomes "1,234.50".
			if (result.length() > result.indexOf(".")+2){
				result = result.substring(0, result.indexOf(".")+3);
			} else if (result.length() > result.indexOf(".")+1) {
				result = result.substring(0, result.indexOf(".")+2)+"0";
			} else {
				result = result.substring(0, result.indexOf("."));
			}
		} else {
			result = formatInt(b.toBigInteger());
		}

		return result;
	}

}
