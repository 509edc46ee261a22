/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.common):
 * the catalogue of console messages, over the bundle com.garderen.as.ui.common.messages.
 */
package com.garderen.as.ui.common;

import com.garderen.util.MsgCat;
import com.garderen.util.MsgObject;

public class UiCommonMsg extends MsgCat
{
	private static final UiCommonMsg INSTANCE = new UiCommonMsg();

	private UiCommonMsg()
	{
		super(0, "com.garderen.as.ui.common.messages", 0);
	}

	public static MsgObject getMsgObject(String key, Object... args)
	{
		return INSTANCE.getMO(UiCommonMsg.class.getClassLoader(), key, args);
	}
}
