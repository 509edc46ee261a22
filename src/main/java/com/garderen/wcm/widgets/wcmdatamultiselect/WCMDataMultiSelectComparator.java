package com.garderen.wcm.widgets.wcmdatamultiselect;

import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;

import java.util.Comparator;

import org.w3c.dom.Node;

/**
 * 
 * Orders DOM nodes by the text value of their second child node.
 *
 */
public class WCMDataMultiSelectComparator implements Comparator
{
 	private static ContextLogger logger = LoggingManager.getContextLogger(com.garderen.wcm.widgets.wcmdatamultiselect.WCMDataMultiSelectComparator.class);

  /**
   * Method compare
   * Compares two nodes by the string value of their second child node.
   * @param Object o1 and o2 are instances of Node
   * @return a negative integer, zero or a positive integer as the first value is less than, equal to or greater than the second
   */
  public int compare(Object o1, Object o2)
  {
    // Each node needs a second child whose first child has a non-null value; otherwise a
    // NullPointerException is thrown.
    if(o1 instanceof Node && o2 instanceof Node)
    {
      Node ao1 = (Node)o1;
      Node ao2 = (Node)o2;

      String firstValue = "";
      String secondValue = "";
      firstValue = ao1.getChildNodes().item(1).getFirstChild().getNodeValue();
      secondValue = ao2.getChildNodes().item(1).getFirstChild().getNodeValue();
      if(logger.isDebugEnabled())
      {
        logger.debug("Comparing " + firstValue + " to " + secondValue);
      }
      // The ordering is case-sensitive String order, so "B" sorts before "a".
      return firstValue.compareTo(secondValue);
    }
    else
    {
      // Non-Node arguments are rejected; the message names only the first argument's class.
      throw new RuntimeException("OrderingContentRelatorComparator: Trying to compare objects of class :" + o1.getClass().getName() + ".They should be NodeList");
    }
  }
}
