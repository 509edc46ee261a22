/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.cm.ctm.shared.common):
 * an edit the content-type editor can't apply.
 */
package com.garderen.as.ui.cm.ctm.shared.common;

import com.garderen.util.MsgObject;
import com.garderen.util.VgnException;

public class IREditException extends VgnException
{
	public IREditException(Object source, MsgObject mo)
	{
		super(mo);
	}
}
