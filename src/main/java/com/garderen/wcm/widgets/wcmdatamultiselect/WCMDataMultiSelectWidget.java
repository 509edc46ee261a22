package com.garderen.wcm.widgets.wcmdatamultiselect;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.ui.cm.ctm.shared.features.VCMXmlStringFeature;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.widgets.wcmrelator.WCMBaseRelatorWidget;

/**
 * 
 * A Multi Select widget to handle the edit functionality of relation attribute
 * 
 */
public class WCMDataMultiSelectWidget extends WCMBaseRelatorWidget
{
    /**
     * logger
     */
    private static ContextLogger log = LoggingManager.getContextLogger(WCMDataMultiSelectWidget.class.getName());
    
    /**
    * childColumnHoldingReference
    */
   private VCMXmlStringFeature childColumnHoldingReference;
  
   /**
    * selectionListWidth
    */
   private VCMXmlStringFeature selectionListWidth;
  
   /**
    * selectionListLength
    */
   private VCMXmlStringFeature selectionListLength;
   
   private VCMXmlStringFeature subTableValueColumn;
   private VCMXmlStringFeature orderingColumn;
   
   private VCMXmlStringFeature sortType;
    
    /**
     * Constructor
     */
    public WCMDataMultiSelectWidget()
    {
		if (log.isDebugEnabled()) {log.debug("constructed");}
    }
    /**
     * Constructor
     */
    
    public WCMDataMultiSelectWidget( String xml) throws ApplicationException
	{		
		build (xml);
		if (log.isDebugEnabled()) {log.debug("constructed & built");}
	}
	
    /**
     * Method to set the initial values of the widget
     * 
     */
    public void initWidget()
    {
        super.initWidget();

        // Features are created here, so fields stay null on an instance whose initWidget has not
        // run yet.
        addChild(subTableValueColumn = new VCMXmlStringFeature("subTableValueColumn", "subTableValueColumn",(short) 3));
        // Generation needs a sub table value column; the "" default does not satisfy this on its
        // own.
        subTableValueColumn.setValueRequiredForGenerate(true);
        subTableValueColumn.setString("");
        
        addChild(childColumnHoldingReference = new VCMXmlStringFeature("childColumnHoldingReference", "childColumnHoldingReference",(short) 3));
        childColumnHoldingReference.setString("");
        
        addChild(selectionListWidth = new VCMXmlStringFeature("selectionListWidth", "selectionListWidth",(short) 3));
        // Defaults are strings because the features hold text; the page service only checks that
        // they parse as integers.
        selectionListWidth.setString("200");
        
        addChild(selectionListLength = new VCMXmlStringFeature("selectionListLength", "selectionListLength",(short) 3));
        selectionListLength.setString("5");
        
        addChild(orderingColumn = new VCMXmlStringFeature("orderingColumn", "orderingColumn",(short) 3));
        orderingColumn.setString("");
       
        addChild(sortType = new VCMXmlStringFeature("sortType", "sortType",(short) 3));
        // "none" means no ordering column; see the page service for how each sort type sets
        // orderingColumn.
        sortType.setString("none");
      
    }		

    /**
     * @return VCMWidgetPageService
     */
    public VCMWidgetPageService getWidgetPageService()
    {
        return new WCMDataMultiSelectWidgetPageService();
    }

    /**
     * @return TransformingWidget
     */
    public TransformingWidget getTransformingWidget(AttributeDefinitionData data)
    {
        return new WCMDataMultiSelectTransformingWidget(data);
    }
    
    /**
     * Set the value on Child Column
     * 
     * @param childRefColumn containing name of Child Column
     */
    public void setChildColumnHoldingReference(String childRefColumn)
    {
    	childColumnHoldingReference.setString(childRefColumn);
    }
    
    /**
     * Get the value on Child Column
     * 
     * @return String name of Child Column
     */
    public String getChildColumnHoldingReference()
    {
    	return childColumnHoldingReference.getString();
    }
    
    /**
     * Set the value on Selection List width
     * 
     * @param width containing length of Select Box
     */
    public void setSelectionListWidth(String width)
    {
    	selectionListWidth.setString(width);
    }
    
    /**
     * Get the value on Selection List width
     * 
     * @return String width of Select Box
     */
    public String getSelectionListWidth()
    {
    	return selectionListWidth.getString();
    }
    
    /**
     * Set the value on Selection List length
     * 
     * @param length containing length of Select Box
     */
    public void setSelectionListLength(String length)
    {
    	selectionListLength.setString(length);
    }
    
    /**
     * Get the value on Selection List length
     * 
     * @return String length of Select Box
     */
    public String getSelectionListLength()
    {
    	return selectionListLength.getString();
    }

    /**
     * 
     * @return the sub table value column
     */
    
    public String getSubTableValueColumn(){
    	return subTableValueColumn.getString();
    }
    
    /**
     * 
     * @param _subTableValueColumn
     */
    
    public void setSubTableValueColumn(String _subTableValueColumn){
    	subTableValueColumn.setString(_subTableValueColumn);
    }
    
    /**
     * Get the status if validation is enabled or not.
     * @return boolean true/false
     */
    public boolean isValidationEnabled()
	{
		// Always false for this widget, whatever its configuration.
		return false;
	}
    
    /**
     * 
     * Column the retrieved items are ordered by
     *  
     */
    public String getOrderingColumn()
    {
    	return orderingColumn.toString();
    }
    
    /**
     *	Set column for the ordering of retrieved items
     *
     */
    public void setOrderingColumn(String orderingColumn)
    {
    	this.orderingColumn.setString(orderingColumn);
    }
    
    public String getSortType() {
		// Guards a call made before initWidget has created the feature, reporting the default
		// "none".
		if (sortType != null) {
			return this.sortType.toString();
		} else {
			return "none";
		}
	}

	public void setSortType(String sortType) {
		this.sortType.setString(sortType);
	}
   
}
