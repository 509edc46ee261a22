package com.garderen.wcm.widgets.wcmunstructuredcontent;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.adhoc.ILinkingWidget;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.ui.cm.ctm.shared.features.VCMXmlStringFeature;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.ext.link.transformer.ITransformer;
import com.garderen.ext.link.transformer.TransformerFactory;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.widgets.base.WCMBaseWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents the Unstructured Content Widget for WCM View Forms In order to
 * exist inside the ContentRenderer, should extend the WCMBaseWidget. Also
 * controls rendering mode, etc.
 * 
 *@see com.garderen.ext.link.transformer.ITransformer
 */
public class WCMUnstructuredContentWidget extends WCMBaseWidget implements
        UnstructuredContentWidgetProperties, ILinkingWidget
{
	public static ContextLogger log = LoggingManager.getContextLogger(WCMUnstructuredContentWidget.class);

    /**
     * Changing this value makes instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = -7984842721600557726L;

    /** name of the nested form to use for the renderings for this widget, if any **/
    private VCMXmlStringFeature unstructuredContentForm;

    /** name of the class implementing ITransformer that transformes data to and from the database **/
    private VCMXmlStringFeature unstructuredContentTransformer;

    /** how the widget should be rendered (i.e., "frame", "field", "editor") **/
    private VCMXmlStringFeature renderingMode;

    /** the URI to use for this unstructuredcontent within the context of a content renderer **/
    private VCMXmlStringFeature rendererURI;

    
    /**
     * Method WCMUnstructuredContentWidget.
     */
    public WCMUnstructuredContentWidget()
    {
    }

    /**
     * Constructor WCMUnstructuredContentWidget.
     * 
     * @param doInit the init flag
     * @param idprefix the id prefix
     */
    public WCMUnstructuredContentWidget(boolean doInit, String idprefix)
    {
        super(doInit, idprefix);
    }
    /**
     * Constructor WCMUnstructuredContentWidget.
     * 
     * @param cachedxml the cached xml
     * @throws ApplicationException
     */
    public WCMUnstructuredContentWidget(String cachedxml) throws ApplicationException
    {
        super(cachedxml);
    }

    /**
     * Constructor WCMUnstructuredContentWidget.
     * 
     * @param xml the cached xml
     * @param doInit the init flag
     * @param idprefix the id prefix
     * @throws ApplicationException
     */
    public WCMUnstructuredContentWidget(String xml, boolean doInit, String idprefix) throws ApplicationException
    {
        super(xml, doInit, idprefix);
    }

    /**
     * Method initWidget.
     * 
     * @see com.garderen.wcm.widgets.base.WCMBaseWidget#initWidget();
     */
    public void initWidget()
    {
        super.initWidget();
        // The no-argument form builds the features with an empty prefix. Their ids are then the
        // bare property names.
        initWidget("");
    }

    /**
     * Method initWidget.
     * 
     * @param idprefix
     */
    public void initWidget(String idprefix)
    {
        // The four fields are only assigned here. Until this has run, the getters and setters
        // below throw NullPointerException.
        addChild(this.unstructuredContentTransformer = new VCMXmlStringFeature(idprefix
                + UNSTRUCTURED_CONTENT_TRANSFORMER, idprefix + UNSTRUCTURED_CONTENT_TRANSFORMER, (short) 3));
        // Transformer and form start as empty strings, not null. A null check on them therefore
        // does not detect an unset value.
        this.unstructuredContentTransformer.setString("");

        addChild(this.unstructuredContentForm = new VCMXmlStringFeature(idprefix + UNSTRUCTURED_CONTENT_FORM, idprefix
                + UNSTRUCTURED_CONTENT_FORM, (short) 3));
        this.unstructuredContentForm.setString("");

        addChild(this.renderingMode = new VCMXmlStringFeature(idprefix + RENDERING_MODE, idprefix + RENDERING_MODE, (short) 3));
        // New widgets render in editor mode and use the default renderer URI, until the page
        // service overwrites them from the request.
        this.renderingMode.setString(UC_RENDERING_MODE_EDITOR);

        addChild(this.rendererURI = new VCMXmlStringFeature(idprefix + RENDERER_URI, idprefix + RENDERER_URI, (short) 3));
        this.rendererURI.setString(DEFAULT_UC_RENDERER_URI);
    }

    /**
     * The VCMUnstructuredContentWidgetPageService class to use for this widget.
     * 
     * @see com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService
     */
    public VCMWidgetPageService getWidgetPageService()
    {
        // A new page service is returned on every call.
        return new WCMUnstructuredContentWidgetPageService();
    }

    /**
     * This widget interprets itself to the runtime using a
     * TransformingWidget, and we return the specific implementation here.
     * 
     * @param data
     * @return the transforming widget
     */
    public TransformingWidget getTransformingWidget(AttributeDefinitionData data)
    {
        // A new transforming widget is built on every call, bound to the given attribute
        // definition.
        return new WCMUnstructuredContentTransformingWidget(data);
    }

    /**
     * Method setUnstructuredContentTransformer.
     * 
     * @param value
     */
    public void setUnstructuredContentTransformer(String value)
    {
        // The value is stored in the feature as given, with no check against known transformer
        // class names.
        this.unstructuredContentTransformer.setString(value);
    }

    /**
     * Method getUnstructuredContentTransformer.
     * 
     * @return String
     */
    public String getUnstructuredContentTransformer()
    {
        return this.unstructuredContentTransformer.getString();
    }

    /**
     * Method setUnstructuredContentForm.
     * 
     * @param value
     */
    public void setUnstructuredContentForm(String value)
    {
        this.unstructuredContentForm.setString(value);
    }

    /**
     * Method getUnstructuredContentForm.
     * 
     * @return String
     */
    public String getUnstructuredContentForm()
    {
        return this.unstructuredContentForm.getString();
    }

    /**
     * Method setRenderingMode.
     * 
     * @param value
     */
    public void setRenderingMode(String value)
    {
        // The value is not checked against the frame, editor and field modes.
        this.renderingMode.setString(value);
    }

    /**
     * Method getRenderingMode.
     * 
     * @return String
     */
    public String getRenderingMode()
    {
        return this.renderingMode.getString();
    }

    /**
     * Method setRendererURI.
     * 
     * @param value
     */
    public void setRendererURI(String value)
    {
        this.rendererURI.setString(value);
    }

    /**
     * Method getRendererURI.
     * 
     * @return String
     */
    public String getRendererURI()
    {
        return this.rendererURI.getString();
    }

    /**
     * Returns true to indicate that the widget will provide control over when
     * and how ad hoc references are updated.
     * 
     * @see com.garderen.as.client.common.adhoc.ILinkingWidget#managesAdHocReference(com.garderen.as.client.common.AttributeDefinitionData)
     */
    public boolean managesAdHocReference(AttributeDefinitionData add) throws ApplicationException, ValidationException
    {
        // Always true, whatever attribute definition is passed.
        return true;
    }

    /**
     * Method getReferencedManagedObjects.
     * 
     * @param mo
     * @param add
     * @param value
     * @return List<ManagedObjectVCMRef>
     * @throws ApplicationException
     * @throws ValidationException
     * @see com.garderen.as.client.common.adhoc.ILinkingWidget#getReferencedManagedObjects(com.garderen.as.client.javabean.ManagedObject,
     *      com.garderen.as.client.common.AttributeDefinitionData,
     *      java.lang.Object)
     */
    public List<ManagedObjectVCMRef> getReferencedManagedObjects(ManagedObject mo, AttributeDefinitionData add, Object value)
            throws ApplicationException, ValidationException
    {
        // Never returns null itself. The list stays empty if any argument is null, if the value is
        // not a String, or if no transformer is found. mo and add are only checked for null.
        List<ManagedObjectVCMRef> ret = new ArrayList<ManagedObjectVCMRef>();
        if (mo != null && add != null && value != null)
        {
            String contentString = null;
            if (String.class.isInstance(value))
            {
                contentString = (String) value;
            }

            if (contentString != null)
            {

                // for UC we now have a concrete transformer designated IN the
                // widget.
                // this should be used to find the ITransformer
                String ucTransformer = getUnstructuredContentTransformer();
                // The transformer is looked up by the class name stored in this widget, not by the
                // attribute.
                ITransformer transformer = TransformerFactory.getTransformerInstance(ucTransformer);

                if (transformer != null)
                {
                    String linkForm = getUnstructuredContentForm();

                    // obtain references to objects indicated in the content.
                    ret = transformer.getReferencedManagedObjects(linkForm, contentString);
                }
            }
        }
        return ret;
    }

    /**
     * Method getLinkedManagedObjects.
     * 
     * @param mo
     * @param add
     * @param value
     * @return List<ManagedObjectVCMRef>
     * @throws ApplicationException
     * @throws ValidationException
     * @see com.garderen.as.client.common.adhoc.ILinkingWidget#getLinkedManagedObjects(com.garderen.as.client.javabean.ManagedObject,
     *      com.garderen.as.client.common.AttributeDefinitionData,
     *      java.lang.Object)
     */
    public List<ManagedObjectVCMRef> getLinkedManagedObjects(ManagedObject mo, AttributeDefinitionData add, Object value)
            throws ApplicationException, ValidationException
    {
        // Same guards as getReferencedManagedObjects, but asks the transformer for links rather
        // than references.
        List<ManagedObjectVCMRef> ret = new ArrayList<ManagedObjectVCMRef>();
        if (mo != null && add != null && value != null)
        {
            String contentString = null;
            if (String.class.isInstance(value))
            {
                contentString = (String) value;
            }

            if (contentString != null)
            {

                // for UC we now have a concrete transformer designated IN the
                // widget.
                // this should be used to find the ITransformer
                String ucTransformer = getUnstructuredContentTransformer();
                ITransformer transformer = TransformerFactory.getTransformerInstance(ucTransformer);

                if (transformer != null)
                {
                    String linkForm = getUnstructuredContentForm();

                    // obtain links to objects indicated in the content.
                    ret = transformer.getLinkedManagedObjects(linkForm, contentString);
                }
            }
        }
        return ret;
    }

    /**
     * Method getReferencedObjectTypes.
     * 
     * @param add
     * @return List<ManagedObjectVCMRef>
     * @throws ApplicationException
     * @throws ValidationException
     * @see com.garderen.as.client.common.adhoc.ILinkingWidget#getReferencedObjectTypes(com.garderen.as.client.common.AttributeDefinitionData)
     */
    public List<ManagedObjectVCMRef> getReferencedObjectTypes(AttributeDefinitionData add) throws ApplicationException,
            ValidationException
    {
        // UC uses a "nested form" and tracks it much the same as a link; thus
        // the implementation same
        // here.
        return getLinkedObjectTypes(add);
    }

    /**
     * Method getLinkedObjectTypes.
     * 
     * @param add
     * @return List<ManagedObjectVCMRef>
     * @throws ApplicationException
     * @throws ValidationException
     * @see com.garderen.as.client.common.adhoc.ILinkingWidget#getLinkedObjectTypes(com.garderen.as.client.common.AttributeDefinitionData)
     */
    public List<ManagedObjectVCMRef> getLinkedObjectTypes(AttributeDefinitionData add) throws ApplicationException,
            ValidationException
    {
        // Holds at most one entry: the nested form's content management id, if a type with that
        // name exists. The attribute definition is not used.
        List<ManagedObjectVCMRef> ret = new ArrayList<ManagedObjectVCMRef>();
        // get the name of the nested form associated with this field (if any)
        String linkForm = getUnstructuredContentForm();
        if (linkForm != null)
        {
            // find the form by name.
            ObjectType ct = ObjectType.findByName(linkForm);
            if (ct != null)
            {
                // add the form's content management id
                ret.add(ct.getContentManagementId());
            }
        }
        return ret;

    }
   
}
