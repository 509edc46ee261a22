/*
 * Orders relation entries for display by the value of one ordering attribute, accepting either
 * pairs of AttributedObject or pairs of DOM Node rows. Attributed objects are compared by a named
 * attribute set through the single-argument constructor, and the value is read as Integer or
 * String depending on the attribute's type code, which is also cached in the dataType field. Node
 * rows are compared by the text of a child at a column index given to the three-argument
 * constructor. That text is parsed as a number, parsed as a locale date or compared as plain text,
 * according to the column's DataType. Each constructor fills only the fields read by one of these
 * two paths.
 */
package com.garderen.wcm.widgets.wcmrelator;

import com.garderen.as.client.common.DataType;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.AttributedObject;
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
 * this is used to display a list of relations in sorted order based on the attribute ordering
 */
class OrderingRelatorComparator implements Comparator {

  private static ContextLogger logger = LoggingManager.getContextLogger(OrderingRelatorComparator.class);

  /**
   * Attribute name looked up on both AttributedObjects; set only by the single-argument
   * constructor.
   */
  String orderingColumn;

  /**
   * ctor
   * @param orderingColumn the column being ordered
   */

  public OrderingRelatorComparator(String orderingColumn)
  {
    this.orderingColumn = orderingColumn;
  }


  /**
   * constructor.
   * @param orderingColumnInd column index for the column that determines ordering
   * @param orderingColDataType datatype of the column used for ordering
   * @param userlocale preferred locale of the user
   */
  public OrderingRelatorComparator(int orderingColumnInd, DataType orderingColDataType, Locale userlocale)
  {
    this.orderingColumnInd = orderingColumnInd;
    this.orderingColDataType = orderingColDataType;
    setLocale(userlocale);
  }


  /**
   * compares 2 relations and returns an integer indicating their relative ordering
   * @param o1
   * @param o2
   * @return int
   */
 public int compare(Object o1, Object o2)
 {
  // Stays -1 when an AttributedObject's type code is neither 3 nor 1, so such pairs report the
  // first object as smaller.
  int returnValue=-1;

  try
  {
    if( (o1 instanceof AttributedObject) && (o2 instanceof AttributedObject) ) {
      AttributedObject ao1 = (AttributedObject)o1;
      AttributedObject ao2 = (AttributedObject)o2;

        // The type code comes from the first object only and is stored in the shared dataType
        // field, so it changes with every AttributedObject comparison.
        dataType = ao1.getAttribute(orderingColumn).getDataType().getValue();
        if(dataType == 3){
            Integer order1 = (Integer)ao1.getAttributeValue(orderingColumn);
            Integer order2 = (Integer)ao2.getAttributeValue(orderingColumn);
            if( logger.isDebugEnabled() ) {
              logger.debug("Comparing " + order1 + " to " + order2);
            }

            // A missing order counts as 0, so it sorts together with entries whose order is 0,
            // after negative and before positive orders.
            if (order1 == null)
              order1 = new Integer(0);
            if (order2 == null)
              order2 = new Integer(0);

            // The subtraction gives the sign of the difference; for example, orders 2 and 5 give
            // -3, which places the first entry earlier.
            returnValue = order1.intValue() - order2.intValue();
        }

        if(dataType == 1){
            String order1 = (String)ao1.getAttributeValue(orderingColumn);
            String order2 = (String)ao2.getAttributeValue(orderingColumn);
            if( logger.isDebugEnabled() ) {
              logger.debug("Comparing " + order1 + " to " + order2);
            }
            // Missing strings count as empty, so they sort before any non-empty value.
            if (order1 == null)
              order1 = "";
            if (order2 == null)
              order2 = "";
            returnValue = order1.compareTo(order2);
        }
    }
    else if( (o1 instanceof Node) && (o2 instanceof Node) ) {

      Node ao1=(Node)o1;
      Node ao2=(Node)o2;

      String strvalue1, strvalue2;

      // Both the child at the column index and that child's first child must exist; otherwise the
      // value is treated as empty.
      if(ao1.getChildNodes().item(orderingColumnInd) != null &&
        ao1.getChildNodes().item(orderingColumnInd).getFirstChild() != null ){
            strvalue1=ao1.getChildNodes().item(orderingColumnInd).getFirstChild().getNodeValue();
            if (strvalue1 != null){
                // Only the text after the first comma is kept, for example "12,Apple" becomes
                // "Apple"; a value without a comma is kept whole.
                if(strvalue1.indexOf(",") > -1)
                    strvalue1 = strvalue1.substring(strvalue1.indexOf(",") + 1);
            }
            else
                strvalue1 = "";
      }
      else
       strvalue1 = "";

      if( ao2.getChildNodes().item(orderingColumnInd) != null &&
      ao2.getChildNodes().item(orderingColumnInd).getFirstChild() != null ){
            strvalue2=ao2.getChildNodes().item(orderingColumnInd).getFirstChild().getNodeValue();
            if (strvalue2 != null){
                if(strvalue2.indexOf(",") > -1)
                    strvalue2 = strvalue2.substring(strvalue2.indexOf(",") + 1);
            }
            else
                strvalue2 = "";
      }
      else
            strvalue2 = "";

      if( logger.isDebugEnabled() ) {
        logger.debug("Comparing " + strvalue1 + " to " + strvalue2 +
                                    " for Data type " + orderingColDataType.getDisplayName());
      }

      // Integer, numerical and decimal columns are all compared as doubles.
      if( orderingColDataType.isInt() || orderingColDataType.isNumerical() || orderingColDataType.isDecimal() ) {
        Double value1, value2;
        try {
          value1 = new Double(strvalue1);
        }
        catch( NumberFormatException exce ) {
          // Unparsable text, including an empty value, becomes Double.MIN_VALUE, the smallest
          // positive double, so it sorts after zero and negatives and before larger positive
          // numbers.
          value1 = new Double( Double.MIN_VALUE );
        }
        try {
          value2 = new Double(strvalue2);
        }
        catch( NumberFormatException exce ) {
          value2 = new Double( Double.MIN_VALUE );
        }
        returnValue = value1.compareTo(value2);
      }
      else if( orderingColDataType.isDate() ) {

        Date value1, value2;
        // Unparsable dates fall back to the epoch (time 0), so they sort before any later parsed
        // date.
        Date initDate = new Date( 0 );//1970

        DateFormat formatter;
        // The date format follows the locale given to the constructor, or the JVM default locale
        // when none was given.
        if(locale!=null)
            formatter =  DateSelectorUtil.getDateFormat(locale);
        else
            formatter =  DateSelectorUtil.getDateFormat(Locale.getDefault());

        try {
          value1 = formatter.parse( strvalue1 );
        }
        catch( ParseException exce ) {
          value1 = initDate;
        }
        try {
          value2 = formatter.parse( strvalue2 );
        }
        catch( ParseException exce ) {
          value2 = initDate;
        }
        returnValue = value1.compareTo( value2 );
      }
      else{
        // A second comma strip runs here, so text such as "a,b,c", already cut to "b,c" above,
        // ends up as "c" for plain text columns.
        if(strvalue1.indexOf(",") > -1)
            strvalue1 = strvalue1.substring(strvalue1.indexOf(",") + 1);

        if(strvalue2.indexOf(",") > -1){
            strvalue2 = strvalue2.substring(strvalue2.indexOf(",") + 1);
        }
        if (strvalue1 == null)
         strvalue1 = "";
        if (strvalue2 == null)
         strvalue2 = "";
        returnValue = strvalue1.compareTo(strvalue2);
      }
    }
    else {
      // Mixed pairs, or pairs of any other class, are rejected with an unchecked exception rather
      // than ordered.
      throw new RuntimeException("OrderingRelatorComparator: Trying to compare objects of class :" +
        o1.getClass().getName() + ".They should be AttributedObject");
      }
    }
    catch( ApplicationException ae ) {
      if (logger.isInfoEnabled()) {
        logger.info("Error comparing "+o1+" to "+o2);
      }
      // An ApplicationException while reading attributes is logged at info level, and the pair
      // then counts as equal.
      return 0;
    }
    return returnValue;
  }

  public int getDataType(){
    return dataType;
  }

  public void setDataType(int dataType){
    this.dataType = dataType;
  }

  private void setLocale(Locale locale){
    this.locale = locale;
  }

  /**
   * Holds the type code read during the latest AttributedObject comparison; getDataType reports 3
   * before any comparison has run.
   */
  int dataType = 3;
  private int orderingColumnInd;
  /**
   * DataType of the Node column; set only by the three-argument constructor and consulted on every
   * Node comparison.
   */
  private DataType orderingColDataType;
  private Locale locale;
}
