/*
 * Prints log calls to standard output; the tag-style first argument is ignored and only the second
 * is printed.
 */
package com.telvevel.utils;

public class Log {

	public static void d(String... strs) {
		System.out.println(strs[1]);
	}
	
	public static void e(String... strs) {
		System.out.println(strs[1]);
	}
	
	public static void v(String... strs) {
		System.out.println(strs[1]);
	}
	
	public static void e(String tag, String msg, Throwable e) {
		System.out.println(msg+"\n");
		e.printStackTrace();
	}

}
