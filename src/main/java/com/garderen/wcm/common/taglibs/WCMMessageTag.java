/*
 * JSP tag that prints one localized message, looked up by key through WCMMessagesUtil.getMessage.
 * The bundle and locale come from tag attributes set through the setters. A "BundleName" request
 * attribute overrides the bundle, and the request locale is used when no locale was set.
 */
package com.garderen.wcm.common.taglibs;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.taglib.VgnTagSupport;
import com.garderen.wcm.common.util.WCMMessagesUtil;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.jsp.JspWriter;

import org.apache.struts.action.ActionErrors;

public class WCMMessageTag extends VgnTagSupport
  implements IWCMTagConstants
{
  private static final long serialVersionUID = -8599258466323747997L;
  private String bundle;
  private String key;
  private Locale locale;

  public String getBundle()
  {
    return this.bundle;
  }

  public void setBundle(String bundle) {
    this.bundle = bundle;
  }

  public String getKey() {
    return this.key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public String getLocale() {
    return this.locale.toString();
  }

  public void setLocale(String locale) {
    // The whole string becomes the Locale's language, with no country or variant.
    this.locale = new Locale(locale);
  }

  public int doStartLogic(ActionErrors errors)
    throws ApplicationException, AuthorizationException, ValidationException
  {
    int result = 0;
    String bundleName = null;
    // A request-scoped bundle name wins over the tag's own bundle attribute.
    bundleName = (String)this.pageContext.getRequest().getAttribute("BundleName");
    if (bundleName == null) {
      bundleName = getBundle();
    }

    JspWriter out = this.pageContext.getOut();
    Locale msgLocale = this.locale;
    if (msgLocale == null) {
      msgLocale = this.pageContext.getRequest().getLocale();
    }
    String message = WCMMessagesUtil.getMessage(bundleName, this.key, msgLocale);
    try
    {
      out.print(message);
    } catch (IOException e) {
      // A write failure is only reported on standard output, and the method still returns 0.
      System.out.println("Unable to write to out.");
    }
    return result;
  }
}
