/*
 * Prepares a submitted object for the relator widget by linking the widget's attribute to the real
 * attribute it refers to. It resolves the referenced attribute definition and its owning relation.
 * Starting from the event's object, it then finds the relation instance of that name and makes
 * sure that instance carries the referenced attribute. Each child entry of the widget's own
 * relation under that instance then receives the widget's attribute, pointing at the referenced
 * one, but only when the entry lacks it.
 */
package com.garderen.wcm.widgets.wcmrelator;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ContentRelationInstance;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.common.ref.ObjectTypeRef;
import com.garderen.as.client.exception.ASErrorCode;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.IAttributedObject;
import com.garderen.as.ui.cm.coe.struts.logic.ObjectEditorLogic;
import com.garderen.as.ui.common.widgets.IWidget;
import com.garderen.as.ui.common.widgets.UiCommonWidgetsMsg;
import com.garderen.as.ui.common.widgets.WidgetSubmitEvent;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.MsgObject;
import com.garderen.wcm.widgets.base.WCMBaseSubmitListener;

/**
 * add-on functionality for the relator submit listener
 * in addition to adding our custom attribute defs, set referencedAttributeData
 * on our custom root attribute def instance.
 */
public class WCMBaseRelatorSubmitListener extends WCMBaseSubmitListener
{
  private static ContextLogger log = LoggingManager.getContextLogger(WCMBaseRelatorSubmitListener.class);

  /**
   * add-on functionality for the relator widget.
   *
   * this updates the attribute def to refer to the 'real attribute' it is based on.
   */
  public void populateInstance(WidgetSubmitEvent evt) throws AuthorizationException, ApplicationException, ValidationException
  {
    if (log.isDebugEnabled()) {
      log.debug("populateInstance entered");
    }

    IAttributedObject ao = evt.getAttributedObject();
    IWidget widget = evt.getWidget();
    ContentType ctype = evt.getContentType();
    // Object type reference of the content type; every attribute created below is built with it.
    ObjectTypeRef ref = ctype.getObjectTypeRef();
    AttributeDefinitionData data = widget.getAttributeDefinitionData();

    // The widget's definition points at another attribute definition; that target and its owning
    // relation decide which relation instance must hold the real attribute.
    AttributeDefinitionData relAttrDef = data.followReferencedAttributeDefinition();
    RelationData referencedRelation = (RelationData)(Object)relAttrDef.getParentData();
    String realRelationName = referencedRelation.getName();
    String targetRelationName = null;

    ContentRelationInstance aoCRI = null;
    if (ao instanceof ContentRelationInstance)
    {
      aoCRI = (ContentRelationInstance)ao;
    }
    else if (ao instanceof ContentInstance)
    {
      // A whole content instance is handled through its top-level user data relation.
      aoCRI = ((ContentInstance)ao).getUserDataTopRelation();
    }
    else
    {
      // Any other object, including null, is rejected as an invalid parameter; for null the class
      // name in the message stays empty.
      String className = "";
      if (ao != null)
        className = ao.getClass().getName();
      log.error("unexpected object type " + className +
        " in submit event, expected ContentRelationInstance or ContentInstance.");
      MsgObject msg = UiCommonWidgetsMsg.getMsgObject("34", className);
      throw ApplicationException.getOne(ASErrorCode.INVALID_PARAMETER, this, msg);
    }
    targetRelationName = aoCRI.getRelationName();

    if (log.isDebugEnabled()) {
      log.debug("\t given parent: " + targetRelationName + " real parent: " + realRelationName);
    }
    // When the event's relation is not the one owning the referenced attribute, the matching
    // instance is searched for from the given one. If it is not found, the submit ends with an
    // object-not-found error.
    if (!realRelationName.equals(targetRelationName)) {

      if (log.isDebugEnabled()) {
        log.debug("\t given relation name didn't match actual parent name, finding the correct ContentRelationInstance");
      }

      ao = (IAttributedObject)ObjectEditorLogic.findRelationInstance(
        aoCRI, realRelationName);
      if (ao == null)
      {
        log.error("failed to find parent, throwing exception.");
        MsgObject msg = UiCommonWidgetsMsg.getMsgObject("33");
        throw ApplicationException.getOne(ASErrorCode.OBJECT_NOT_FOUND_ERROR, this, msg);
      }
      if (log.isDebugEnabled()) {
        log.debug("\t found relation " + realRelationName);
      }
    }
    // update the custom attribute def,
    // to refer to the 'real' attr based on the real parent, not the given parent.
    AttributeData attr = ao.getAttribute(relAttrDef.getName());
    // A missing referenced attribute is created with no value, so the child entries below have
    // something to point at.
    if (attr == null) {
      if (log.isDebugEnabled()) {
        log.debug("\t attribute definition didn't exist on relation " +
          realRelationName + ", adding it.");
      }

      attr = new AttributeData(relAttrDef, null, ref);
    }
    ao.setAttribute(attr);

    RelationData rdata = (RelationData)(Object)data.getParentData();
    // Child entries of the widget's own relation under the resolved instance; a null result means
    // nothing more is done.
    IAttributedObject aos[] = ObjectEditorLogic.getRelations(ao, rdata);

    if (aos != null) {
      for (int i=0; i<aos.length; i++) {

        IAttributedObject subAo = aos[i];

        AttributeData localAttr = subAo.getAttribute(data.getName());
        // Only children lacking the widget's attribute get a new one referring to attr; an
        // existing attribute is left as it is, including its reference.
        if (localAttr == null) {
          AttributeData refattr = new AttributeData(data,null, ref);
          refattr.setReferencedAttributeData(attr);
          subAo.setAttribute(refattr);
        }
      }
    }

    if (log.isDebugEnabled()) {
      log.debug("populateInstance exited");
    }
  }
}
