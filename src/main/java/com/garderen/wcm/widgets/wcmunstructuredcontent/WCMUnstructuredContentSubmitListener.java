/*
 * Converts a submitted widget string into the value stored on a managed object property. For
 * extensible BLOB attributes the string is encoded as UTF-8 and handed over as a raw byte array
 * when the object is a Channel, ContentType, StaticFile or Site, and as a StreamOps upload
 * otherwise. Every other attribute falls back to the base listener's conversion. The transforming
 * widget registers this listener, and its setValue turns byte arrays and BLOB StreamOps back into
 * a string.
 */
package com.garderen.wcm.widgets.wcmunstructuredcontent;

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

public class WCMUnstructuredContentSubmitListener extends WCMBaseSubmitListener
{
	/**
	 * Overridden to return StreamOps for unstructured content (blob), unless in a Channel,
	 * ContentType, StaticFile or Site context...in which case offers it as a byte array.
	 * 
	 * @param evt
	 * @param value
	 * @return StreamOps for use in managed object property.
	 * @throws AuthorizationException
	 * @throws ApplicationException
	 * @throws ValidationException
	 * @see com.garderen.wcm.widgets.base.WCMBaseSubmitListener#convertStringValue(com.garderen.as.ui.common.widgets.WidgetSubmitEvent,
	 *      java.lang.String)
	 */
	protected Object convertStringValue(WidgetSubmitEvent evt, String value) 
	    throws AuthorizationException, ApplicationException, ValidationException 
    {
        Object ret = null;
        // A null submission yields null without reading the widget or calling the base conversion.
        if (value != null)
        {
            IWidget widget = evt.getWidget();
            AttributeDefinitionData data = widget.getAttributeDefinitionData();
            
            // Both conditions must hold; a non-extensible BLOB or an extensible non-BLOB goes to
            // the base conversion below.
            if (data.getDataType().isBLOB() && data.isExtensible())
            {
                ManagedObject mo = evt.getManagedObject();
                
                // CT, CHAN, SF, and SITE contexts get the raw bytes instead of a stream
                if ((mo instanceof Channel) ||
                    (mo instanceof ContentType) || 
                    (mo instanceof StaticFile) ||
                    (mo instanceof Site)) 
                {
                    try 
                    {
                        // The checked encoding exception is rewrapped as ApplicationException to
                        // fit this method's throws clause.
                        ret = value.getBytes("UTF-8");
                    }
                    catch (UnsupportedEncodingException e) 
                    {
                        throw ApplicationException.getOne(this, e);
                    }
                }
                else 
                {
                    ByteArrayInputStream bais = null;
                    try 
                    {
                        // Same UTF-8 encoding as the byte-array branch, so both branches store
                        // identical bytes for the same text.
                        bais = new ByteArrayInputStream(value.getBytes("UTF-8"));
                    }
                    catch (UnsupportedEncodingException e) 
                    {
                        throw ApplicationException.getOne(this, e);
                    }

                    StreamOps so = new StreamOps();
                    // The wrapped stream becomes the property value; for example "abc" uploads
                    // three bytes.
                    so.uploadStream(bais);
                    ret = so;
                }
            }
            else
            {
                ret = super.convertStringValue(evt, value);
            }
        }
        return ret;
    }
}
