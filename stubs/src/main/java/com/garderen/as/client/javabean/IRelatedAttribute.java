/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.javabean;

import com.garderen.as.client.common.AppObjectId;
import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.exception.ApplicationException;

/** An attributed object with rows of child relations. */
public interface IRelatedAttribute extends IAttributedObject {
    AttributedObject[] getRelations(String relationName);

    void setRelations(String relationName, AttributedObject[] rows);

    String[] getRelationNames();

    AttributedObject getRelationInstance(AppObjectId rowId);

    AttributeData[] getRelationKeyAttributes() throws ApplicationException;
}
