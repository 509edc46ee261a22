/*
 * Renders a widget's displayName as its title via renderProperty with visibility respected, so a
 * widget with no visible property, or one set to "false", writes nothing.
 */
package com.garderen.wcm.taglibs;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;

import org.apache.struts.action.ActionErrors;

public class WCMWidgetRenderTitleTag extends WCMWidgetPropertyTag
{
  @Override
  public int doStartLogic(ActionErrors errors) throws ApplicationException,
      AuthorizationException, ValidationException
  {
    return renderProperty("displayName", true);
  }
}
