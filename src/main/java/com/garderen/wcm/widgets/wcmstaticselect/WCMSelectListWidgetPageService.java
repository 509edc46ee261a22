/*
 * Applies an edit form submission to a static select widget. editBasedOnRequest copies the request
 * parameters into a map and passes it to edit. edit applies the base edits, empties the option
 * list, sets the size, and then rebuilds one option for each id in the comma-separated
 * "_OptionOrder" field, in that order. The "subCmd" value chooses extra steps: "RemoveOption"
 * drops the ids chosen in "selectBox", "AddOption" appends a blank option, and "ok" reports an
 * error when no ids remain. An option's fields are found by keys made of its id, an underscore and
 * a field suffix.
 */
package com.garderen.wcm.widgets.wcmstaticselect;

import com.garderen.as.ui.cm.ctm.shared.common.IREditException;
import com.garderen.as.ui.cm.ctm.shared.widgets.IVCMWidget;
import com.garderen.as.ui.cm.ctm.ui.beans.CtmBeansMsg;
import com.garderen.as.ui.common.VgnActionError;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.MsgObject;
import com.garderen.wcm.common.msg.WidgetErrorMsg;
import com.garderen.wcm.widgets.base.WCMBaseWidgetPageService;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;

public class WCMSelectListWidgetPageService extends WCMBaseWidgetPageService
{
    static ContextLogger log = LoggingManager.getContextLogger(WCMSelectListWidgetPageService.class.getName());
    
    public void editBasedOnRequest(IVCMWidget widget_, HttpServletRequest req_, ActionErrors errors) throws IREditException
    {
        HashMap requestMap = new HashMap();
        String propertyName = "";

        // place data into hashmap
        for (Enumeration propertyNames = req_.getParameterNames(); propertyNames.hasMoreElements(); ) 
        {
            propertyName = (String)propertyNames.nextElement();
            // Only "selectBox" is kept as a String array, because it can carry several selections
            // and getParameter would return just the first; getSelectedOptions depends on this
            // array type.
            if (propertyName.equals("selectBox"))
            {
                // handle multi-selection listboxes
                requestMap.put(propertyName, req_.getParameterValues(propertyName));
            }
            else
            {
                requestMap.put(propertyName, req_.getParameter(propertyName));
            }
         }
        
        edit(widget_, requestMap, errors);
    }
    
    
    public void edit(IVCMWidget widget_, HashMap data_, ActionErrors errors) throws IREditException
    {
        // Any other widget type is rejected with an IREditException that names the class it
        // received.
        if (!(widget_ instanceof WCMStaticSelectWidget))
        {
            MsgObject msg = CtmBeansMsg.getMsgObject("16", widget_.getClass().getName());
            throw new IREditException(this, msg);
        }

        WCMStaticSelectWidget selectWidget = (WCMStaticSelectWidget)widget_;
        // The base edit runs before the options are cleared and rebuilt, so it sees the widget's
        // current state.
        super.edit(selectWidget, data_, errors);

        //Reset all selectoption elememt values for iterative edit
        selectWidget.clear();
        
        //Process size value
        String size = (String)data_.get("_Size");
        // A missing or blank size stores null rather than zero.
        if (size == null || size.trim().length() < 1)
        {
            //If no size is chosen or if size is erased, reset size to the default of null
            selectWidget.setSize(null);
        }
        else
        {
            //If a size value is entered, validate data in size
            try
            {
                // For example, "10" stores 10 and "ten" throws; on failure a validation error is
                // added, the size keeps its previous value, and editing goes on.
                selectWidget.setSize(new Integer(size));
            }
            catch (NumberFormatException sizeEx)
            {
                MsgObject mo1 = CtmBeansMsg.getMsgObject("15");
                MsgObject mo2 = CtmBeansMsg.getMsgObject("11", mo1.localize());
                errors.add("com.garderen.as.client.exception.ValidationException", new VgnActionError(mo2));
            }       
        }
        
        //Begin to process value order by creating arrayList for selections in place
        ArrayList orderList = getOptionOrder(data_);
                
        String subCmd = (String) data_.get("subCmd");
        // subCmd may be absent, so each comparison checks it for null first.
        if (subCmd != null && subCmd.equals("RemoveOption"))
        {
            //If the remove option button has been pushed, then process the order list
            //properly by removing the selections
            ArrayList deleteList = getSelectedOptions(data_);
            Iterator deleteItor = deleteList.iterator();
            int idx;
            
            while (deleteItor.hasNext())
            {
                // Each selected id removes only the first matching entry, and ids that are not in
                // the order list are ignored; for example, an order of a,b,c with "b" selected
                // leaves a,c.
                idx = orderList.indexOf((String)deleteItor.next());
                if (idx != -1)
                {
                    orderList.remove(idx);
                }
            }
        }

        //Iterative editing of each value in the select list
        WCMSelectOptionElementEditor optionEdit = new WCMSelectOptionElementEditor();
        Iterator orderItor = orderList.iterator();
        
        while (orderItor.hasNext())
        {
            // The element is attached to the widget before it is filled, so the editor writes into
            // the option that is already in the list.
            WCMSelectOptionElement optionEl = new WCMSelectOptionElement();
            selectWidget.setSelectOptions(optionEl);
            
            HashMap elData = getSelectOptionElementData((String)orderItor.next(), data_);
            optionEdit.edit(optionEl, elData);
        }
        
        //Processing after edit is done, if the user has chosen to add a new element
        if (subCmd != null && subCmd.equals("AddOption"))
        {
            // The blank option goes after the rebuilt ones and is not added to orderList.
            selectWidget.setSelectOptions(new WCMSelectOptionElement());
        }
        
        if (subCmd != null && subCmd.equalsIgnoreCase("ok"))
        {
            // The check counts orderList after any removals, so an "ok" whose order field is empty
            // or missing produces the error.
            if (orderList.size() < 1)
            {
                MsgObject mo =  WidgetErrorMsg.getMsgObject("41");
                errors.add("com.garderen.as.client.exception.ValidationException", new VgnActionError(mo)); 
            }
        }
    }
    
    
    /**
     * Scans every map entry for keys owned by this id and maps them to plain "_OptionLabel" and
     * "_OptionValue" keys; for example, with id "opt1", "opt1_OptionLabel" becomes "_OptionLabel".
     * If no keys match, the map is empty.
     */
    protected HashMap getSelectOptionElementData(String id_, HashMap data_)
    {
        HashMap elementData = new HashMap();
        
        Iterator dataItor = data_.entrySet().iterator();
        Map.Entry entry;
        String key;
        
        while (dataItor.hasNext())
        {
            entry = (Map.Entry)dataItor.next();
            key = (String)entry.getKey();
            if (keyContainsId(key, id_))
            {
                if (key.endsWith("_OptionLabel"))
                {
                    elementData.put("_OptionLabel", (String)entry.getValue());
                }
                else if (key.endsWith("_OptionValue"))
                {
                    elementData.put("_OptionValue", (String)entry.getValue());
                }
            }
        }
        return elementData;
    }
    
    
    /**
     * Returns the "selectBox" values in their submitted order, or an empty list when nothing was
     * selected.
     */
    protected ArrayList getSelectedOptions(HashMap data_)
    {
        ArrayList selectedList = new ArrayList();
        
        Iterator dataItor = data_.entrySet().iterator();
        Map.Entry entry;
        String key;
        String[] values;
        
        while (dataItor.hasNext())
        {
            entry = (Map.Entry)dataItor.next();
            key = (String)entry.getKey();
            
            if (key.equals("selectBox"))
            {
                values = (String[])entry.getValue();
                for (int i = 0; i < values.length; i++)
                {
                    selectedList.add(values[i]);
                }
            }
        }
        return selectedList;
    }
    
    
    protected ArrayList getOptionOrder(HashMap data_)
    {
        ArrayList orderList = new ArrayList();
        
        String order = (String)data_.get("_OptionOrder");
        if (order != null && order.length() != 0)
        {
            // StringTokenizer skips empty tokens, so "a,,b" yields a and b, while spaces around
            // ids are kept.
            StringTokenizer orderSt = new StringTokenizer(order, ",");
            while (orderSt.hasMoreTokens())
            {
                orderList.add(orderSt.nextToken());
            }
        }
        return orderList;
    }
    
    /**
     * A key matches only when it starts with the id and the next character is an underscore, so id
     * "opt1" matches "opt1_OptionValue" but not "opt10_OptionValue" or "opt1" itself.
     */
    private boolean keyContainsId(String key, String id)
    {
        boolean result = false;
        
        if (key.startsWith(id))
        {
            if (key.length() > id.length())
            {
                if (key.charAt(id.length()) == '_')
                {
                    result = true;
                }
            }
        }
        return result;
    }
}
