/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.cm.ctm.struts.commands):
 * the catalogue of content-type editor command messages, over the bundle com.garderen.as.ui.cm.ctm.struts.commands.messages.
 */
package com.garderen.as.ui.cm.ctm.struts.commands;

import com.garderen.util.MsgCat;
import com.garderen.util.MsgObject;

public class CtmCommandsMsg extends MsgCat
{
	private static final CtmCommandsMsg INSTANCE = new CtmCommandsMsg();

	private CtmCommandsMsg()
	{
		super(0, "com.garderen.as.ui.cm.ctm.struts.commands.messages", 0);
	}

	public static MsgObject getMsgObject(String key, Object... args)
	{
		return INSTANCE.getMO(CtmCommandsMsg.class.getClassLoader(), key, args);
	}
}
