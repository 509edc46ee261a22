/*
 * Looks up a message key in a named resource bundle and localizes it. One catalog instance per
 * bundle name is kept in a static map, so each bundle is wrapped once.
 */
package com.garderen.wcm.common.util;

import com.garderen.util.MsgCat;
import com.garderen.util.MsgObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WCMMessagesUtil extends MsgCat
{
  private static Map wrappers = new HashMap();

  private WCMMessagesUtil(int idType, String resBundle, int pkgId)
  {
    super(idType, resBundle, pkgId);
  }

  public static String getMessage(String resBundle, String key, Locale locale)
  {
    WCMMessagesUtil finalMessageWrapper = null;
    String valueToReturn = null;

    if (wrappers.containsKey(resBundle)) {
      finalMessageWrapper = (WCMMessagesUtil)wrappers.get(resBundle);
    } else {
      // The first request for a bundle creates its wrapper with -1 as id type and package and
      // caches it; later calls reuse it.
      finalMessageWrapper = new WCMMessagesUtil(-1, resBundle, -1);
      wrappers.put(resBundle, finalMessageWrapper);
    }

    MsgObject mo = finalMessageWrapper.getMO(finalMessageWrapper.getClass().getClassLoader(), resBundle, key, null);

    // With no locale, the no-argument localize() is used, as getMessage(resBundle, key) always
    // does.
    if (locale != null)
      valueToReturn = mo.localize(locale);
    else {
      valueToReturn = mo.localize();
    }
    return valueToReturn;
  }

  public static String getMessage(String resBundle, String key)
  {
    return getMessage(resBundle, key, null);
  }
}
