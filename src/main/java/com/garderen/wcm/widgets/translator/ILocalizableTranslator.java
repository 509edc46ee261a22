package com.garderen.wcm.widgets.translator;

import java.util.Locale;

/**
 * This interface is added so that the actual translator can be based on the locale. That is, the
 * translator is responsible to return localized string of its attribute value based on the locale.
 * 
 */
public interface ILocalizableTranslator {

    /**
     * Sets the locale. All the translate methods in ITranslator should return the string based on
     * the specified locale.
     * 
     * @param locale
     *            locale with which the value is to be translated
     */
    public void setLocale(Locale locale);
}
