package com.garderen.wcm.widgets.wcmchannelselect;

import com.garderen.as.client.common.AppObjectId;
import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ContentTypeData;
import com.garderen.as.client.common.KeyData;
import com.garderen.as.client.common.ObjectTypeData;
import com.garderen.as.client.common.ReferenceData;
import com.garderen.as.client.common.ReferenceType;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.adhoc.ILinkingWidget;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.common.util.ContentUtil;
import com.garderen.as.ui.cm.ctm.shared.features.VCMXmlStringFeature;
import com.garderen.as.ui.cm.ctm.struts.logic.CtmLogicMsg;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;
import com.garderen.as.ui.common.VgnActionError;
import com.garderen.as.ui.common.util.managedobject.ContentUtils;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.MsgObject;
import com.garderen.wcm.widgets.base.WCMBaseWidget;

import java.util.ArrayList;
import java.util.List;

import org.apache.struts.action.ActionErrors;

/**
 * Controlling UI and all the event handling for the widget
 * 
 * 
 */
public class WCMChannelSelectWidget extends WCMBaseWidget implements ILinkingWidget {
    /**
     * To log the debug info
     */
    private static ContextLogger log = LoggingManager
            .getContextLogger(WCMChannelSelectWidget.class.getName());

    /**
     * This is a per-widget cache. Once set true it is cleared only after a successful reference
     * removal, so later checks for any attribute skip the scan.
     */
    private boolean isReferenceEstablished = false;

    /**
     * Parameters to the XSL
     */
    public static final String IS_MANAGEDREF = "managedRef";

    public static final String PAGE_SIZE = "pageSize";

    // values for type of id
    public static final String UNMANAGED_REF = "UnManaged";

    public static final String MANAGED_REF = "Managed";

    public static final String BREAD_CRUM_PATH = "BreadCrumPath";

    private VCMXmlStringFeature managedRef;

    private VCMXmlStringFeature pageSize;

    private VCMXmlStringFeature idType;

    private static final long serialVersionUID = 9131328344175980574L;

    public WCMChannelSelectWidget() {
        if (log.isDebugEnabled()) {
            log.debug("constructed");
        }
    }

    public WCMChannelSelectWidget(String xml) throws ApplicationException {
        build(xml);
        if (log.isDebugEnabled()) {
            log.debug("constructed & built");
        }
    }

    /**
     * method to initialize all the elements associated with the xml
     * 
     */
    @Override
    public void initWidget() {
        // pageSize defaults to "" and managedRef to "Managed", so references are established
        // unless the widget XML sets another value.
        super.initWidget();

        // PageSize VCM feature
        addChild(pageSize = new VCMXmlStringFeature(PAGE_SIZE, PAGE_SIZE, (short) 3));

        // page size is empty by default
        pageSize.setString("");

        // is Managed Ref
        addChild(managedRef = new VCMXmlStringFeature(IS_MANAGEDREF, IS_MANAGEDREF,
                (short) 3));

        // references are managed by default
        managedRef.setString(MANAGED_REF);
    }

    /**
     * Saves Site and Channel GUIDs in the XML reference
     * 
     * @param currentAttr The current attribute
     * @param attrArray The group of attributes
     * @param ctd The object for content type data
     * @param errors The object for the action errors
     */
    @Override
    public void establishReferences(AttributeDefinitionData currentAttr,
            AttributeDefinitionData[] attrArray, ContentTypeData ctd, ActionErrors errors) {

        MsgObject mo = null;

        AppObjectId aoi = null;

        RelationData targetRelation = null;

        // This comparison is case-sensitive, unlike the one in getReferencedManagedObjects. Only
        // exactly "UnManaged" skips establishing references.
        if (UNMANAGED_REF.equals(getManagedRef())) {
            return;
        }

        // set the new ones

        targetRelation = ContentUtils.getTopRelation(currentAttr, ctd, errors);

        ReferenceData existingRef = ContentUtil.getExistingReference(currentAttr, targetRelation);

        // A reference already naming this attribute but not of VCM GUID type is removed first. If
        // the removal fails, an error is recorded and no new reference is added.
        if (isReferenceEstablished(currentAttr) && !existingRef.isVCMGUID()) {
            // remove reference
            if (!targetRelation.removeReference(existingRef)) {
                mo = CtmLogicMsg.getMsgObject("18");
                errors.add(ApplicationException.class.getName(), new VgnActionError(mo));
                return;
            } else {
                // Clearing the flag makes the next check rescan the relation, which can then still
                // find other references to this attribute.
                isReferenceEstablished = false;
            }
        }

        // The new VCM_GUID reference is keyed by the attribute name. It is added to the
        // attribute's parent relation, which is the relation isReferenceEstablished scans.
        if (!isReferenceEstablished(currentAttr)) {
            ReferenceData referenceData = new ReferenceData(ReferenceType.VCM_GUID);

            KeyData key = new KeyData();
            key.setAttributeDefinitionName(currentAttr.getName());
            referenceData.addKey(key);

            RelationData relationData = (RelationData) (Object) currentAttr.getParentData();
            relationData.addReference(referenceData);
        }

    }

    /*
     * isReferenceEstablished initially remains false even for existing relations so we need to set
     * it true for existing reference relations.
     * 
     * @param a type AttributeDefinitionData
     * 
     * @return boolean
     */
    private boolean isReferenceEstablished(AttributeDefinitionData currentAttr) {
        // Only scans while the cached flag is false. The first reference with a key naming this
        // attribute sets it, and the outer loop stops once it is true.
        if (!isReferenceEstablished) {
            RelationData relationData = (RelationData) (Object) currentAttr.getParentData();

            if (relationData.getReferenceCount() > 0) {
                ReferenceData[] references = relationData.getReference();
                for (int i = 0; i < references.length && !isReferenceEstablished; i++) {
                    KeyData[] keys = references[i].getKey();
                    for (int j = 0; j < keys.length; j++) {
                        String attrDefName = keys[j].getAttributeDefinitionName();
                        if (attrDefName.equals(currentAttr.getName())) {
                            isReferenceEstablished = true;
                            break;
                        }
                    }
                }
            }
        }
        return isReferenceEstablished;
    }

    /**
     * @return The param attribute for idType on the UI
     */
    public String getIdType() {
        return idType.toString();
    }

    // Getters and Setters

    /**
     * @return The page service of this widget
     */
    @Override
    public VCMWidgetPageService getWidgetPageService() {
        // A new page service is created on every call.
        return new WCMChannelSelectWidgetPageService();
    }

    /**
     * @return The transforming widget for the given attribute
     */
    @Override
    public TransformingWidget getTransformingWidget(AttributeDefinitionData data) {
        return new WCMChannelSelectTransformingWidget(data);
    }

    /**
     * @return The managedRef attribute
     */
    public String getManagedRef() {
        return managedRef.toString();
    }

    /**
     * @param managedRef The boolean as string
     */
    public void setManagedRef(String managedRef) {
        this.managedRef.setString(managedRef);
    }

    /**
     * @return The page size of the pagination
     */
    public String getPageSize() {
        return pageSize.toString();
    }

    /**
     * @param pageSize The integer as string
     */
    public void setPageSize(String pageSize) {
        this.pageSize.setString(pageSize);
    }

    /**
     * Returns true if this widget is hosted in ad-hoc widget or managed of ad-hoc pages.
     */
    public boolean managesAdHocReference(AttributeDefinitionData add)
            throws ApplicationException, ValidationException {
        boolean ret = false;
        if (add != null) {
            // The attribute's grandparent is treated as the object type. Content types never count
            // as ad-hoc, and other types count only when managedRef is exactly "Managed".
            ObjectTypeData ot = ((ObjectTypeData) add.getParentData().getParentData());
            if (ot != null && !ContentTypeData.class.isInstance(ot)) {
                /**
                 * on adhoc assets returns true if managedRef = 'Managed'.
                 */
                ret = MANAGED_REF.equals(getManagedRef());
            }
        }
        return ret;
    }

    /**
     * Returns the list of linked ad-hoc page objects for the ad-hoc object represented by given
     * managed object and the given attribute data.
     * 
     * @param mo managed object.
     * @param add attribute definition data.
     * @param adValue ad-hoc reference value.
     * @return list of linked ad-hoc page objects.
     */
    public List<ManagedObjectVCMRef> getReferencedManagedObjects(ManagedObject mo,
            AttributeDefinitionData add, Object adValue) throws ApplicationException,
            ValidationException {
        // This check ignores case. Any other setting gives an empty list.
        if (MANAGED_REF.equalsIgnoreCase(getManagedRef())) {
            return getLinkedManagedObjects(mo, add, adValue);
        }
        return new ArrayList<ManagedObjectVCMRef>();
    }

    /**
     * 
     * Returns the list of ad-hoc page objects linked by the ad-hoc object represented by the given
     * managed object and the given attribute data.
     * 
     * @param mo managed object.
     * @param add attribute definition data.
     * @param adValue ad-hoc reference value.
     * @return list of linked ad-hoc page objects.
     * 
     */
    public List<ManagedObjectVCMRef> getLinkedManagedObjects(ManagedObject mo,
            AttributeDefinitionData add, Object adValue) throws ApplicationException,
            ValidationException {
        List<ManagedObjectVCMRef> ret = new ArrayList<ManagedObjectVCMRef>();
        // Only String-typed attributes with a non-null 40-character value that resolves to an
        // existing object contribute. The list holds at most one ref.
        if (mo != null && add != null && adValue != null && add.getDataType().isString()) {
            String value = (String) adValue;
            if (value.length() == 40) {
                ManagedObjectVCMRef moVCMRef = new ManagedObjectVCMRef(value);
                if (ManagedObject.findByContentManagementId(moVCMRef,
                        RequestParameters.getImmutableInstanceTopRelationOnly()) != null) {
                    ret.add(moVCMRef);
                }
            }
        }
        return ret;
    }

    /**
     * Returns the list of linked ad-hoc page definitions for the given attribute definitions.
     * 
     * @param add attribute definition.
     * @return <code>List</code> of linked ad-hoc page definitions (<code>ManagedObjectVCMRef</code>).
     * @throws ApplicationException
     */
    public List<ManagedObjectVCMRef> getReferencedObjectTypes(AttributeDefinitionData add)
            throws ApplicationException, ValidationException {
        return getLinkedObjectTypes(add);
    }

    /**
     * Returns the list of linked ad-hoc page definitions for the given attribute definitions.
     * 
     * @param add attribute definition.
     * @return <code>List</code> of linked ad-hoc page definitions (<code>ManagedObjectVCMRef</code>).
     * @throws ApplicationException
     */
    public List<ManagedObjectVCMRef> getLinkedObjectTypes(AttributeDefinitionData add)
            throws ApplicationException, ValidationException {
        // This always returns an empty list, so getReferencedObjectTypes never reports linked
        // definitions.
        return new ArrayList<ManagedObjectVCMRef>();
    }

}
