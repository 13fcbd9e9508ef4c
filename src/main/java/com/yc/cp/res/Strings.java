package com.yc.cp.res;

/**
 * Texts of the SDK. Both methods return the text as given.
 */
public class Strings {
	public static String decode(String text) {
		return text;
	}

	public static String getString(String text) {
		return text;
	}
}
