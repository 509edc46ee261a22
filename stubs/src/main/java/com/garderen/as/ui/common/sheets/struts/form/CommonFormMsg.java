/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.common.sheets.struts.form):
 * the catalogue of property sheet messages, over the bundle com.garderen.as.ui.common.sheets.struts.form.messages.
 */
package com.garderen.as.ui.common.sheets.struts.form;

import com.garderen.util.MsgCat;
import com.garderen.util.MsgObject;

public class CommonFormMsg extends MsgCat
{
	private static final CommonFormMsg INSTANCE = new CommonFormMsg();

	private CommonFormMsg()
	{
		super(0, "com.garderen.as.ui.common.sheets.struts.form.messages", 0);
	}

	public static MsgObject getMsgObject(String key, Object... args)
	{
		return INSTANCE.getMO(CommonFormMsg.class.getClassLoader(), key, args);
	}
}
