/*
 * Renders a widget's helpText property through renderProperty with visibility respected, so a
 * widget whose visible property is missing or "false" shows no help.
 */
package com.garderen.wcm.taglibs;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;

import org.apache.struts.action.ActionErrors;

public class WCMWidgetRenderHelpTag extends WCMWidgetPropertyTag
{
  private static final long serialVersionUID = 8594936825504637108L;

  @Override
  public int doStartLogic(ActionErrors errors) throws ApplicationException,
      AuthorizationException, ValidationException
  {
    return renderProperty("helpText", true);
  }
}
