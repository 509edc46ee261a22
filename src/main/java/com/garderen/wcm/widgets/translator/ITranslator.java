package com.garderen.wcm.widgets.translator;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;

/**
 * Interface that all translators should implement. Translator is responsible for translating
 * attribute row values to strings for a specific AttributeDefinitionData item. In our case, say for
 * a linking widget, the widget defines the translator
 * (com.garderen.wcm.widgets.translator.ITranslator), knowing that it will need to perform a lookup
 * to get its lineage path name (parent names of containter folders). Hence, it defines this
 * translator which will take the GUID passed in and look up its path name and vs. just write out
 * the GUID in an exported representation of the CI instance. We should be able to use this feature
 * in any TransformingWidget component where this pattern of table rows is used (i.e. some rows of
 * this table will need a different translator from other rows)
 * 
 */
public interface ITranslator {
    /**
     * TRANSLATOR_CLASS Value: "com.garderen.wcm.widgets.translator.ITranslator". This is the class
     * name of the interface, used like a "marker" interface which can get searched on
     * programatically.
     */
    public static final String TRANSLATOR_CLASS = ITranslator.class.getName();

    /*
     * Returns the value as string with the specified translator. The translator should look up the
     * original value (i.e. a GUID) and get the lookup value to return as a string.
     * 
     * @param add the AttributeDefinitionData of this attribute
     * 
     * @param originalVal the String value of the original GUID
     * 
     * @return String representation of the lookup value
     */
    public String translateValue(AttributeDefinitionData add, String originalVal)
            throws AuthorizationException, ValidationException, ApplicationException;

    /**
     * Returns the value that will be used as the header for the attribute. If the return value is
     * null, then header of the attribute will be the display name defined by the attribute
     * definition.
     * 
     * @param add the AttributeDefinitionData of this attribute
     * @param originalVal the original value present in the attribute row.
     * 
     * @return the attribute level XML name value of the attribute. If the return value is null,
     *         then this method will not be used.
     */
    public String translateHeader(AttributeDefinitionData add, String originalVal)
            throws AuthorizationException, ValidationException, ApplicationException;

}
