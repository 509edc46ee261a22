package com.garderen.wcm.widgets.wcmrelator;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ContentTypeData;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.ui.cm.ctm.shared.features.VCMFeatureException;
import com.garderen.as.ui.cm.ctm.shared.features.VCMXmlBooleanFeature;
import com.garderen.as.ui.cm.ctm.shared.features.VCMXmlIntegerFeature;
import com.garderen.as.ui.cm.ctm.shared.features.VCMXmlStringFeature;
import com.garderen.as.ui.cm.ctm.shared.widgets.CtmWidgetsMsg;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;
import com.garderen.as.ui.common.VgnActionError;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.MsgObject;
import com.garderen.wcm.common.msg.WidgetErrorMsg;
import com.garderen.wcm.widgets.base.WCMBaseWidget;

import java.util.StringTokenizer;

import org.apache.struts.action.ActionErrors;

/**
 * This class is the generic base implementation of a WCM relator feature.
 */
public abstract class WCMBaseRelatorWidget extends WCMBaseWidget implements WCMBaseRelatorDef
{
    /**
     * Log output is emitted only when debug is enabled; see the guard in establishReferences.
     */
    private static ContextLogger logger = LoggingManager.getContextLogger(WCMBaseRelatorWidget.class);
    private VCMXmlStringFeature reference;
    private VCMXmlBooleanFeature nested;
    private VCMXmlIntegerFeature pagesize;
    private VCMXmlIntegerFeature maxEntries;
    private VCMXmlIntegerFeature minEntries;
    private VCMXmlStringFeature customCIF; 

    /**
     * Constructor for the WCMBaseRelatorWidget class
     */
    protected WCMBaseRelatorWidget()
    {
        setVisible(true);

        // The reference starts empty, so establishReferences reports a missing reference until one
        // is set.
        addChild(reference = new VCMXmlStringFeature("reference", "reference", (short) 3));
        reference.setValueRequiredForGenerate(true);
        reference.setString(""); 

        // Defaults to true, the same value isNested falls back to when the feature holds nothing.
        addChild(nested = new VCMXmlBooleanFeature("nested", "nested", (short) 3));
        nested.setBoolean(true);

        // Zero defaults for pagingSize, maxEntries and minEntries match the "0" DEFAULT_* strings
        // in WCMRelatorDef.
        addChild(pagesize = new VCMXmlIntegerFeature("pagingSize", "pagingSize", (short) 3));
        pagesize.setInteger(new Integer(0));
      
        addChild(maxEntries = new VCMXmlIntegerFeature("maxEntries", "maxEntries", (short) 3));
        maxEntries.setInteger(new Integer(0));

        addChild(minEntries = new VCMXmlIntegerFeature("minEntries", "minEntries", (short) 3));
        minEntries.setInteger(new Integer(0));

        // Default CIF path; setCustomCIF replaces it.
        addChild(customCIF = new VCMXmlStringFeature("customCIF", "customCIF", (short) 3));
        customCIF.setString("/cif/wcmrelatorcif.jsp");
    }


    // --------------------------------------------------------------------------------
    // Abstract Methods
    // --------------------------------------------------------------------------------

    public abstract VCMWidgetPageService getWidgetPageService();

    public abstract TransformingWidget getTransformingWidget(AttributeDefinitionData attributeDefinition);

    /**
     * Sets the parent relation of the current attribute's relation and the
     * attribute it references, based on the reference property.
     *
     * @param currentAttr The AttributeDefinitionData of the relator.
     * @param attrArray Array of AttributeDefinitionData to search for the referenced attribute.
     * @param ctd ContentTypeData of current AttributeDefinition.
     * @param errors ActionErrors object for reporting any errors.
     */
    public void establishReferences(AttributeDefinitionData currentAttr, AttributeDefinitionData[] attrArray, ContentTypeData ctd, ActionErrors errors)
    {
        // The table name stays null unless the reference parses as exactly two dot-separated
        // parts.
        String relatedTableName  = null;
        String relatedColumnName = getReference();
        
        if ( logger.isDebugEnabled() )
        {
            logger.debug("relator widget - trying to establish reference to " + relatedColumnName);
        }
        
        // A null or whitespace-only reference adds message "1" and nothing is changed.
        if ((relatedColumnName != null) && (relatedColumnName.trim().length() != 0))
        {
            relatedTableName = getTableFromReference(relatedColumnName, errors);
        }
        else
        {
            MsgObject mo = CtmWidgetsMsg.getMsgObject("1");
            
            errors.add("com.garderen.as.client.exception.ApplicationException", new VgnActionError(mo));
        }
        
        // This checks every error in the collection, including any the caller added before the
        // call, so a non-empty errors argument means no references are set.
        if (errors.size() > 0)
            return;

        // Now we have the TableName and the related column from the Reference
        // We need to set the following properties:
        // - Member Relationship (optional)
        // - Referenced Attribute   
        
        RelationData[] relationDataArray = ctd.getRelationsForTable(relatedTableName);
        // The relator attribute's parent data must be a RelationData, or this cast throws.
        RelationData currentRelation = (RelationData)currentAttr.getParentData();
        
        // Only the first relation found for the table becomes the parent relation. If none is
        // found, the parent relation is left as it was.
        if (relationDataArray.length > 0)
            currentRelation.setParentRelation(relationDataArray[0].getName()); 

        // Use the first attribute whose column source matches the reference
        for (int j = 0; j < attrArray.length; j++)
        {
            // The whole reference is compared, so "orders.id" matches only a column source of
            // exactly "orders.id". If nothing matches, the referenced attribute stays unset.
            if (attrArray[j].getColumnSource().equals(relatedColumnName))
            {
                currentAttr.setReferencedAttributeDefinition(attrArray[j].getName());
                break;
            }
        }
    }

    /**
     * Retrieves the name of the table from the reference string.
     *
     * @param relatedColumnName String containing the reference (tablename.columnname).
     * @param errors ActionErrors object for reporting any errors.
     * @return String containing the name of the table, or null if the reference is malformed.
     */
    private String getTableFromReference(String relatedColumnName, ActionErrors errors)
    {
        // StringTokenizer merges repeated delimiters and skips leading or trailing ones, so
        // "orders.id", ".orders.id" and "orders..id" all yield "orders". "id" and "a.b.c" add
        // message "2".
        StringTokenizer tok = new StringTokenizer(relatedColumnName, ".");
        
        if (tok.countTokens() == 2)
        {
            return tok.nextToken();
        }

        MsgObject mo = CtmWidgetsMsg.getMsgObject("2");

        errors.add("com.garderen.as.client.exception.ApplicationException", new VgnActionError(mo));
                    
        return null;
    }


    // --------------------------------------------------------------------------------
    // Accessor Methods
    // --------------------------------------------------------------------------------

    /**
     * Returns the value of the reference property
     *
     * @return String containing the reference to another attribute.
     */
    public String getReference()
    {
        return reference.getString();
    }
    
    /**
     * Sets the value of the reference property
     *
     * @param _reference String containing the reference to another attribute.
     */
    public void setReference(String _reference)
    {
        reference.setString(_reference);
    }

    /**
     * Returns the value of the paging size
     *
     * @return Integer containing the number of items per page.
     */
    public Integer getPagingSize()
    {
        return pagesize.getInteger();
    }
    
    /**
     * Sets the value of the paging size
     *
     * @param pageSize_ Integer containing the number of items per page.
     */
    public void setPagingSize(Integer pageSize_)
    {
        pagesize.setInteger(pageSize_);
    }

    /**
     * Returns the value of the Custom CIF
     *
     * @return String containing the relative path to the custom CIF.
     */
    public String getCustomCIF()
    {
        return customCIF.getString();
    }
    
    /**
     * Sets the value of the Custom CIF
     *
     * @param cif String containing the relative path to the custom CIF.
     */
    public void setCustomCIF(String cif)
    {
        customCIF.setString(cif);
    }

    /**
     * Sets the value of the paging size
     *
     * @param pageSizeStr_ String containing the number of items per page.
     */
    public void setPagingSize(String pageSizeStr_)
    {
        try
        {   
            // An unparsable string is logged, not thrown, so the caller gets no failure signal.
            // The two other String setters behave the same way.
            pagesize.setInteger(pageSizeStr_);
        }
        catch (VCMFeatureException e)
        {
            logger.error(WidgetErrorMsg.getMsgObject("33").localize(), e);
        }
    }

    /**
     * Returns the maximum number of entries
     *
     * @return Integer containing the maximum number of entries.
     */
    public Integer getMaxEntries()
    {
        return maxEntries.getInteger();
    }
    
    /**
     * Sets the maximum number of entries
     *
     * @param maxEntries_ Integer containing the maximum number of entries.
     */
    public void setMaxEntries(Integer maxEntries_)
    {
        maxEntries.setInteger(maxEntries_);
    }

    /**
     * Sets the maximum number of entries
     *
     * @param maxEntryStr_ String containing the maximum number of entries.
     */
    public void setMaxEntries(String maxEntryStr_)
    {
        try
        {   
            maxEntries.setInteger(maxEntryStr_);
        }
        catch (VCMFeatureException e)
        {
            logger.error(WidgetErrorMsg.getMsgObject("34").localize(), e);
        }
    }

    /**
     * Returns the minimum number of entries
     *
     * @return Integer containing the minimum number of entries.
     */
    public Integer getMinEntries()
    {
        return minEntries.getInteger();
    }
    
    /**
     * Sets the minimum number of entries
     *
     * @param minEntries_ Integer containing the minimum number of entries.
     */
    public void setMinEntries(Integer minEntries_)
    {
        minEntries.setInteger(minEntries_);
    }
    
    /**
     * Sets the minimum number of entries
     *
     * @param minEntryStr_ String containing the minimum number of entries.
     */
    public void setMinEntries(String minEntryStr_)
    {
        try
        {
            minEntries.setInteger(minEntryStr_);
        }
        catch (VCMFeatureException e)
        {
            logger.error(WidgetErrorMsg.getMsgObject("35").localize(), e);
        }
    }
    
    /**
     * Returns the value of the nested attribute.
     *
     * @return Boolean indicating nested setting.
     */
    public Boolean getNested()
    {
        return nested.getBoolean();
    }
    
    /**
     * Sets the nested attribute.
     *
     * @param nested_ Boolean indicating nested setting.
     */
    public void setNested(Boolean nested_)
    {
        nested.setBoolean(nested_);
    }

    /**
     * Returns the value of the nested attribute, true if it has no value.
     *
     * @return boolean indicating nested setting.
     */
    public boolean isNested()
    {
        // Unlike getNested, this falls back to true when no value is held.
        if (nested.hasValue())
            return getNested().booleanValue();
        else
            return true;
    }
}
