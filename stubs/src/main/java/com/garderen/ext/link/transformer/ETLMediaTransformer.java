/*
 * Stand-in of the content-management server's API (com.garderen.ext.link.transformer):
 * media held as {@code <img vgn_ext_params=".." alt=".."/>} tags.
 */
package com.garderen.ext.link.transformer;

public class ETLMediaTransformer extends TagTransformer
{
	public ETLMediaTransformer()
	{
		super("img", "alt");
	}
}
