/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.common.util):
 * ids made safe for field names and script identifiers.
 */
package com.garderen.as.ui.common.util;

public class JavaScriptUtils
{
	/** Keeps letters and digits; any other character becomes '$' and its four hex digits. */
	public static String encodeString(String s)
	{
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray()) {
			if (c < 128 && Character.isLetterOrDigit(c)) {
				sb.append(c);
			} else {
				sb.append('$').append(String.format("%04x", (int) c));
			}
		}
		return sb.toString();
	}

	public static String decodeString(String s)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) == '$') {
				sb.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
				i += 4;
			} else {
				sb.append(s.charAt(i));
			}
		}
		return sb.toString();
	}
}
