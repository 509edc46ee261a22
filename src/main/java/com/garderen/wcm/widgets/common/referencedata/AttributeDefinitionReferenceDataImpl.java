package com.garderen.wcm.widgets.common.referencedata;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ObjectTypeData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.ui.cm.ctm.struts.commands.CtmCommandsMsg;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertyUtils;
import com.garderen.util.MsgObject;
import com.garderen.wcm.widgets.base.referencedata.IReferenceData;
import com.garderen.wcm.widgets.common.TagConstants;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Template for attribute selections. Subclasses supply and filter the definitions. Each option's
 * value is the name and its label is "display (name)", for example "Title (title)".
 */
public abstract class AttributeDefinitionReferenceDataImpl implements IReferenceData {

    public Object getReferenceData(final Map context) throws ApplicationException {
        final StringBuffer sb = new StringBuffer();
        sb.append(TagConstants.SELECTION_START);
        // A context without a request gives an empty selection rather than an error.
        final HttpServletRequest request = (HttpServletRequest) context.get("CONTEXT_REQUEST");
        if (request != null) {
            final PropertyPage page = PropertyUtils.getPropertyPage(request);
            // A missing property page is an error, unlike a missing request.
            if (page == null) {
                final MsgObject mo = CtmCommandsMsg.getMsgObject("3");
                throw ApplicationException.getOne(null, this, mo);
            }
            final ObjectType ot = (ObjectType) PropertyUtils.getAttribute(page, "vgnASContentType");
            // A page without a content type gives an empty selection. A type without data is an
            // error.
            if (ot != null) {
                final ObjectTypeData otd = ot.getData();
                if (otd == null) {
                    final MsgObject mo = CtmCommandsMsg.getMsgObject("7");
                    throw ApplicationException.getOne(null, this, mo);
                }
                // Option order follows the subclass's list.
                for (final AttributeDefinitionData add : getAttributeDefinitions(otd)) {
                    if (considerAttributeDefinition(add)) {
                        sb.append(TagConstants.OPTION_START);
                        sb.append(TagConstants.VALUE_START).append(add.getName()).append(TagConstants.VALUE_END);
                        sb.append(TagConstants.NAME_START).append(add.getDisplayName()).append(" (").append(add.getName()).append(")")
                                .append(TagConstants.NAME_END);
                        sb.append(TagConstants.OPTION_END);
                    }
                }

            }
        }
        sb.append(TagConstants.SELECTION_END);
        return sb.toString();
    }

    /**
     * Subclasses must override this method to determine which
     * AttributeDefinitions will be included in the select list.
     * 
     * @param otd the ObjectTypeData from which to find AttributeDefinitions
     * @return the AttributeDefinitions
     */
    protected abstract List<AttributeDefinitionData> getAttributeDefinitions(ObjectTypeData otd)
            throws ApplicationException;

    /**
     * Subclasses implement this method to do things such as filter out
     * certain attribute definitions based on name or type.
     * 
     * @param add the AttributeDefinition to check for inclusion
     * @return true if the value should be included
     */
    protected abstract boolean considerAttributeDefinition(AttributeDefinitionData add) throws ApplicationException;

}
