/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.cm.ctm.ui.beans):
 * the catalogue of content-type editor page messages, over the bundle com.garderen.as.ui.cm.ctm.ui.beans.messages.
 */
package com.garderen.as.ui.cm.ctm.ui.beans;

import com.garderen.util.MsgCat;
import com.garderen.util.MsgObject;

public class CtmBeansMsg extends MsgCat
{
	private static final CtmBeansMsg INSTANCE = new CtmBeansMsg();

	private CtmBeansMsg()
	{
		super(0, "com.garderen.as.ui.cm.ctm.ui.beans.messages", 0);
	}

	public static MsgObject getMsgObject(String key, Object... args)
	{
		return INSTANCE.getMO(CtmBeansMsg.class.getClassLoader(), key, args);
	}
}
