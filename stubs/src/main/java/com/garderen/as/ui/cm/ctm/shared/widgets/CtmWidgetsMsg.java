/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.cm.ctm.shared.widgets):
 * the catalogue of content-type editor widget messages, over the bundle com.garderen.as.ui.cm.ctm.shared.widgets.messages.
 */
package com.garderen.as.ui.cm.ctm.shared.widgets;

import com.garderen.util.MsgCat;
import com.garderen.util.MsgObject;

public class CtmWidgetsMsg extends MsgCat
{
	private static final CtmWidgetsMsg INSTANCE = new CtmWidgetsMsg();

	private CtmWidgetsMsg()
	{
		super(0, "com.garderen.as.ui.cm.ctm.shared.widgets.messages", 0);
	}

	public static MsgObject getMsgObject(String key, Object... args)
	{
		return INSTANCE.getMO(CtmWidgetsMsg.class.getClassLoader(), key, args);
	}
}
