/*
 * Stand-in of the content-management server's API (com.garderen.ext.link.transformer):
 * links held as {@code <a vgn_ext_params="..">text</a>} tags.
 */
package com.garderen.ext.link.transformer;

public class ETLLinkTransformer extends TagTransformer
{
	public ETLLinkTransformer()
	{
		super("a", "text");
	}
}
