/*
 * Applies a submitted radio button editing form to a WCMRadiobuttonWidget. editBasedOnRequest
 * flattens the request parameters into a map. Edit then applies the base fields and rebuilds the
 * whole button list from that map, creating one element for each id in the comma-separated
 * "_ButtonOrder". Each element's fields are taken from the keys that start with its id followed by
 * an underscore. The "subCmd" entry chooses one of three actions: remove the selected buttons,
 * append an empty button, or, on "ok", check that at least one button remains.
 */
package com.garderen.wcm.widgets.wcmradiobutton;

import com.garderen.as.ui.cm.ctm.shared.common.IREditException;
import com.garderen.as.ui.cm.ctm.shared.widgets.IVCMWidget;
import com.garderen.as.ui.cm.ctm.ui.beans.CtmBeansMsg;
import com.garderen.as.ui.common.VgnActionError;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.MsgObject;
import com.garderen.wcm.widgets.base.WCMBaseWidgetPageService;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;

public class WCMRadiobuttonWidgetPageService extends WCMBaseWidgetPageService
{

    static ContextLogger log = LoggingManager.getContextLogger(WCMRadiobuttonWidgetPageService.class.getName());

    public WCMRadiobuttonWidgetPageService()
    {
    }

    public void editBasedOnRequest(IVCMWidget widget_, HttpServletRequest req_, ActionErrors errors)
        throws IREditException
    {
        HashMap requestMap = new HashMap();
        String propertyName = "";
        for(Enumeration propertyNames = req_.getParameterNames(); propertyNames.hasMoreElements();)
        {
            propertyName = (String)propertyNames.nextElement();
            // "selectBox" can carry several selected ids, so its value is stored as a String[];
            // getSelectedButtons relies on this. Every other parameter keeps only its first value.
            if(propertyName.equals("selectBox"))
                requestMap.put(propertyName, req_.getParameterValues(propertyName));
            else
                requestMap.put(propertyName, req_.getParameter(propertyName));
        }

        edit(widget_, requestMap, errors);
    }

    public void edit(IVCMWidget widget_, HashMap data_, ActionErrors errors)
        throws IREditException
    {
        // Any other widget type is rejected with message "16" before any state changes.
        if(!(widget_ instanceof WCMRadiobuttonWidget))
        {
            MsgObject msg = CtmBeansMsg.getMsgObject("16", widget_.getClass().getName());
            throw new IREditException(this, msg);
        }
        WCMRadiobuttonWidget radioWidget = (WCMRadiobuttonWidget)widget_;
        super.edit(widget_, data_, errors);
        // The list is cleared after the base edit and then rebuilt entirely from the submitted
        // data. A button whose id is missing from "_ButtonOrder" therefore disappears.
        radioWidget.clear();
        ArrayList orderList = getButtonOrder(data_);
        String subCmd = (String)data_.get("subCmd");
        // Each selected id is removed once from the order, and ids that are not in the order are
        // ignored. For example, the order "b1,b2,b3" with selectBox {"b2"} leaves b1 and b3.
        if(subCmd != null && subCmd.equals("RemoveRadiobutton"))
        {
            ArrayList deleteList = getSelectedButtons(data_);
            for(Iterator deleteItor = deleteList.iterator(); deleteItor.hasNext();)
            {
                int idx = orderList.indexOf((String)deleteItor.next());
                if(idx != -1)
                    orderList.remove(idx);
            }

        }
        WCMRadiobuttonElementEditor radioEdit = new WCMRadiobuttonElementEditor();
        for(Iterator orderItor = orderList.iterator(); orderItor.hasNext();)
        {
            WCMRadiobuttonElement radioEl = new WCMRadiobuttonElement();
            radioWidget.setButtons(radioEl);
            HashMap elData = getElementData((String)orderItor.next(), data_);
            radioEdit.edit(radioEl, elData);
        }

        // The empty button is appended after the rebuilt ones and is not added to orderList.
        if(subCmd != null && subCmd.equals("AddRadiobutton"))
            radioWidget.setButtons(new WCMRadiobuttonElement());
        if(subCmd != null && subCmd.equalsIgnoreCase("ok"))
        {
            // The check counts only the ids that were submitted. An empty group adds a validation
            // error to errors instead of throwing, and the widget is still left with no buttons.
            if(orderList.size() < 1)
            {
                MsgObject mo = CtmBeansMsg.getMsgObject("28");
                errors.add("com.garderen.as.client.exception.ValidationException", new VgnActionError(mo));
            }
        }
    }

    /**
     * Splits "_ButtonOrder" on commas. A missing or empty value gives an empty list,
     * StringTokenizer drops empty tokens, and spaces are kept. For example, "b1,,b2" gives [b1,
     * b2].
     */
    protected ArrayList getButtonOrder(HashMap data_)
    {
        ArrayList orderList = new ArrayList();
        String order = (String)data_.get("_ButtonOrder");
        if(order == null || order.length() == 0)
            return orderList;
        for(StringTokenizer orderSt = new StringTokenizer(order, ","); orderSt.hasMoreTokens(); orderList.add(orderSt.nextToken()));
        return orderList;
    }

    /**
     * Collects every id under "selectBox". The value stored under that key must be a String[], as
     * editBasedOnRequest puts it.
     */
    protected ArrayList getSelectedButtons(HashMap data_)
    {
        ArrayList selectedList = new ArrayList();
        for(Iterator dataItor = data_.entrySet().iterator(); dataItor.hasNext();)
        {
            java.util.Map.Entry entry = (java.util.Map.Entry)dataItor.next();
            String key = (String)entry.getKey();
            if(key.equals("selectBox"))
            {
                String values[] = (String[])(String[])entry.getValue();
                for(int i = 0; i < values.length; i++)
                    selectedList.add(values[i]);

            }
        }

        return selectedList;
    }

    /**
     * Only the id that equals "_RadioChecked" gets "_Checked" set to "true". Keys that belong to
     * the id and end in "_Label" or "_Value" are copied under the short names. For example, for id
     * "b2", the key "b2_Label" is stored as "_Label".
     */
    protected HashMap getElementData(String id_, HashMap data_)
    {
        HashMap elementData = new HashMap();
        String checkedStr = "false";
        String isChecked = (String)data_.get("_RadioChecked");
        if(isChecked != null && id_.equals(isChecked))
            checkedStr = "true";
        elementData.put("_Checked", checkedStr);
        for(Iterator dataItor = data_.entrySet().iterator(); dataItor.hasNext();)
        {
            java.util.Map.Entry entry = (java.util.Map.Entry)dataItor.next();
            String key = (String)entry.getKey();
            if(keyContainsId(key, id_))
            {
                if(key.endsWith("_Label"))
                    elementData.put("_Label", (String)entry.getValue());
                else
                if(key.endsWith("_Value"))
                    elementData.put("_Value", (String)entry.getValue());
            }
        }

        return elementData;
    }

    /**
     * The character right after the id must be an underscore. So "b1_Label" matches the id "b1",
     * but "b10_Label" does not.
     */
    private boolean keyContainsId(String key_, String id_)
    {
        boolean result = false;
        if(key_.startsWith(id_) && key_.length() > id_.length() && key_.charAt(id_.length()) == '_')
            result = true;
        return result;
    }
}
