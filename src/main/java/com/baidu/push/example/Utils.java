/*
 * One static field shared by the push receiver and the plugin.
 */
package com.baidu.push.example;

public class Utils {
	/**
	 * Push text that arrived before the page registered its handler; YCQQ sends it on registration.
	 */
	public static String logStringCache = "";
}
