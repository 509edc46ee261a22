/*
 * Supplies the edit-time transforming widget for a relation attribute that is edited as a
 * multi-select list. Each widget configuration it hands out (relator, base and data multi-select)
 * is built lazily from the attribute's widget data on first access. initializeParameters adds the
 * configured selection list width and length to the transformation parameters after the superclass
 * fills in its own. getAllAssociation flattens the current request's related rows into
 * column-source/value pairs. getAssociations then picks out one column's values from those pairs,
 * optionally placing each value by the number read from an ordering column.
 */
package com.garderen.wcm.widgets.wcmdatamultiselect;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.exception.ASErrorCode;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.AttributedObject;
import com.garderen.as.client.javabean.IRelatedAttribute;
import com.garderen.as.ui.cm.coe.struts.form.CoeFormMsg;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.MsgObject;
import com.garderen.wcm.widgets.base.WCMBaseWidget;
import com.garderen.wcm.widgets.wcmrelator.WCMBaseRelatorTransformingWidget;
import com.garderen.wcm.widgets.wcmrelator.WCMBaseRelatorWidget;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 
 * A Transforming Widget to handle the edit functionality of the relation
 * type attribute
 * 
 *
 */
public class WCMDataMultiSelectTransformingWidget extends    WCMBaseRelatorTransformingWidget implements Serializable
{
	private static ContextLogger logger = LoggingManager.getContextLogger(WCMDataMultiSelectTransformingWidget.class.getName());
	/**
	 * Built lazily by getDataMultiSelectWidget and held apart from relatorWidget and baseWidget,
	 * which their own getters build from the same widget data.
	 */
	protected WCMDataMultiSelectWidget dataMultiSelectWidget;

	/**
	 * Constructor.
	 */
	public WCMDataMultiSelectTransformingWidget(AttributeDefinitionData data)
	{
		super(data);
	}
	
	/**
	 * get the widget
	 * @return WCMRelatorWidget
	 */
	public WCMBaseRelatorWidget getRelatorWidget() throws ApplicationException
	{
		// Built once on first call; if the constructor throws, the ApplicationException propagates
		// and nothing is stored, so the next call tries again.
		if (relatorWidget == null)
		{
			WCMDataMultiSelectWidget widget = new WCMDataMultiSelectWidget(_data.getWidgetData());
			setRelatorWidget(widget);
		}
		return relatorWidget;
	}
	/**
	 * Overridden method initializeParameters
	 * @return void
	 * @throws ValidationException
	 * @throws AuthorizationException
	 * @throws ApplicationException
	 */
    protected void initializeParameters(Map params, boolean forHead, Locale locale)
            throws ValidationException, AuthorizationException, ApplicationException
    {
    	super.initializeParameters(params, forHead, locale);
    	
    	// Width and length come from this class's own widget instance, not from relatorWidget.
    	WCMDataMultiSelectWidget widget = getDataMultiSelectWidget();

        // Values pass through as configured strings; initWidget's defaults are "200" for width and
        // "5" for length.
        params.put("selectionListWidth",widget.getSelectionListWidth());
        params.put("selectionListLength",widget.getSelectionListLength());
        if(logger.isDebugEnabled())
        {
        	logger.debug(" params passed to the xsl ");
        	logger.debug(" selectionListLength " + widget.getSelectionListLength());
        	logger.debug(" selectionListWidth " + widget.getSelectionListWidth());
        }
    }
	// get the widget
    public WCMDataMultiSelectWidget getDataMultiSelectWidget()throws ApplicationException
	{
		if(dataMultiSelectWidget == null)
		{
            // Any failure while building, including runtime exceptions, is rewrapped as an
            // ApplicationException; getRelatorWidget and getBaseWidget let theirs through
            // unchanged.
            try
            {
            	WCMDataMultiSelectWidget widget = new WCMDataMultiSelectWidget(_data.getWidgetData());
                setDataMultiSelectWidget(widget);
            }
            catch(Exception e)
            {
            	if (logger.isDebugEnabled()) {
            		logger.debug(e);
            	}
            	throw ApplicationException.getOne(this, e);
            }
		}

		return dataMultiSelectWidget;
	}

	/**
	 * set the widget
	 * @return void
	 */
	public void setDataMultiSelectWidget(WCMDataMultiSelectWidget dataMultiSelectWidget)
	{
		this.dataMultiSelectWidget = dataMultiSelectWidget;
	}  

	/**
	 * configure the submit event
	 *@return void
	 */
	protected void configureSubmitEventListener()
	{
		addSubmitEventListener(new WCMDataMultiSelectSubmitListener());
	}

	/**
	 * @param request
	 * @param subColumnSource
	 * @param orderCol
	 * @return
	 * @throws ApplicationException
	 */
    public ArrayList getAssociations(HttpServletRequest request,String subColumnSource,String orderCol) throws ApplicationException
	{
		if(logger.isDebugEnabled()) 
		{
			logger.debug("starting getAssocations() attrName=" + subColumnSource); 
		}
		ArrayList allAssociation = getAllAssociation(request);
		ArrayList idList = new ArrayList();
		String value = null;
		StringBuffer valuesWithoutSeq = new StringBuffer();
		boolean isSortManual = false;
		// A non-null orderCol switches to manual placement, where each value goes to the position
		// named in the ordering column instead of being kept in encounter order.
		if(orderCol != null)
		{
			isSortManual = true;
		}
		// Pending position: -1 means none seen yet, and -99 means the ordering value was not a
		// number.
		int index = -1;
		for(int cnt=0;cnt<allAssociation.size();cnt++)
		{
			String columns[] = (String []) allAssociation.get(cnt);
			if(subColumnSource.equals(columns[0]))
			{
				value = columns[1];
				if(!isSortManual)
				{
					idList.add(value);
				}
			}
			if(isSortManual && orderCol.equals(columns[0]))
			{
				// get the position from the ordering column
				try
				{
					index = Integer.parseInt(columns[1]);
				}
				catch(NumberFormatException ne)
				{
					// Flags the pending value as unnumbered so it is moved to the tail rather than
					// dropped.
					index = -99;
					logger.error("Exception in WCMContentMultiSelectTransformingWidget",ne);
				}
			}
			// storing the values without sequence number
			if (isSortManual && index == -99 && value!=null)
			{
				// A value is placed only once both it and its position have been seen, in either
				// order; both are then reset for the next row.
				valuesWithoutSeq.append(value).append(",");
				index = -1;
				value = null;
			}
			// storing the value with sequence number
			else
			if(isSortManual && index > -1 && value != null)
			{
				// Pads with empty strings up to the position. Pairs
				// (val,A),(ord,2),(val,B),(ord,0) give ["","","A"] and then ["B","","A"].
				while(idList.size() <= index)
				idList.add("");
				
				idList.set(index,value);
				index = -1;
				value = null;
			}
		}
		// adding the values without sequence numbers at last
		if(valuesWithoutSeq.length() > 0)
		{
			// Unnumbered values follow all positioned ones in the order found, and empty pieces
			// are skipped.
			String lastVal[] = valuesWithoutSeq.toString().split(",");
			for(int cnt =0 ;cnt<lastVal.length;cnt++)
			{
				if(!lastVal[cnt].isEmpty())
				idList.add(lastVal[cnt]);
			}
			
		}
		// Gaps between positions remain as empty strings in the result.
		return idList;
	}  
	/**
	 * @param request
	 * @return
	 * @throws ApplicationException
	 */
	public ArrayList getAllAssociation(HttpServletRequest request) throws ApplicationException
	{
		if(logger.isDebugEnabled()) 
		{
			logger.debug("starting getAllAssociation() "); 
		}
		
		ArrayList idList = new ArrayList();
		IRelatedAttribute ra = this.getCurrentRelation(request);
		
		// Without a current relation for the request, the call fails with an object-not-found
		// error instead of returning an empty list.
		if (ra == null)
        {
            if (logger.isDebugEnabled())
            {
                logger.debug("ContentInstance reference is null");
            }
            MsgObject msg = CoeFormMsg.getMsgObject("3");
            throw ApplicationException.getOne(ASErrorCode.OBJECT_NOT_FOUND_ERROR, this, msg);
        }

		// The attribute's parent data is cast to the relation, whose name selects which related
		// rows are read.
		RelationData relation= (RelationData)_data.getParentData();		
		AttributedObject [] aoArray = ra.getRelations(relation.getName());
		String [] columns = null;
		// A null result from getRelations yields an empty list.
		if(aoArray != null)
		{
			for (int i = 0; i< aoArray.length; i++)
			{
				AttributedObject ao = aoArray[i];
				AttributeData [] adArray = ao.getAttributes();
				for(int j=0;j<adArray.length;j++)
				{
					AttributeData ad = adArray[j];
					AttributeDefinitionData add = ad.getAttributeDefinition();
					if(logger.isDebugEnabled()) 
					{
						logger.debug( "addName=" + add.getName() +" addColSource="+ add.getColumnSource());
					}
					// One pair per attribute of every related row, in row order. No row boundary
					// is recorded, so getAssociations relies on this order to match values with
					// ordering numbers. A null value becomes the string "null" through
					// concatenation.
					columns = new String [] {add.getColumnSource(), ad.getValue()+""};
					idList.add(columns);
				}
			}
		}
		return idList;
	}    
  /**
	 * get the base widget
	 * @return WCMBaseWidget
	 */
	public WCMBaseWidget getBaseWidget() throws ApplicationException
	{
		// Same lazy build as getRelatorWidget, stored in its own field.
		if (baseWidget == null)
		{
			WCMDataMultiSelectWidget widget = new WCMDataMultiSelectWidget(_data.getWidgetData());
			setBaseWidget(widget);
		}
		return baseWidget;
	}
	
 	
}
