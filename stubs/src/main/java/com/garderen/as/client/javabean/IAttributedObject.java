/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.javabean;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.exception.ApplicationException;

/** An object holding attribute values. */
public interface IAttributedObject {
    AttributeData[] getAttributes() throws ApplicationException;

    AttributeData getAttribute(String name) throws ApplicationException;

    void setAttribute(AttributeData data);

    Object getAttributeValue(String name);

    void setAttributeValue(String name, Object value);
}
