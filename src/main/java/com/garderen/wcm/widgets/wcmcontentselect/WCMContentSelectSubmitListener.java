/*
 * Captures a content select widget's submitted value and later writes it to the attributed object,
 * converted according to the widget's id type. On submit, an id saved in the session under the
 * widget's upload key replaces the posted value, the key is cleared, empty strings become null,
 * and the base listener still runs. When populating, a PK id type turns a content id into a
 * primary key if its content type has key attributes. A PP id type turns it into a static file's
 * placement path, and any other id type keeps it as is.
 */
package com.garderen.wcm.widgets.wcmcontentselect;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ASErrorCode;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.IAttributedObject;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.StaticFile;
import com.garderen.as.ui.common.UiCommonMsg;
import com.garderen.as.ui.common.util.managedobject.ContentUtils;
import com.garderen.as.ui.common.util.session.VgnSession;
import com.garderen.as.ui.common.util.session.VgnSessionMgr;
import com.garderen.as.ui.common.widgets.FileTransformingWidget;
import com.garderen.as.ui.common.widgets.IWidget;
import com.garderen.as.ui.common.widgets.WidgetSubmitEvent;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.MsgObject;
import com.garderen.wcm.widgets.base.WCMBaseSubmitListener;

import javax.servlet.http.HttpServletRequest;

public class WCMContentSelectSubmitListener extends WCMBaseSubmitListener {

	private static ContextLogger logger = LoggingManager
			.getContextLogger(WCMContentSelectSubmitListener.class);

	@Override
	public void submitPerformed(WidgetSubmitEvent evt)
			throws AuthorizationException, ApplicationException,
			ValidationException {

		IWidget widget = evt.getWidget();
		HttpServletRequest request = evt.getRequest();		
		String paramId = widget.getFormName();	
		// Nothing is set on the event when the form did not carry this widget's parameter; in that
		// case only the base listener runs.
		if (widgetValueWasSubmitted(request, paramId)) {
			String strValue = request.getParameter(paramId);
			String sessionKey = FileTransformingWidget
					.getUploadSessionKey(widget.getFormName());				
			// getSession(false) never creates a session, so when there is no HTTP session the
			// stored-object lookup is skipped.
			if (request != null && request.getSession(false) != null) {
				VgnSessionMgr.setupActiveSession(request);
				VgnSession session = VgnSessionMgr.getSession(request, false);
				if (session == null) {
					MsgObject mo = UiCommonMsg
							.getMsgObject("43");
					throw ValidationException.getOne(
							ASErrorCode.INVALID_SESSION, this, mo);
				}
				// an object newly created from the widget takes precedence over the submitted value
				String newlyCreatdObject = (String) session
						.getAttribute(sessionKey);
				if (newlyCreatdObject != null && !"".equals(newlyCreatdObject))strValue = newlyCreatdObject;
				// Removed right after reading so that a later submit cannot pick up the same
				// created object again.
				session.removeAttribute(sessionKey);
			}
			// An empty submission becomes null, so clearing the selection clears the attribute.
			Object value = null;
			if (strValue != null && !strValue.equals(""))
				value = strValue;
			evt.setValue(value);
			evt.setValueSubmitted(true);
		}
		super.submitPerformed(evt);
	}

	public void populateInstance(WidgetSubmitEvent evt)
			throws AuthorizationException, ApplicationException,
			ValidationException {
		IWidget widget = evt.getWidget();
		IAttributedObject ao = evt.getAttributedObject();
		Object value = evt.getValue();
		AttributeDefinitionData data = widget.getAttributeDefinitionData();
		if (logger.isDebugEnabled())
			logger.debug("WCMContentSelectSubmitListener:: Initial value got is " + (value != null ? value.toString() : "null"));
		WCMContentSelectWidget contentSelectWidget = (WCMContentSelectWidget) ((WCMContentSelectTransformingWidget) widget)
				.getContentSelectWidget();
		if (contentSelectWidget.getIdType().equalsIgnoreCase(
				ContentSelectDef.PK)
				&& value != null) {
			String ctId = ((WCMContentSelectWidget) contentSelectWidget)
					.getObjectType();
			// Only a type id of 40 characters after trimming is looked up. For any other length,
			// the content id is stored unchanged.
			if (ctId != null && ctId.trim().length() == 40) {
				ContentType ct = (ContentType) com.garderen.as.client.javabean.ContentType
						.findByContentManagementId(new ManagedObjectVCMRef(
								ctId), RequestParameters
								.getImmutableInstanceTopRelationOnly());
				// When the content type has no key attribute definitions, the content id itself
				// stays the value.
				if (ct != null
						&& ct.getData().getKeyAttributeDefinitions().length > 0) {
					value = ContentUtils
							.getPrimaryKeyForVcmId((String) value);
				}
			}
		}else if(contentSelectWidget.getIdType().equalsIgnoreCase(ContentSelectDef.PLACEMENTPATH)
				&& value!=null){
			String placementPath=null;
			// The submitted value must name a static file; the cast fails for other kinds of
			// managed objects.
			StaticFile sf = (StaticFile)ManagedObject.findByContentManagementId(new ManagedObjectVCMRef((String)value));
			placementPath = sf.getPlacementPath();
			value = placementPath;
		} 
		ao.setAttributeValue(data.getName(),value);
	}
}
