package com.garderen.wcm.widgets.base.referencedata;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reference data for available locales.
 *
 */
public class LocalesReferenceDataImpl extends AbstractReferenceDataImpl {

    protected ContextLogger log = LoggingManager.getContextLogger(LocalesReferenceDataImpl.class);

    /**
     * Convenience method to get an ordered map from string locale to display name.
     *
     */
    public Map getLocaleMap() {

        // Find all available locales to the JVM
        Locale[] locales = Locale.getAvailableLocales();

        // Add each locale name to a sets object to be returned - use a tree map
        TreeMap map = new TreeMap();
        // Keys are Locale.toString values such as en_US, sorted by the TreeMap. Values are display
        // names in the default locale.
        for (int i = 0; i < locales.length; i++) {
            String key = locales[i].toString();
            String value = locales[i].getDisplayName();
            map.put(key, value);
        }
        return map;
    }

    @Override
    public Object getReferenceData(Map context) throws ApplicationException {
        // Context is not read, so a null map is accepted.
        return mapToXml(getLocaleMap());
    }
}
