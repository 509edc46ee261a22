package com.garderen.wcm.taglibs;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.AttributeType;
import com.garderen.as.client.common.ContentTypeData;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.ui.cm.ctm.taglib.CtmTaglibMsg;
import com.garderen.as.ui.common.property.PropertyUtils;
import com.garderen.as.ui.common.taglib.VgnTagSupport;
import com.garderen.util.MsgObject;
import com.garderen.util.VgnLocale;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;

/**
 * <p>
 * This class is used to render a Select box for the populating the 
 * subTableValueColumn property for the adapters for Relators.
 *  </p>
 */
public class WCMRelatorSelectTag extends VgnTagSupport {

    // subTableValueColumn value
    private String subTableValueColumn;
    
    // id of rendered Select element
    private static final String SELECT_NAME = "_SubTableValueColumn";
    /**
     * Instance copies of the defaults let the setters override them. release() puts the defaults
     * back.
     */
    private String selectName = SELECT_NAME;
    
    // style of rendered Select element
    private static final String SELECT_STYLE = "vign-formElementControl";
    private String  selectStyle = SELECT_STYLE;
    
    // style of information rendered when no columns to choose
    private static final String EMPTY_SELECT_STYLE = "vign-formText";
    private String emptySelectStyle = EMPTY_SELECT_STYLE;
    
    // accessor methods
    
    /**
     * 
     * @return value of subTableValueColumn
     */
    public String getSubTableValueColumn() {
        return subTableValueColumn;
    }
    /**
     * 
     * @param subTableValueColumn value of subTableValueColumn
     */
    public void setSubTableValueColumn(String subTableValueColumn) {
        this.subTableValueColumn = subTableValueColumn;
    }
    
    /**
     * 
     * @return selectName
     */
    public String getSelectName() {
        return selectName;
    }    

    /**
     * 
     * @param selectName name to use for rendered select
     */
    public void setSelectName(String selectName) {
        this.selectName = selectName;
    }

    /**
     * 
     * @return selectStyle
     */
    public String getSelectStyle() {
        return selectStyle;
    }

    /**
     * 
     * @param selectStyle style to use for rendered select
     */
    public void setSelectStyle(String selectStyle) {
        this.selectStyle = selectStyle;
    }    
 
    /**
     * 
     * @return emptySelectStyle
     */
    public String getEmptySelectStyle() {
        return emptySelectStyle;
    }

    /**
     * 
     * @param emptySelectStyle style to use for rendered 'no columns to select' message
     */
    public void setEmptySelectStyle(String emptySelectStyle) {
        this.emptySelectStyle = emptySelectStyle;
    }

    /**
     * This method is called at the start of the tag.
     * It does the actual processing of the tag
     * 
     * @param errors errors for use by tag
     * @throws AuthorizationException if the CM api would throw this
     * @throws ValidationException if the CM api would throw this
     * @throws ApplicationException for misconfgured content types
     */
    public int doStartLogic(ActionErrors errors) throws AuthorizationException,
                                                        ValidationException,
                                                        ApplicationException {
        // All inputs come from the property store under the request's "pageKey": the content type
        // and the component id. Each missing input throws with its own message, numbered 1 to 5.
        HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
        
        String ctmPageKey = request.getParameter("pageKey");
        if (ctmPageKey == null) {
            MsgObject mo = CtmTaglibMsg.getMsgObject("1");
            throw ApplicationException.getOne(null, this, mo);
        }
        ContentType ct = (ContentType) PropertyUtils.getAttribute(request, 
                                                                  ctmPageKey, 
                                                                  "vgnASContentType");
        if ( ct == null) {
            MsgObject mo = CtmTaglibMsg.getMsgObject("2");
            throw ApplicationException.getOne(null, this, mo);
        }
        ContentTypeData ctd = (ContentTypeData) ct.getData();

        String componentId = (String) PropertyUtils.getAttribute(request, 
                                                                 ctmPageKey, 
                                                                 "ComponentId");
        if ( componentId == null) {
            MsgObject mo = CtmTaglibMsg.getMsgObject("3");
            throw ApplicationException.getOne(null, this, mo);
        }
        
        // The component is the relator attribute. Its table decides which relations can supply
        // candidate columns.
        AttributeDefinitionData add = ctd.getAttributeDefinition(componentId);
        if ( add == null) {
            MsgObject mo = CtmTaglibMsg.getMsgObject("4", componentId);
            throw ApplicationException.getOne(null, this, mo);
        }

        String table = add.getTable();
        if (table == null || table.trim().length() == 0) {
            MsgObject mo = CtmTaglibMsg.getMsgObject("5");
            throw ApplicationException.getOne(null, this, mo);
        }
            
        // Only USER attribute definitions of a matching relation are offered.
        AttributeType[] attrType = new AttributeType[1];
        attrType[0] = AttributeType.USER;
        
        ArrayList addArray = new ArrayList();
        ArrayList typeArray = new ArrayList();
        
        for (Enumeration e  = ctd.enumerateRelation();
                         e.hasMoreElements(); ) {
            RelationData relData = (RelationData) e.nextElement();
            String relationTable = relData.getTable();
            // A relation with no table fails the whole tag with message "7", even if that relation
            // would not have matched.
            if (relationTable == null || relationTable.trim().length() == 0) {
                MsgObject mo = CtmTaglibMsg.getMsgObject("7");
                throw ApplicationException.getOne(null, this, mo);
            }
            if ( !relationTable.equals(table)) {
                continue;
            }
            for (Enumeration ae = relData.enumerateAttributeDefinition(attrType);
                             ae.hasMoreElements();) {
                AttributeDefinitionData relationADD = 
                    (AttributeDefinitionData) ae.nextElement();
                // The relator attribute itself is never offered as a value column.
                if ( relationADD.getName().equals(componentId)) {
                    // skip the data elem
                    continue;
                }
                // addArray and typeArray grow together, so entry i of each describes the same
                // column.
                addArray.add(relationADD.getColumnSource());
                // For example, types X and Y give the script string "X,Y,".
                typeArray.add(relationADD.getDataType().getValue()+","); // ads a comma to enable client side string tokeniszation
            }
        }
        
        Locale locale = VgnLocale.getLocale(request);
        doWrite(buildSelect(addArray,typeArray,locale));
        
        // SKIP_BODY, because the tag writes all of its markup itself.
        return SKIP_BODY; 
    }

    /**
     * build the select element
     * 
     * @param addArray - array of column sources to select from
     * @param typeArray - array of data types of the column sources
     * @param locale - locale for the 'no columns to select' message
     * @return string containing select element
     */
    private String buildSelect(ArrayList addArray,ArrayList typeArray, Locale locale) {
        // With no columns, only the localized message "14" is written and no colDataType script
        // follows. Otherwise the options appear in discovery order, and the one equal to
        // subTableValueColumn is marked selected.
        String selectedStr = "";
        StringBuffer s = new StringBuffer();
        if (addArray.isEmpty()) {
            s.append("<span class=\""+emptySelectStyle+"\">"+
                    CtmTaglibMsg.getMsgObject("14").localize(locale) +"<br></span>");
        } else {
            s.append("<select name=\""+selectName+"\" class=\""+selectStyle+"\">");
            for (Iterator i = addArray.iterator(); i.hasNext();) {
                String columnSource = (String) i.next();
                selectedStr = columnSource.equals(subTableValueColumn) ? "selected" : " ";
                s.append("<option value=\""+columnSource+"\" "+selectedStr+" >");
                s.append(columnSource);
                s.append("</option>");
            }
            s.append("</select>");
            s.append("<script>\n");
            // colDataType concatenates the type strings in the same order as the options above.
            s.append("var colDataType = \'");
            for (Iterator i = typeArray.iterator(); i.hasNext();) {
                String colDataType = (String) i.next();
                s.append(colDataType);
            }
            s.append("';</script>\n");
        }
        
        return s.toString();
    }

    /**
     * clean up resources reset to default object state, to avoid
     * dangling object references.
     */
    public void release() {
        // Restores the setter defaults so a reused instance does not carry the previous page's
        // select name or styles.
        super.release();
        selectName = SELECT_NAME;
        selectStyle = SELECT_STYLE;
        emptySelectStyle = EMPTY_SELECT_STYLE;
    }
}
