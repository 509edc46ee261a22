package com.garderen.wcm.widgets.wcmrelator;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.AttributedObject;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;

import java.util.Arrays;

/**
 * 
 * This class takes up the sorting functionality of rows present in the relator.
 * 
 */
public class WCMRelatorRowSorter {

	private static ContextLogger logger = LoggingManager
			.getContextLogger(WCMRelatorRowSorter.class);

	private String orderingColumn;

	/**
	 * Gets the column used for ordering from this object
	 */
	public String getOrderingColumn() {
		return orderingColumn;
	}

	/**
	 * Sets the column used for ordering in this object
	 */
	public void setOrderingColumn(String orderingColumn) {
		this.orderingColumn = orderingColumn;
	}

	/**
	 * Constructs a new instance
	 */
	public WCMRelatorRowSorter(String orderingColumn) {
		this.orderingColumn = orderingColumn;
	}

	/**
	 * Sorts rows.
	 * 
	 * @param rows
	 *            one dimension array of attributes
	 * @return the sorted array
	 * @throws ValidationException
	 * @throws AuthorizationException
	 * @throws ApplicationException
	 */
	public AttributedObject[] sort(AttributedObject[] rows)
			throws ApplicationException, AuthorizationException,
			ValidationException {

		if (logger.isDebugEnabled()) {
			logRows("Before Sorting", rows);
		}

		// short circuit if there are no rows to order
		if (rows == null) {
			logger.debug("not sorting with no rows");
			// A null input is returned as null; an empty array goes on and comes back unchanged.
			return rows;
		}

		// The array returned by removePendingRows replaces the caller's array and is what gets
		// returned, so callers must use the return value rather than the array they passed in.
		rows = WCMRelatorUtil.removePendingRows(rows);
		// Null or zero ordering values are filled in before sorting. The boolean result is
		// ignored, so sorting still runs after a failed repair.
		checkRowsConsistency(rows);

		// sort all if more than one row
		if (rows.length > 1) {
			orderRows(rows);
		}
		if (logger.isDebugEnabled()) {
			logRows("After Sorting", rows);
		}
		return rows;
	}

	/**
	 * Gets the rows related to a given row
	 * 
	 * @param rowData
	 * @param theRelationName
	 * @param ci
	 * @param rowId
	 * @throws ApplicationException
	 */
	public void getRows(WCMRelatorRowData rowData, String theRelationName,
			ContentInstance ci, String rowId) throws ApplicationException {
		
		if (logger.isDebugEnabled()) {
			logger.debug("RelationName=" + theRelationName + ",rowId=" + rowId);
		}
		// If the instance holds rows under this relation they are the children; otherwise the tree
		// is searched for the object that owns the row with rowId.
		AttributedObject[] rows = ci.getRelations(theRelationName);
		if (rows != null) {
			rowData.setChildren(rows);
		} else {
			getBrothers(rowData, theRelationName, ci, rowId);
		}
	}

	/**
	 * Gets brothers of a given ContentInstance
	 * 
	 * @param rowData
	 * @param theRelationName
	 * @param ao
	 * @param RowId
	 * @throws ApplicationException
	 */
	public void getBrothers(WCMRelatorRowData rowData,
			String theRelationName, ContentInstance ao, String RowId)
			throws ApplicationException {

		// Searches depth first through every related object. The break only ends the inner loop,
		// so later relation names are still inspected.
		for (int i = 0; i < ao.getRelationNames().length; i++) {
			String currRelationName = ao.getRelationNames()[i];
			if (logger.isDebugEnabled()) {
				logger.debug("Inspecting instances of " + currRelationName);
			}
			AttributedObject[] currArray = ao
					.getRelations(currRelationName);
			if (currArray != null) {
				for (int j = 0; j < currArray.length; j++) {
					AttributedObject currAttributedObject = currArray[j];
					getBrothers(rowData, theRelationName,
							currAttributedObject, RowId);
					if (rowData.getFather() != null) {
						break;
					}
				}
			}
		}
	}

	/**
	 * Gets brothers of a given attributed Object
	 * 
	 * @param rowData
	 * @param theRelationName
	 * @param ao
	 * @param RowId
	 * @throws ApplicationException
	 */
	public void getBrothers(WCMRelatorRowData rowData,
			String theRelationName, AttributedObject ao, String RowId)
			throws ApplicationException {
		// A match needs both the wanted relation name and a related row whose relation id equals
		// RowId; then ao is the father.
		int i = 0;
		while (i < ao.getRelationNames().length) {
			boolean found = false;
			String currRelationName = ao.getRelationNames()[i];
			if (logger.isDebugEnabled()) {
				logger.debug("Inspecting instances of " + currRelationName);
			}
			AttributedObject[] currArray = ao
					.getRelations(currRelationName);
			if (currArray != null) {
				if (currRelationName.equals(theRelationName)) {
					for (int j = 0; j < currArray.length; j++) {
						AttributedObject currAttributedObject = currArray[j];
						// Every related object must have a relation id, since its id is compared
						// directly.
						String currId = currAttributedObject.getRelationId()
								.getId();
						if (currId.equals(RowId)) {
							found = true;
							break;
						}
					}
				}
			}
			// Without a match here, every row of this relation is searched recursively, including
			// rows under the wanted relation name.
			if (!found) {
				if (currArray != null) {
					for (int j = 0; j < currArray.length; j++) {
						AttributedObject currAttributedObject = currArray[j];
						getBrothers(rowData, theRelationName,
								currAttributedObject, RowId);
						if (rowData.getFather() != null) {
							break;
						}
					}
				}
				// The index only advances on this path; the found path always breaks, so the loop
				// cannot repeat a name.
				i++;
				continue;
			}
			if (logger.isDebugEnabled()) {
				logger.debug("found");
			}
			rowData.setFather(ao);
			// The children are the whole sibling array, including the row with RowId itself.
			rowData.setChildren(currArray);
			break;
		}
	}

	/**
	 * Moves a given row upwards or downward
	 * 
	 * @param rows
	 * @param rowId
	 * @param direction
	 * @return true if the row was moved
	 */
	public boolean moveRow(AttributedObject[] rows, String rowId,
			String direction) throws ApplicationException {

		// A null direction leaves the rows untouched.
		if (direction == null) {
			return false;
		}

		// Get the index of the given row
		int index = -1;
		// rowId must not be null. If no row matches, index stays -1 and the bounds check below
		// rejects the move.
		for (int i = 0; i < rows.length; i++) {
			AttributedObject row = rows[i];
			String id = row.getRelationId().getId();
			if (rowId.equals(id)) {
				index = i;
				break;
			}
		}
		// With index 2, direction "1" targets 1 and any other value targets 3.
		int indexToSwap = index;
		// "1" moves the row up, anything else moves it down
		if (direction.equals("1")) {
			indexToSwap--;
		} else {
			indexToSwap++;
		}

		// Both indexes must be in the lower or upper bounds
		if (index < 0 || index >= rows.length || indexToSwap < 0
				|| indexToSwap >= rows.length) {
			if (logger.isDebugEnabled()) {
				logger.debug("Already in one of the upper or lower bounds. "
						+ "index :" + index + ".indexToSwap :" + indexToSwap
						+ ".size :" + rows.length);
			}
			return false;
		}

		// Both indexes must be different
		if (index == indexToSwap) {
			return false;
		}

		if (logger.isDebugEnabled()) {
			logger.debug("Preparing to swap.");
		}

		// Simply swap rows' attributes
		AttributeData adIndex = rows[index]
				.getAttribute(getOrderingColumn());

		// Swap rows' attributes
		AttributeData adIndexToSwap = rows[indexToSwap]
				.getAttribute(getOrderingColumn());
		// The ordering values are exchanged and the array slots are swapped too, so array order
		// matches ordering values. If rows 1 and 2 hold 5 and 6, the row moved up sits at index 1
		// with 5.
		rows[index].setAttribute(adIndexToSwap);
		rows[indexToSwap].setAttribute(adIndex);
		if (logger.isDebugEnabled()) {
			logger.debug("Swapped IndexOrder " + adIndex.getValue()
					+ " with IndexToSwapOrder " + adIndexToSwap.getValue());
		}
		AttributedObject temp = rows[index];
		rows[index] = rows[indexToSwap];
		rows[indexToSwap] = temp;
		if (logger.isDebugEnabled()) {
			logger.debug("Swapped row " + index + " with row " + indexToSwap);
		}
		return true;
	}

	/**
	 * Gives rows without an ordering value (null or 0) a new value above the
	 * current maximum.
	 * 
	 * @return false if an ApplicationException occurred, true otherwise
	 */
	protected boolean checkRowsConsistency(AttributedObject[] rows) {
		try {
			int index = 0;
			// The maximum is read once, then raised per repaired row. With a maximum of 7 and two
			// empty rows, they get 8 and 9 in array order.
			int maxOrderingValue = getMaxOrderingValue(rows);
			while (index < rows.length) {
				// Only ApplicationException is caught; a non-Integer value makes this cast throw
				// out of the method.
				Integer currentValue = ((Integer) rows[index]
						.getAttributeValue(getOrderingColumn()));
				if (currentValue == null || (currentValue.intValue() == 0)) {
					if (logger.isDebugEnabled()) {
						logger.debug("Setting row with index :" + index
								+ " from ordering value " + currentValue
								+ " to ordering value " + (maxOrderingValue + 1));
					}
					AttributeData ad = rows[index]
							.getAttribute(getOrderingColumn());
					ad.setValue(new Integer(++maxOrderingValue));
					rows[index].setAttribute(ad);
				}
				index++;
			}
			return true;
		} catch (ApplicationException ae) {
			if (logger.isDebugEnabled()) {
				logger.debug("ApplicationException checking rows consistency.");
			}
			// Rows repaired before the exception keep their new values.
			return false;
		}
	}

	/**
	 * Gets the maximum ordering value
	 * 
	 * @param rows
	 * @throws ApplicationException
	 * @return the maximum ordering value, or 0 if there is none
	 */
	protected int getMaxOrderingValue(AttributedObject[] rows)
			throws ApplicationException {
		// Starting at 0 means an empty array, all-null values or only negative values give 0, so
		// the first repaired row gets 1.
		int max = 0;
		for (int x = 0; x < rows.length; x++) {
			Integer maxValue = (Integer) rows[x]
					.getAttributeValue(getOrderingColumn());
			if (maxValue != null) {
				if (maxValue.intValue() > max) {
					max = maxValue;
				}
			}
		}
		if (logger.isDebugEnabled()) {
			logger.debug("max = " + max);
		}
		return max;
	}

	/**
	 * Displays a very detailed rows
	 * 
	 * @param str
	 * @param rows
	 */
	protected void logRows(String str, AttributedObject[] rows) {
		logger.debug("Begin " + str);
		// Any failure while logging is caught and logged, so debug output cannot break sorting.
		try {
			int i = 0;
			while (i < rows.length) {
				AttributeData[] ads = rows[i].getRelationKeyAttributes();
				// Without relation key attributes the summary line is skipped, but every attribute
				// is still listed.
				if (ads.length > 0) {
					AttributeData ad = ads[0];
					String name = ad.getName();
					logger.debug("rows[:" + i + "]:"
							+ rows[i].getAttributeValue(name) + " order "
							+ rows[i].getAttributeValue(getOrderingColumn()));
				}
				AttributeData[] attrs = rows[i].getAttributes();
				int j = 0;
				while (j < attrs.length) {
					logger.debug(attrs[j].getName() + " --> "
							+ attrs[j].getValue());
					j++;
				}
				i++;
			}
		} catch (Exception e) {
			logger.debug("logRows(" + e.getClass().getName() + ")="
					+ e.getMessage());
		}
		logger.debug("End " + str);
	}

	protected boolean orderRows(AttributedObject[] rows) {
		// This sorts the given array in place. Arrays.sort on objects is stable, so rows the
		// comparator rates equal keep their relative order.
		Arrays.sort(rows, new OrderingRelatorComparator(
				getOrderingColumn()));
		return true;
	}

}
