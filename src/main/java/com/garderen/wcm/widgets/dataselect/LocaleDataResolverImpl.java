package com.garderen.wcm.widgets.dataselect;

import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.widgets.wcmdataselect.IDataResolver;

import java.util.Locale;

/**
 * Resolves a locale key such as "en_US" to the locale's display name for read-only display.
 * Non-empty keys must be Strings, or the cast below throws ClassCastException.
 */
public class LocaleDataResolverImpl implements IDataResolver {

  private static ContextLogger log = LoggingManager
      .getContextLogger(LocaleDataResolverImpl.class);

  /*
   * NOTE: resolve key to a value for display This method resolves a key to a
   * value from a key, value pair. The returned value is read only and will be
   * displayed to the user.
   */
  public Object getResolvedValue(Object key) {
    if (key == null || key.equals("")) {
      //handle if key is null as well as ensure can be converted to string for next comparison
      log.debug("getResolvedValue, empty key returning empty value");
      return "";
    } else {

      Locale locale = null;

      // Only null and "" leave early, so any other key reaches this cast.
      String localeString = (String) key;
      log.debug("getResolvedValue, resolve locale key=" + key);
      // Splitting on "_" selects the constructor: "fr_CA" gives two pieces, so country is set. A
      // key like "a_b_c_d" (four pieces) or "_" (zero pieces, since trailing empty strings are
      // dropped) falls to the last branch.
      String[] localeBits = localeString.split("_");
      if (localeBits.length == 3) {
        // have variant
        locale = new Locale(localeBits[0], localeBits[1], localeBits[2]);
      } else if (localeBits.length == 2) {
        // have country
        locale = new Locale(localeBits[0], localeBits[1]);
      } else if (localeBits.length == 1) {
        // just have language
        locale = new Locale(localeBits[0]);
      } else {
        // probably some locale string that was in an unsupported format use it
        // to init the locale object anyway
        locale = new Locale(localeString);
      }
      log.debug("getResolvedValue, resolved locale value="
          + locale.getDisplayName());

      // The display name is rendered in the JVM default locale, so "de" may show as "German" or
      // "Deutsch" depending on the server.
      String value = locale.getDisplayName();
      return value;
    }

  }

}
