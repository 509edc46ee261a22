/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.cm.ctm.shared.features):
 * a widget setting that can't be read or set.
 */
package com.garderen.as.ui.cm.ctm.shared.features;

import com.garderen.util.CustomerMsg;
import com.garderen.util.MsgObject;
import com.garderen.util.VgnException;

import java.text.MessageFormat;

public class VCMFeatureException extends VgnException
{
	public VCMFeatureException(String msg, Object[] args, Throwable cause)
	{
		super(null, CustomerMsg.getMsgObject(args == null ? msg : MessageFormat.format(msg, args)), cause);
	}

	public VCMFeatureException(Class source, MsgObject mo)
	{
		super(mo);
	}

	public VCMFeatureException(Class source, VgnException cause)
	{
		super(cause.getErrorCode(), cause.getMsgObject(), cause);
	}
}
