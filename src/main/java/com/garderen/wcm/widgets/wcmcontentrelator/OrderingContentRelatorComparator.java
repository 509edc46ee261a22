package com.garderen.wcm.widgets.wcmcontentrelator;

import com.garderen.as.client.common.DataType;
import com.garderen.as.ui.common.selectors.datetime.DateSelectorUtil;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import org.w3c.dom.Node;

/**
 * This class is used to order the results of the query using a
 * class implements comparator interface
 */
public class OrderingContentRelatorComparator implements Comparator
{
    
   private static ContextLogger logger = LoggingManager.getContextLogger(OrderingContentRelatorComparator.class);    
   /**
    * Zero-based position of the child node that holds the ordering column's value.
    */
   private int orderingColumnInd;
   private DataType orderingColDataType;
   private Locale locale;

  /**
   * This Method sets the Ordering column and Column Data Type
   * 
   * @param orderingColumnInd
   * @param orderingColDataType
   * @param locale
   */
   public OrderingContentRelatorComparator(int orderingColumnInd, DataType orderingColDataType, Locale locale)
  {
      this.orderingColumnInd = orderingColumnInd;
      this.orderingColDataType = orderingColDataType;
      this.locale = locale;
  }

  /**
   * This Method Implements the compare method of Comparator interface.
   * Objects must be of Node class
   * 
   * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
   */
  public int compare(Object o1, Object o2)
  {
      // Stays 0 if the comparison fails, so such a pair is treated as equal.
      int result = 0;
      try
      {
          // Both arguments must be DOM Nodes, each holding one child node per column.
          if (o1 instanceof Node && o2 instanceof Node)
          {
              Node ao1 = (Node) o1;
              Node ao2 = (Node) o2;
              String strvalue1 = null;
              String strvalue2 = null;

              // A missing child, a child with no first child, or a null node value all yield an
              // empty string.
              if (ao1.getChildNodes().item(this.orderingColumnInd) != null
                      && ao1.getChildNodes().item(this.orderingColumnInd).getFirstChild() != null){
                	  strvalue1 = ao1.getChildNodes().item(this.orderingColumnInd).getFirstChild().getNodeValue();
                	  if(strvalue1 != null) {
                	        // Only the text after the first comma is compared, so "3,Beta"
                	        // compares as "Beta" and "a,b,c" as "b,c".
                	        if (strvalue1.indexOf(",")>-1) {
                	           strvalue1 = strvalue1.substring(strvalue1.indexOf(",")+1);
                	        }
                	  } else {
                		  strvalue1 = ""; 
                	  }
                   } else {
                   strvalue1 = "";
                   }            

              // Same extraction as for the first node.
              if (ao2.getChildNodes().item(this.orderingColumnInd) != null
                      && ao2.getChildNodes().item(this.orderingColumnInd).getFirstChild() != null){
                	  strvalue2 = ao2.getChildNodes().item(this.orderingColumnInd).getFirstChild().getNodeValue();  
                	  if(strvalue2 != null) {
                	        if (strvalue2.indexOf(",")>-1) {
                	           strvalue2 = strvalue2.substring(strvalue2.indexOf(",")+1);
                	        }
                	  } else {
                		  strvalue2 = "";
                	  }
                   } else {
                   strvalue2 = "";
                   }
              if (logger.isDebugEnabled())
              {
                  logger.debug("Comparing " + strvalue1 + " to " + strvalue2
                          + " for Data type " + orderingColDataType.getDisplayName());
              }
              // compares for primitive native info types integer, double and
              // decimals
              if (orderingColDataType.isInt() || orderingColDataType.isNumerical()
                      || orderingColDataType.isDecimal())
              {
                  // Integer, numerical and decimal columns are all compared as Double values, so
                  // "10" sorts after "9", unlike in string order.
                  Double value1 = null;
                  Double value2 = null;
                  try
                  {
                      value1 = new Double(strvalue1);
                  }
                  catch (NumberFormatException exce)
                  {
                      // No need to log error
                      // caue it will only
                      // fill in the log file unnecessarily
                      // for non numeric data passed. It is OK to catch this
                      // error and set the minimum value for further
                      // comparison
                      value1 = new Double(Double.MIN_VALUE);
                  }

                  try
                  {
                      value2 = new Double(strvalue2);
                  }
                  catch (NumberFormatException exce)
                  {
                      // No need to log error
                      // caue it will only
                      // fill in the log file unnecessarily for non numeric
                      // data passed. It is OK to catch this
                      // error and set the minimum value for further
                      // comparison
                      value2 = new Double(Double.MIN_VALUE);
                  }             
                  // Two values that both failed to parse get the same fallback and compare as
                  // equal.
                  result = value1.compareTo(value2);

              } else if (orderingColDataType.isDate())
              {

                  Date value1 = null;
                  Date value2 = null;
                  // Default initial date
                  Date initDate = new Date(0);
                  DateFormat formatter;

                  // A null locale falls back to the JVM default locale for the date pattern.
                  if (locale != null)
                  {
                      formatter = DateSelectorUtil.getDateFormat(locale);

                  }
                  else
                  {
                      formatter = DateSelectorUtil.getDateFormat(Locale.getDefault());

                  }
                  // dates with default initial date for comparison purposes
                  try
                  {
                      // Empty or unparseable dates fall back to the epoch, new Date(0), so they
                      // compare equal to each other.
                      value1 = formatter.parse(strvalue1);
                  }
                  catch (ParseException exce)
                  {
                      value1 = initDate;
                  }
                  try
                  {
                      value2 = formatter.parse(strvalue2);
                  }
                  catch (ParseException exce)
                  {
                      value2 = initDate;
                  }

                  result = value1.compareTo(value2);
              }
              else
              {
                  if (strvalue1 == null)
                  {
                      strvalue1 = "";
                  }
                  if (strvalue2 == null)
                  {
                      strvalue2 = "";
                  }
                  // Other data types use case-sensitive lexicographic String order, for example
                  // "Zeta" sorts before "alpha".
                  result = strvalue1.compareTo(strvalue2);
              }

          }
          else
          {
              throw new RuntimeException(
                      "OrderingContentRelatorComparator: Trying to compare objects of class :"
                              + o1.getClass().getName() + ".They should be AttributedObject");

          }
      }
      catch (Exception ae)
      {

          // Any exception caught here leaves result at 0, and a message is logged only when debug
          // logging is enabled.
          if (logger.isDebugEnabled())
          {
              logger.debug("ApplicationException comparing " + o1 + " to "
                      + o2);

          }

      }

      return result;
  }
}
