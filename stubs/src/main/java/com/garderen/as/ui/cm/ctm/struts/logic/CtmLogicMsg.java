/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.cm.ctm.struts.logic):
 * the catalogue of content-type editor logic messages, over the bundle com.garderen.as.ui.cm.ctm.struts.logic.messages.
 */
package com.garderen.as.ui.cm.ctm.struts.logic;

import com.garderen.util.MsgCat;
import com.garderen.util.MsgObject;

public class CtmLogicMsg extends MsgCat
{
	private static final CtmLogicMsg INSTANCE = new CtmLogicMsg();

	private CtmLogicMsg()
	{
		super(0, "com.garderen.as.ui.cm.ctm.struts.logic.messages", 0);
	}

	public static MsgObject getMsgObject(String key, Object... args)
	{
		return INSTANCE.getMO(CtmLogicMsg.class.getClassLoader(), key, args);
	}
}
