/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.cm.ctm.shared.IR):
 * a widget model that can't be written.
 */
package com.garderen.as.ui.cm.ctm.shared.IR;

import com.garderen.util.MsgObject;
import com.garderen.util.VgnException;

public class ModelException extends VgnException
{
	public ModelException(MsgObject mo)
	{
		super(mo);
	}
}
