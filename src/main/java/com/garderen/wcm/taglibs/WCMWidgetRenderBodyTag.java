/*
 * Writes a widget's localized body text, optionally wrapped in a span whose class depends on
 * whether the widget is required. It then notifies the widget tracker and includes an extra page,
 * with widget details put on the request first. Include failures are logged and do not change the
 * result.
 */
package com.garderen.wcm.taglibs;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.VgnLocale;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;

public class WCMWidgetRenderBodyTag extends WCMBaseWidgetRenderTag
{
  private static final long serialVersionUID = 2708883378371136368L;
  private static final ContextLogger logger = LoggingManager
      .getContextLogger(WCMWidgetRenderBodyTag.class);

  @Override
  public int doStartLogic(ActionErrors errors) throws ApplicationException,
      AuthorizationException, ValidationException
  {
    TransformingWidget widget = getWidget();
    // Without a widget nothing is written, the tracker is not notified and 6 is returned.
    if (widget == null)
      return 6;
    HttpServletRequest request = (HttpServletRequest) super.pageContext
        .getRequest();
    int result = 0;

    Locale locale = VgnLocale.getLocale((HttpServletRequest) super.pageContext
        .getRequest());

    StringBuffer buffer = new StringBuffer();

    if (isIncludeSpan())
    {
      buffer.append("<span class=\"");

      String required = widget.getProperty("required", locale);
      // Only "true" in any case picks the required class; null or any other value gets the normal
      // class.
      if ("true".equalsIgnoreCase(required))
        buffer.append(getRequiredSpanClass());
      else
      {
        buffer.append(getNormalSpanClass());
      }

      buffer.append("\">");
    }

    String prop = widget.getProperty("body", locale);
    // With the span on, required "TRUE" and body "Name", the output is <span class="(required
    // class)">Name&nbsp;</span>. A null body leaves only the &nbsp; inside the span.
    if (prop != null)
      buffer.append(prop);

    if (isIncludeSpan())
    {
      buffer.append("&nbsp;");
      buffer.append("</span>");
    }
    doWrite(buffer.toString());
    notifyWidgetTracker();

    try
    {
      // These attributes are set before the include so the included page can read them.
      request.setAttribute("transformingWidget", widget);
      request.setAttribute("formName", widget.getProperty("formname", locale));
      request.setAttribute("name", widget.getProperty("displayName", locale));
      request.setAttribute("required", widget.getProperty("required", locale));
      includeJSP("/cif/widget_extra.jsp");
    }
    catch (FileNotFoundException e)
    {
      logger.error("No JS FILE: " + e.toString());
    }
    catch (IOException e)
    {
      logger.error("IO for JS FILE: " + e.toString());
    }
    catch (ServletException e)
    {
      logger.error("SE for JS FILE: " + e.toString());
    }

    return result;
  }
}
