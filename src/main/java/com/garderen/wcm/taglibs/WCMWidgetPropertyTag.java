/*
 * Writes one localized widget property into the page, read in the request's locale from the widget
 * that getWidget returns. Subclasses call renderProperty with a fixed property name and visibility
 * checking on.
 */
package com.garderen.wcm.taglibs;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.VgnLocale;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;

public class WCMWidgetPropertyTag extends WCMBaseWidgetRenderTag
{
  private static final ContextLogger logger = LoggingManager
      .getContextLogger(WCMWidgetPropertyTag.class);
  private static final long serialVersionUID = 7688694657086252064L;

  @Override
  public int doStartLogic(ActionErrors errors) throws ApplicationException,
      AuthorizationException, ValidationException
  {
    // Uses the tag's property attribute and ignores visibility.
    return renderProperty(property, false);
  }

  protected int renderProperty(String value, boolean respectVisibilty)
      throws ApplicationException, AuthorizationException, ValidationException
  {
    HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
    Locale locale = VgnLocale.getLocale(request);
    int result = 0;

    TransformingWidget widget = getWidget();
    // Without a widget nothing is written and 6 is returned rather than 0.
    if (widget == null)
      return 6;

    if (respectVisibilty)
    {
      String visible = widget.getProperty("visible", locale);

      // A missing visible property counts as hidden: null or "false" in any case, such as "FALSE",
      // returns 0 with nothing written, while "true" lets the property render.
      if ((visible == null) || (visible.equalsIgnoreCase("false")))
      {
        logger
            .info("Respecting Visibility and not rendering this property "
                + value);
        return result;

      }

    }

    String prop = widget.getProperty(value, locale);
    // A null property writes nothing and only logs a warning; 0 is returned either way.
    if (prop != null)
    {
      doWrite(prop);
    }
    else if (logger.isWarnEnabled())
      logger.warn("Property " + value + " is null. Skipping. ");

    return result;
  }
}
