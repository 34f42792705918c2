/*
 * Null-tolerant string checks: emptiness, equality, whether text parses as an int, a long or a
 * double, and bean-name style lowercasing of the first letter.
 */
package com.mu.commons.util;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isSame(String str1, String str2) {
		return str1 == null ? str2 == null : str1.equals(str2);
	}

	public static boolean isInt(String str) {
		// Any parse failure, including null input, returns false instead of throwing.
		try {
			Integer.parseInt(str);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isLong(String str) {
		try {
			Long.parseLong(str);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isDouble(String str) {
		try {
			Double.parseDouble(str);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * "GreetService" gives "greetService", the default Spring bean name of that class.
	 */
	public static String lowercaseFirstChar(String str) {
		if (isEmpty(str)) {
			return str;
		}
		// A name that starts with two capitals is kept as it is, so "URLService" comes back
		// unchanged.
		if (str.length() > 1 && Character.isUpperCase(str.charAt(1)) && Character.isUpperCase(str.charAt(0))) {
			return str;
		}
		return Character.toLowerCase(str.charAt(0)) + str.substring(1);
	}
}
