/*
 * Stand-in of the content-management server's API (com.garderen.util):
 * escapes text for XML; characters above maxChar become numeric references.
 */
package com.garderen.util;

public class XMLEscapes
{
	public static String escapeXML(String s, int maxChar)
	{
		if (s == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default:
				if (c > maxChar) {
					sb.append("&#").append((int) c).append(';');
				} else {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}
}
