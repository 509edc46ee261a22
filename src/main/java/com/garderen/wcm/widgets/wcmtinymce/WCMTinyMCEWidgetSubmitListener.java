/*
 * Turns submitted editor text into the value to persist. It strips script CDATA comment markers,
 * then picks one of three forms from the attribute's data type and the managed object's class: a
 * raw UTF-8 byte array, a StreamOps upload, or the base conversion.
 */
package com.garderen.wcm.widgets.wcmtinymce;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.Site;
import com.garderen.as.client.javabean.StaticFile;
import com.garderen.as.client.javabean.StreamOps;
import com.garderen.as.ui.common.widgets.IWidget;
import com.garderen.as.ui.common.widgets.WidgetSubmitEvent;
import com.garderen.wcm.widgets.base.WCMBaseSubmitListener;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;

public class WCMTinyMCEWidgetSubmitListener extends WCMBaseSubmitListener {

	private static final long serialVersionUID = 1722974392809683306L;
	
	/** 
	 * This method converts the String value into its database equivalent
	 * object
	 */
	@Override
	protected Object convertStringValue(WidgetSubmitEvent evt, String value) throws AuthorizationException, ApplicationException, ValidationException {
		// A null input is returned as null without any conversion.
		Object ret = null;
		
		if(value != null) {
			// Removes "// <![CDATA[" and turns "// ]]></script>" into "</script>". For example
			// "<script>// <![CDATA[x// ]]></script>" becomes "<script>x</script>".
			value = value.replaceAll("// <\\!\\[CDATA\\[", "").replaceAll("// \\]\\]></script>", "</script>");
			IWidget widget = evt.getWidget();
			AttributeDefinitionData data = widget.getAttributeDefinitionData();
			// Only extensible BLOB attributes take the byte paths; everything else uses the base
			// conversion.
			if(data.getDataType().isBLOB() && data.isExtensible()) {
				ManagedObject mo = evt.getManagedObject();
				// For these four object classes the value is stored as a plain UTF-8 byte array.
				if (mo instanceof Channel || mo instanceof ContentType || mo instanceof StaticFile || mo instanceof Site) {
					try {
						ret = value.getBytes("UTF-8");
					} catch (UnsupportedEncodingException e) {
						throw ApplicationException.getOne(this,e);
					}
				} else {
					ByteArrayInputStream bais = null;
					
					try {
						bais = new ByteArrayInputStream(value.getBytes("UTF-8"));
					} catch (UnsupportedEncodingException e) {
						throw ApplicationException.getOne(this,e);
					}
			
					// Other managed objects get the bytes wrapped in a StreamOps upload instead of
					// a raw array.
					StreamOps so = new StreamOps();
				
					so.uploadStream(bais);
					ret = so;
				}
			} else {
				// The base conversion receives the already cleaned string.
				ret = super.convertStringValue(evt, value);
			}
		}
		
		return ret;
	}
}
