/*
 * Stand-in of the content-management server's API (com.garderen.ext.link.transformer):
 * turns the text of unstructured content into the XML of a content type's attributes, and
 * finds the objects that text refers to.
 */
package com.garderen.ext.link.transformer;

import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;

import java.util.List;

public interface ITransformer
{
	/** The content as a root element of {@code <attr name="..">value</attr>} of the type ctName; "" when empty. */
	String toXml(String ctName, String content) throws ApplicationException, ValidationException;

	/** The objects whose ids the content holds (the values of the form ctName). */
	List<ManagedObjectVCMRef> getReferencedManagedObjects(String ctName, String content)
		throws ApplicationException, ValidationException;

	/** The objects the content links to. */
	List<ManagedObjectVCMRef> getLinkedManagedObjects(String ctName, String content)
		throws ApplicationException, ValidationException;
}
