/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.cm.coe.struts.form):
 * the catalogue of content editor form messages, over the bundle com.garderen.as.ui.cm.coe.struts.form.messages.
 */
package com.garderen.as.ui.cm.coe.struts.form;

import com.garderen.util.MsgCat;
import com.garderen.util.MsgObject;

public class CoeFormMsg extends MsgCat
{
	private static final CoeFormMsg INSTANCE = new CoeFormMsg();

	private CoeFormMsg()
	{
		super(0, "com.garderen.as.ui.cm.coe.struts.form.messages", 0);
	}

	public static MsgObject getMsgObject(String key, Object... args)
	{
		return INSTANCE.getMO(CoeFormMsg.class.getClassLoader(), key, args);
	}
}
