/*
 * Fills the parameter map handed to the inline-tags transformer with what the page needs to edit
 * nested media and linked content. initializeParameters first lets the base class add its
 * parameters, then adds the source object type name and attribute name, the form and transformer
 * names read from the base widget's properties, and the button label keys. getBaseWidget supplies
 * that base widget: it builds a WCMInlineTagsWidget from the attribute's widget data on first use
 * and keeps it, which is what makes the cast in initializeParameters hold.
 */
package com.garderen.wcm.widgets.wcmtags;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertyUtils;
import com.garderen.wcm.common.msg.WidgetMsg;
import com.garderen.wcm.widgets.base.WCMBaseTransformingWidget;
import com.garderen.wcm.widgets.base.WCMBaseWidget;

import java.util.Locale;
import java.util.Map;

public class WCMInlineTagsTransformingWidget extends WCMBaseTransformingWidget 
{

  public WCMInlineTagsTransformingWidget(AttributeDefinitionData attrDefData) {
    super(attrDefData);

  }

  @Override
  protected void initializeParameters(Map params, boolean head, Locale locale) throws ValidationException, AuthorizationException, ApplicationException {
    super.initializeParameters(params, head, locale);
    PropertyPage page = PropertyUtils.getPropertyPage(this._request);
    // With no property page, or no object stored under that attribute, mo stays null and only the
    // source object type name is skipped.
    ManagedObject mo = page == null ? null : (ManagedObject)page.getAttribute("vignette.coe.ContentInstance");
    if (mo != null)
    {
      // The key is left out of params entirely rather than set to null, so the transformer has to
      // handle its absence.
      params.put("sourceObjectTypeName", mo.getObjectType().getData().getName());
    }
    params.put("sourceAttrName", this._data.getName());

    // The cast holds because the getBaseWidget override below only ever creates a
    // WCMInlineTagsWidget.
    WCMInlineTagsWidget inlineTagsWidget = (WCMInlineTagsWidget) getBaseWidget();

    // The nested form and transformer come from the media-prefixed properties, while the
    // unstructured-content pair below comes from the link-prefixed ones.
    params.put("nestedFormName",
        inlineTagsWidget.getStringProperty(WCMInlineTagsWidget.MEDIA_UNSTRUCTURED_CONTENT_FORM));
    params.put("nestedTransformer",
        inlineTagsWidget.getStringProperty(WCMInlineTagsWidget.MEDIA_UNSTRUCTURED_CONTENT_TRANSFORMER));
    params.put("nestedEditButtonLabelKey",(WidgetMsg.LBL_EDIT_NESTED_CONTENT_BUTTON));        
    
    params.put("unstructuredContentFormName",
            inlineTagsWidget.getStringProperty(WCMInlineTagsWidget.LINK_UNSTRUCTURED_CONTENT_FORM));
    params.put("unstructuredContentTransformer",
            inlineTagsWidget.getStringProperty(WCMInlineTagsWidget.LINK_UNSTRUCTURED_CONTENT_TRANSFORMER));
    params.put("createButtonLabelKey",(WidgetMsg.LBL_CREATE_CONTENT_BUTTON));        
    params.put("editButtonLabelKey",(WidgetMsg.LBL_EDIT_CONTENT_BUTTON));        
    params.put("clearButtonLabelKey", "238");        

    
  }

  @Override
  public WCMBaseWidget getBaseWidget() throws ApplicationException {
    WCMInlineTagsWidget widget;
    // The widget is built once per instance; later calls return the stored one, so property
    // changes made on it stay visible.
    if (this.baseWidget == null) {
      widget = new WCMInlineTagsWidget(this._data.getWidgetData());
      setBaseWidget(widget);
    }
    return this.baseWidget;
  }

}
