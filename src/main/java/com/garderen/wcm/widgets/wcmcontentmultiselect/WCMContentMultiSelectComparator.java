/*
 * Orders DOM nodes by the text of each node's second child, compared as strings. Any argument that
 * is not a Node throws a RuntimeException.
 */
package com.garderen.wcm.widgets.wcmcontentmultiselect;

import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;

import java.util.Comparator;

import org.w3c.dom.Node;

/**
 * This class provides comparator method.
 */

public class WCMContentMultiSelectComparator implements Comparator
{
	private static ContextLogger logger = LoggingManager.getContextLogger(WCMContentMultiSelectComparator.class);

	public int compare(Object o1, Object o2) 
	{
		if (o1 instanceof Node && o2 instanceof Node)
		{
			Node ao1 = (Node) o1;
			Node ao2 = (Node) o2;

			String firstValue = "";
			String secondValue = "";
			
			// compare the text values of the second child nodes
			firstValue = ao1.getChildNodes().item(1).getFirstChild().getNodeValue();
			// Text nodes holding whitespace are children too, so item(1) can be an element that
			// follows such text. A node with fewer than two children, or whose second child has no
			// child of its own, causes a NullPointerException.
			secondValue = ao2.getChildNodes().item(1).getFirstChild().getNodeValue();
			
			if (logger.isDebugEnabled())
				logger.debug("Comparing " + firstValue + " to " + secondValue);				
			// The comparison is case-sensitive, so "B" sorts before "a".
			return firstValue.compareTo(secondValue);
		}
		
		// The message says NodeList, but the check above requires Node.
		throw new RuntimeException("OrderingContentRelatorComparator: Trying to compare objects " +
			"of class :" + o1.getClass().getName() + ".They should be NodeList");
	}	
}
