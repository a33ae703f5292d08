/*
 * Holds four static strings as process-wide mutable state, initially null.
 */
package com.smart.selector;

public class Config {
	public static String preferenceData;
	public static String alternativeData;
	public static String preferenceClass;
	public static String alternativeClass;
}
