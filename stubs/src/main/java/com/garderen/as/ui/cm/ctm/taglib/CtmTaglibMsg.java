/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.cm.ctm.taglib):
 * the catalogue of content-type editor tag messages, over the bundle com.garderen.as.ui.cm.ctm.taglib.messages.
 */
package com.garderen.as.ui.cm.ctm.taglib;

import com.garderen.util.MsgCat;
import com.garderen.util.MsgObject;

public class CtmTaglibMsg extends MsgCat
{
	private static final CtmTaglibMsg INSTANCE = new CtmTaglibMsg();

	private CtmTaglibMsg()
	{
		super(0, "com.garderen.as.ui.cm.ctm.taglib.messages", 0);
	}

	public static MsgObject getMsgObject(String key, Object... args)
	{
		return INSTANCE.getMO(CtmTaglibMsg.class.getClassLoader(), key, args);
	}
}
