/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.common.taglib):
 * the catalogue of console tag messages, over the bundle com.garderen.as.ui.common.taglib.messages.
 */
package com.garderen.as.ui.common.taglib;

import com.garderen.util.MsgCat;
import com.garderen.util.MsgObject;

public class TaglibMsg extends MsgCat
{
	private static final TaglibMsg INSTANCE = new TaglibMsg();

	private TaglibMsg()
	{
		super(0, "com.garderen.as.ui.common.taglib.messages", 0);
	}

	public static MsgObject getMsgObject(String key, Object... args)
	{
		return INSTANCE.getMO(TaglibMsg.class.getClassLoader(), key, args);
	}
}
