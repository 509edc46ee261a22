/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.common.widgets):
 * the catalogue of content editor widget messages, over the bundle com.garderen.as.ui.common.widgets.messages.
 */
package com.garderen.as.ui.common.widgets;

import com.garderen.util.MsgCat;
import com.garderen.util.MsgObject;

public class UiCommonWidgetsMsg extends MsgCat
{
	private static final UiCommonWidgetsMsg INSTANCE = new UiCommonWidgetsMsg();

	private UiCommonWidgetsMsg()
	{
		super(0, "com.garderen.as.ui.common.widgets.messages", 0);
	}

	public static MsgObject getMsgObject(String key, Object... args)
	{
		return INSTANCE.getMO(UiCommonWidgetsMsg.class.getClassLoader(), key, args);
	}
}
