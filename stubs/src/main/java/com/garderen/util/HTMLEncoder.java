/*
 * Stand-in of the content-management server's API (com.garderen.util):
 * escapes text for a JavaScript string literal inside a page.
 */
package com.garderen.util;

public class HTMLEncoder
{
	public static String encodeJavaScript(String s)
	{
		if (s == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '"': sb.append("\\\""); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '<': sb.append("\\x3C"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
