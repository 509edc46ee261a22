/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.common.adhoc;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ManagedObject;

import java.util.List;

/** A widget whose values refer to or link other objects, which the server tracks. */
public interface ILinkingWidget {
    boolean managesAdHocReference(AttributeDefinitionData add) throws ApplicationException, ValidationException;

    List<ManagedObjectVCMRef> getReferencedManagedObjects(ManagedObject mo, AttributeDefinitionData add, Object value)
            throws ApplicationException, ValidationException;

    List<ManagedObjectVCMRef> getLinkedManagedObjects(ManagedObject mo, AttributeDefinitionData add, Object value)
            throws ApplicationException, ValidationException;

    List<ManagedObjectVCMRef> getReferencedObjectTypes(AttributeDefinitionData add) throws ApplicationException,
            ValidationException;

    List<ManagedObjectVCMRef> getLinkedObjectTypes(AttributeDefinitionData add) throws ApplicationException,
            ValidationException;
}
