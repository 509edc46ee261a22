/*
 * Builds the display data for a relator widget, which shows the related rows of a content instance
 * as a table. getData drives the work. It resolves the related attribute and the parent relation,
 * then buildColumnHeaders, buildColumnMetaData and buildDataRows fill a RelatorData object, a
 * column-metadata XML string and a table XML string. All three apply the isVisible rule and the
 * maxColView cap on visible columns. For "manual" sorting, buildDataRows renumbers and sorts the
 * objects before building. For "ascending" or "descending" sorting, it reparses the table XML and
 * reorders its row nodes. Widget configuration, the ordering column's XML name and its index are
 * each computed on first use and cached in fields.
 */
package com.garderen.wcm.widgets.wcmrelator;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.DataType;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.AttributedObject;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.IRelatedAttribute;
import com.garderen.as.ui.cm.coe.struts.logic.ObjectEditorLogic;
import com.garderen.as.ui.cm.ctm.shared.features.VCMFeatureException;
import com.garderen.as.ui.cm.ctm.shared.util.xml.XMLUtils;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertyUtils;
import com.garderen.as.ui.common.util.JavaScriptUtils;
import com.garderen.as.ui.common.widgets.Column;
import com.garderen.as.ui.common.widgets.RelatorData;
import com.garderen.as.ui.common.widgets.Row;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.VgnLocale;
import com.garderen.wcm.common.msg.WidgetErrorMsg;
import com.garderen.wcm.util.StringUtility;
import com.garderen.wcm.util.VCMUtils;
import com.garderen.wcm.util.XMLHelper;
import com.garderen.wcm.util.widgets.WidgetErrorCode;
import com.garderen.wcm.util.widgets.WidgetUtils;
import com.garderen.wcm.widgets.base.WCMBaseTransformingWidget;
import com.garderen.wcm.widgets.base.WCMBaseWidget;
import com.garderen.wcm.widgets.translator.ILocalizableTranslator;
import com.garderen.wcm.widgets.translator.ITranslator;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The WCMRelatorTransformingWidget object is responsible for creating display XML for the Relator widget.
 *
 */
public class WCMRelatorTransformingWidget extends WCMBaseRelatorTransformingWidget implements WCMRelatorDef {

	/**
	 * The annotation silences the compiler warning for a field that hides an inherited one of the
	 * same name.
	 */
	@SuppressWarnings("hiding")
	private static ContextLogger logger = LoggingManager
			.getContextLogger(WCMRelatorTransformingWidget.class);
	/**
	 * Trimmed, non-empty names from the view column list, each stored as both key and value; stays
	 * null when the list is empty or configuration could not be read.
	 */
	protected Map columnListMap;

	/**
	 * While true, isVisible rejects any attribute whose name equals this widget's own attribute
	 * name, so the relator never lists itself as one of its columns.
	 */
	protected boolean skipRelatorAdd = true;
	/**
	 * Cache filled by getWCMRelatorWidget on its first call.
	 */
	protected WCMRelatorWidget wcmRelatorWidget = null;
	/**
	 * Set by buildTableXML, then replaced by the reordered document when buildDataRows applies
	 * ascending or descending sorting.
	 */
	private String relatorTableXML;
	private String relatorcolumnmetadata;
	/**
	 * Once non-empty, getAttributeXMLName returns this value for any object or column passed to
	 * it.
	 */
	private String orderingColumnXMLName;
	/**
	 * Child position of the ordering column inside each row element, set at most once by
	 * buildTableXML; while it is -1, ascending and descending sorting leave the rows in their
	 * existing order.
	 */
	private int orderingColumnIndex = -1;
	/**
	 * Data type of the ordering column, recorded together with orderingColumnIndex and passed to
	 * the row comparator.
	 */
	private DataType orderingColDataType = null;

	public WCMRelatorTransformingWidget(AttributeDefinitionData data) {
		super(data);

		try {
			// A configuration failure is logged and the constructor completes without throwing,
			// leaving columnListMap null.
			WCMRelatorWidget widget = getWCMRelatorWidget();

			setSupportsNesting(true);
			setNested(isNested());
			// Visible only when nested; initialize applies the same rule again on each request.
			if (isNested()) {
				setVisible(true);
			} else {
				setVisible(false);
			}
			setHorizontal(false);

			String viewColumnList = widget.getViewColumnList();
			if (logger.isDebugEnabled()) {
				logger.debug("viewColumnList=" + viewColumnList);
			}
			if (!WidgetUtils.isEmpty(viewColumnList)) {
				columnListMap = new HashMap();
				// populate the columnListMap from the columnList
				StringTokenizer st = new StringTokenizer(viewColumnList, ",");
				while (st.hasMoreElements()) {
					String col = (String) st.nextElement();
					if (col != null) {
						col = col.trim();
						if (!WidgetUtils.isEmpty(col)) {
							columnListMap.put(col, col);
						}
					}
				}
			}
		} catch (ApplicationException e) {
			logger.error("Exception in WCMRelatorTransformingWidget", e);
		}

	}

	/**
	 * Falls back to true when the relator configuration cannot be read; the data argument is not
	 * consulted.
	 */
	public boolean isNested(AttributeDefinitionData data) {

		try {
			return getRelatorWidget().isNested();
		} catch (ApplicationException e) {
			logger.error("Unable to get the Nested property from the Widget",
					e);
		}

		return true;

	}

	/**
	 * Parses the raw widget data once, wrapped in a <widget> root so it forms a single document,
	 * and caches the result. Any parse or feature failure is logged and rethrown as
	 * ApplicationException, and relatorWidget stays null, so the next call tries again.
	 */
	public WCMBaseRelatorWidget getRelatorWidget() throws ApplicationException {

		if (relatorWidget == null) {
			try {
				String wd = "<widget>" + _data.getWidgetData() + "</widget>";
				Document doc = XMLUtils.parse(wd, false);
				WCMRelatorWidget widget = new WCMRelatorWidget();
				widget.build(doc.getDocumentElement());

				setRelatorWidget(widget);
			} catch (ParserConfigurationException e) {
				logger.error(e);
				throw VCMUtils.getApplicationException(null, e);
			} catch (SAXException e) {
				logger.error(e);
				throw VCMUtils.getApplicationException(null, e);
			} catch (IOException e) {
				logger.error(e);
				throw VCMUtils.getApplicationException(null, e);
			} catch (VCMFeatureException e) {
				logger.error(e);
				throw VCMUtils.getApplicationException(null, e);
			}
		}

		return relatorWidget;
	}

	/**
	 * Keeps the listeners registered by the superclass and adds the relator submit listener after
	 * them.
	 */
	protected void configureSubmitEventListener() {
		super.configureSubmitEventListener();
		addSubmitEventListener(new WCMRelatorSubmitListener());
	}

	public String getProperty(String property, Locale locale)
			throws AuthorizationException, ValidationException,
			ApplicationException {
		// The name is matched ignoring case, and the value is derived from minEntries: a minimum
		// of 1 gives "true" and 0 gives "false". Every other property is answered by the
		// superclass.
		if (property.equalsIgnoreCase("required")) {
			if (getWCMRelatorWidget().getMinEntries().intValue() > 0) {
				return "true";
			} else {
				return "false";
			}
		} else {
			return super.getProperty(property, locale);
		}

	}

	/**
	 * Non-empty XSLT is returned trimmed. If trimming leaves nothing, the superclass value is
	 * fetched again and returned as it was.
	 */
	public String getXSLT() {
		String xslt = null;
		xslt = super.getXSLT();

		if (!WidgetUtils.isEmpty(xslt)) {
			xslt = xslt.trim();
			if (WidgetUtils.isEmpty(xslt)) {
				xslt = super.getXSLT();
			}
		}

		return xslt;
	}

	public void initialize(HttpServletRequest request)
			throws ApplicationException, AuthorizationException,
			ValidationException {

		// The superclass runs first; visibility is then reset from the nesting flag.
		super.initialize(request);
		// the relator is only visible when nested
		if (isNested()) {
			setVisible(true);
		} else {
			setVisible(false);
		}

	}

	public void initializeParameters(Map params, boolean head, Locale locale)
			throws ValidationException, AuthorizationException,
			ApplicationException {

		// These puts run after the superclass fills params, so they override any keys of the same
		// name set there.
		super.initializeParameters(params, head, locale);

		if (isNested()) {
			params.put("nested", Boolean.TRUE.toString());
		} else {
			params.put("nested", Boolean.FALSE.toString());
		}

		// the root node name of the XML payload
		params.put("elemPrefix", "coe_relator_");

		// add required resources
		params.put("addButtonLabel", getAddButtonLabel(locale));
		params.put("editButtonLabel", getEditButtonLabel(locale));
		params.put("removeButtonLabel", getRemoveButtonLabel(locale));

		// Reads the _request field rather than an argument, so _request must be set before this
		// method runs.
		params.put("parentRelationAttrId", getParentRelationAttrId(_request));

		// which action to use when the remove button is clicked
		params.put("removeCmd", "doRelatorRemove");

		// order of rows are maintained based on value of ordering column
		params.put("orderingColumn", getOrderingColumn());

	}

	/**
	 * The value is a column source name; buildTableXML and getAttributeXMLName match it against
	 * AttributeDefinitionData.getColumnSource.
	 */
	public String getOrderingColumn() throws ApplicationException {

		return getWCMRelatorWidget().getOrderingColumn();
	}

	public boolean isSkipRelatorAdd() {
		return this.skipRelatorAdd;
	}

	public void setSkipRelatorAdd(boolean skipRelatorAdd) {
		this.skipRelatorAdd = skipRelatorAdd;
	}

	/**
	 * Built through WCMRelatorWidget.getWidget and cached. A feature failure becomes an
	 * ILLEGAL_STATE ApplicationException and the cache stays null. This cache is separate from
	 * relatorWidget in getRelatorWidget, so two widget objects can be built from the same widget
	 * data.
	 */
	public WCMRelatorWidget getWCMRelatorWidget() throws ApplicationException {

		if (this.wcmRelatorWidget == null) {
			try {
				WCMRelatorWidget widget = (WCMRelatorWidget) WCMRelatorWidget
						.getWidget(_data.getWidgetData());
				setWCMRelatorWidget(widget);
			} catch (VCMFeatureException e) {
				throw WidgetUtils.getApplicationException(
						WidgetErrorCode.ILLEGAL_STATE, this,
						null, e);
			}

		}

		return this.wcmRelatorWidget;
	}

	public void setWCMRelatorWidget(WCMRelatorWidget wcmRelatorWidget) {
		this.wcmRelatorWidget = wcmRelatorWidget;

	}

	/**
	 * The button labels are fixed English text, and the locale argument is ignored.
	 */
	protected String getAddButtonLabel(Locale locale) {
		// add required resources
		return "Add";
	}

	protected String getEditButtonLabel(Locale locale) {
		// add required resources
		return "Edit";
	}

	protected String getRemoveButtonLabel(Locale locale) {
		// add required resources
		return "Remove";
	}

	/**
	 * Returns the parent relation's attribute id
	 */
	public String getParentRelationAttrId(HttpServletRequest request)
			throws ApplicationException {

		// A non-empty request attribute takes precedence. Otherwise the relation id of the content
		// instance's top relation is used, with the property page looked up through _request
		// rather than the request argument.
		String prAttrId = (String) request.getAttribute("parentRelationAttrId");

		if (prAttrId == null || prAttrId.length() == 0) {
			PropertyPage page = PropertyUtils.getPropertyPage(_request);
			ContentInstance ci = (ContentInstance) page
					.getAttribute("vignette.coe.ContentInstance");
			AttributedObject ao = ci.getUserDataTopRelation();
			// fall back to the relation id of the top relation
			prAttrId = ao.getRelationId().getId();
		}

		return prAttrId;
	}

	public String getData() throws AuthorizationException, ValidationException,
			ApplicationException {
		// Steps run in this order: resolve the related attribute, verify it against the parent
		// relation, then build headers, column metadata and rows, then marshal relatedData to XML.
		// The metadata and table XML strings are left in fields for getRelatorColumnMetaData and
		// getRelatorTableXML.
		if (logger.isDebugEnabled()) {
			logger.debug("Generating Relator widget XML");
		}

		RelatorData relatedData = new RelatorData();
		PropertyPage page = PropertyUtils.getPropertyPage(_request);

		IRelatedAttribute relatedAttr = (IRelatedAttribute) _request
				.getAttribute("parentRelationAttr");

		// Without a parent attribute on the request, the content instance stored on the property
		// page serves as the related attribute.
		if (relatedAttr == null) {
			relatedAttr = (IRelatedAttribute) page
					.getAttribute("vignette.coe.ContentInstance");

			if (logger.isDebugEnabled() && page != null) {
				logger.debug("relatedAttr was null. Now the class is"
						+ page.getAttribute("vignette.coe.ContentInstance")
								.getClass().getName());
			}
		} else {
			if (logger.isDebugEnabled() && page != null) {
				logger.debug("relatedAttr was not null. The class is"
						+ page
								.getAttribute("vignette.coe.ContentInstance")
								.getClass().getName());
			}
		}

		// The parent data of this attribute definition is treated as the relation the relator
		// displays; the cast fails at runtime if it is not a RelationData.
		RelationData parentRelation = (RelationData) (Object) _data.getParentData();

		if (logger.isDebugEnabled()) {
			logger.debug("\t Verifying parent parentRelation object: "
					+ parentRelation.getName());
		}

		// verify the related attribute against the defined relator
		relatedAttr = ObjectEditorLogic
				.verifyParent(relatedAttr, parentRelation);

		// id is the XML Elements wrapper name (coe_relator_<id>)
		relatedData.setId(JavaScriptUtils.encodeString(_data.getId().toString()));

		// The page key comes from the property page's session key when a page exists, otherwise
		// from the pageKey request parameter.
		if (page != null) {
			relatedData.setPageKey(page.getSessionKey());
		} else {
			relatedData.setPageKey(_request.getParameter("pageKey"));
		}

		ITranslator translator = getTranslator();

		// A value of 0 or less means no cap; otherwise each builder stops once it has taken this
		// many visible columns.
		int maxColView = getWCMRelatorWidget().getViewMaxPosition();

		// Process the data
		buildColumnHeaders(parentRelation, relatedData, maxColView, translator);
		// Takes no translator, so the metadata carries untranslated display names.
		buildColumnMetaData(parentRelation, maxColView);
		buildDataRows(parentRelation, relatedAttr, relatedData, maxColView,
				translator);

		String wellFormedData = null;

		wellFormedData = XMLHelper.marshalToString(relatedData);

		if (logger.isDebugEnabled()) {
			logger.debug("\t Generated relator widget XML: " + wellFormedData);
			logger.debug("Generation complete.");
		}

		return wellFormedData;
	}

	/**
	 * Builds the data rows of the relator widget
	 * 
	 * @param relatedData
	 * @param maxColView
	 * @param translator
	 * @param aos
	 * @throws ApplicationException
	 * @throws ValidationException
	 * @throws AuthorizationException
	 */
	public void buildDataRowsWork(RelatorData relatedData, int maxColView,
			ITranslator translator, AttributedObject[] aos)
			throws AuthorizationException, ValidationException,
			ApplicationException {
		// Dates use the request locale's short style, other values use toString, and a null value
		// becomes an empty string.
		DateFormat localeFormattedDate = DateFormat.getDateInstance(
				DateFormat.SHORT, this._request.getLocale());

		if (aos != null) {
			for (int i = 0; i < aos.length; i++) {
				AttributedObject ao = (AttributedObject) aos[i];
				Row row = new Row();

				AttributeData[] ads = ao.getAttributes();
				int position = 0;
				// Example with maxColView 2 and attributes A, hidden H, B, C: A sets position 1, H
				// is skipped without counting, B sets position 2, and C hits the cap and breaks
				// the loop, so the row holds A and B.
				for (int j = 0; j < ads.length; j++) {
					AttributeData ad = ads[j];
					AttributeDefinitionData add = ad.getAttributeDefinition();

					boolean visible = isVisible(add);

					if (visible) {
						if (maxColView > 0) {
							if (position < maxColView) {
								position++;
							} else {
								break;
							}
						}
						Column col = new Column();

						String value = "";
						Object obj = ad.getValue();
						if (obj != null) {
							if (add.getDataType().isDate()) {
								value = localeFormattedDate.format(obj);
							} else {
								value = obj.toString();
							}
						}

						col.setValue(value);

						col.setVisible(visible);
						row.addColumn(col);
					}
				}

				// The row id is the encoded relation id, the same value written as rowkey in the
				// table XML.
				String rowKey = JavaScriptUtils.encodeString(ao.getRelationId()
						.getId());
				row.setId(rowKey);

				// Only add the data row if at least one column is visible.
				if (row.getColumnCount() > 0) {
					relatedData.addRow(row);
				}
			}
		}
	}

	public String getRelatorTableXML() {
		return relatorTableXML;
	}

	public void buildTableXML(RelatorData relatedData, int maxColView,
			ITranslator translator, AttributedObject[] aos)
			throws AuthorizationException, ValidationException,
			ApplicationException {
		// Builds a <wcmrelatorxml><relator> string holding a widgetid node and one <row> per
		// object that is not pending add. Each row holds rowkey, selected set to false, and one
		// <column> per shown attribute.
		StringBuffer relatorTableXML = new StringBuffer();
		DateFormat localeFormattedDate = DateFormat.getDateInstance(
				DateFormat.SHORT, this._request.getLocale());
		relatorTableXML.append("<wcmrelatorxml>");
		relatorTableXML.append("<relator>");
		relatorTableXML.append(XMLHelper.mkXmlNode("widgetid", StringUtility
				.unescapeHTML(this.getFormName()), true));
		if (aos != null) {
			for (int i = 0; i < aos.length; i++) {
				AttributedObject ao = (AttributedObject) aos[i];
				// Pending-add objects are skipped here even if the caller did not filter them out.
				if (!ao.isPendingAdd()) {
					int position = 0;
					relatorTableXML.append("<row>");
					String rowKey = JavaScriptUtils.encodeString(ao
							.getRelationId().getId());
					relatorTableXML.append(XMLHelper.mkXmlNode("rowkey",
							StringUtility.unescapeHTML(rowKey), true));
					relatorTableXML.append(XMLHelper.mkXmlNode("selected",
							StringUtility.unescapeHTML("false"), true));
					AttributeData[] ads = ao.getAttributes();
					int visibleColCount = 0;
					for (int j = 0; j < ads.length; j++) {
						AttributeData ad = ads[j];
						AttributeDefinitionData add = ad
								.getAttributeDefinition();

						boolean visible = isVisible(add);
						boolean isCCEhidden = false;
						// Besides the isVisible rule, columns whose attribute widget reports the
						// HIDDEN auth mode, matched ignoring case, are left out of the table XML.
						String authmode = this.getCCEAuthMode(add);
						if ((authmode != null)
								&& (authmode.equalsIgnoreCase("HIDDEN"))) {
							isCCEhidden = true;

						}
						if (visible && !isCCEhidden) {
							if (maxColView > 0) {
								if (position < maxColView) {
									position++;
								} else {
									break;
								}
							}

							String value = "";
							String translatedValue = "";
							Object obj = ad.getValue();

						   //Updates orderingColumnIndex with the position of the orderingcolumn
							if (	orderingColumnIndex == -1		// one time operation
									&& getOrderingColumn().equals(add.getColumnSource()))
							{
								// +2 skips the rowkey and selected nodes that precede the columns of a row
								orderingColumnIndex = visibleColCount + 2;
								// Example: the first shown column sits at child index 2, after
								// rowkey at 0 and selected at 1; if the ordering column is the
								// third shown column, visibleColCount is 2 and the index becomes
								// 4.
								orderingColDataType = add.getDataType();
							}

							if (obj != null) {
								if (add.getDataType().isDate()) {
									value = localeFormattedDate.format(obj);
								} else {
									value = obj.toString();
								}
							}
							// The display value is formatted, but the translation is made from the
							// raw object's toString, so a date is translated from that form rather
							// than from its short format.
							translatedValue = translateValue(obj, translator,
									add);

							String columnNode;
							// A non-empty translation puts the value and the translation in one
							// CDATA, separated by a comma; for example, 1 translated to Yes gives
							// <column isTranslated="true"><![CDATA[1,Yes]]></column>.
							if (translatedValue != null
									&& (!"".equals(translatedValue))) {
								columnNode = "<column isTranslated=\"true\"><![CDATA["
										+ StringUtility.escapeHTML(value)
										+ ","
										+ StringUtility
												.escapeHTML(translatedValue)
										+ "]]></column>";
							} else {
								columnNode = "<column isTranslated=\"false\"><![CDATA["
										+ StringUtility.escapeHTML(value)
										+ "]]></column>";
							}
							relatorTableXML.append(columnNode);
							visibleColCount++;

						}
					}
					relatorTableXML.append("</row>");

				}
			}
		}
		relatorTableXML.append("</relator>");
		relatorTableXML.append("</wcmrelatorxml>");

		// Overwrites any earlier table XML; buildDataRows may replace it again with a sorted copy.
		this.relatorTableXML = relatorTableXML.toString();
	}

	public void buildDataRows(RelationData parentRelation,
			IRelatedAttribute relatedAttr, RelatorData relatedData,
			int maxColView, ITranslator translator)
			throws AuthorizationException, ValidationException,
			ApplicationException {

		if (logger.isDebugEnabled()) {
			logger.debug("\t Getting attributed objects on parentRelation "
					+ parentRelation.getName());
		}

		// get existing relator data
		AttributedObject aos[] = relatedAttr.getRelations(parentRelation
				.getName());

		// remove pending add entries
		aos = WCMRelatorUtil.removePendingRows(aos);

		// do sort
		AttributedObject[] orderedAos = null;

		// The XML name is looked up from the first row only when the sort type is not "none" and
		// rows exist. An empty result turns off both sort paths below.
		String orderingColName = this.getOrderingColumn();
		String orderingColXMLName = null;

		// The cast relies on getRelatorWidget, which builds a WCMRelatorWidget.
		String sortType = (((WCMRelatorWidget) this.getRelatorWidget()).getSortType());

		// if ordering exists on auto-gen column. The getAttributeXMLName()
		// function returns empty string for orderingColXMLName
		// so we should explicitly make sure sorting type is not none
		if (!"none".equals(sortType) && aos!=null && aos.length > 0) {

			orderingColXMLName = getAttributeXMLName(aos[0], orderingColName);
		}

		// If the sortType is manual. Sort on orderingColXMLName.
		if ("manual".equals(sortType) && orderingColXMLName != null
				&& orderingColXMLName.length() > 0) {
			// Manual ordering first renumbers the ordering values, then sorts the objects by them;
			// the sorted objects feed both the row data and the table XML.
			updateOrderingValue(aos);
			WCMRelatorRowSorter sorter = new WCMRelatorRowSorter(
					orderingColXMLName);
			orderedAos = sorter.sort(aos);
		}

		// set the xml data from the ordered aos if applicable. Otherwise
		// set from the existing aos data.
		if (orderedAos != null) {
			buildDataRowsWork(relatedData, maxColView, translator, orderedAos);
			buildTableXML(relatedData, maxColView, translator, orderedAos);
		} else {
			buildDataRowsWork(relatedData, maxColView, translator, aos);
			buildTableXML(relatedData, maxColView, translator, aos);
		}

		// For ascending or descending sorting, the row nodes of the table XML
		// are sorted on the ordering column.
		if ((sortType.equals("ascending") || sortType.equals("descending"))
				&& orderingColXMLName != null && orderingColXMLName.length() > 0) {
			// Only the table XML string is reordered here; the rows already added to relatedData
			// keep their earlier order.
			String referenceDataXml = relatorTableXML;
			Node node = null;
			ArrayList list = new ArrayList();
			// Parse the xml data into a DOM
			try {
				node = com.garderen.wcm.xml.XMLUtils
						.xmlStringToNode(referenceDataXml);
				// The relator element is expected to be the first child of the parsed node, as
				// buildTableXML writes it.
				Node relator = node.getFirstChild();
				NodeList relatorChilds = relator.getChildNodes();
				// list all children that are rows
				for (int cnt = relatorChilds.getLength() - 1; cnt >= 0; cnt--) {
					Node n = relatorChilds.item(cnt);
					if ("row".equals(n.getNodeName())) {
						list.add(0, n);
						relator.removeChild(n);
					}
				}
				// put them in an array for sorting
				Node rowArr[] = (Node[]) list.toArray(new Node[0]);
				Locale loc = VgnLocale.getLocale(this.getHttpServletRequest());
				// Arrays.sort on objects is stable, so rows with equal keys keep their table order
				// when ascending; descending reverses the whole sorted array.
				if (orderingColumnIndex != -1) {
					Arrays.sort(rowArr, new OrderingRelatorComparator(orderingColumnIndex,orderingColDataType,loc));
					if (sortType.equals("descending")) {
						reverse(rowArr);
					}
				}
				// readd them
				for (int cnt = 0; cnt < rowArr.length; cnt++) {
					Node node1 = rowArr[cnt];
					relator.appendChild(node1);
				}
				StringWriter strWriter = new StringWriter();
				com.garderen.wcm.xml.XMLUtils.writeToString(node
						.getOwnerDocument(), strWriter);
				// Replaces the table XML with the serialised, reordered document.
				this.relatorTableXML = strWriter.toString();
			} catch (ParserConfigurationException e) {
				// All three parse and write failures are logged and rethrown as an
				// ApplicationException with the same widget error message.
				logger.error(e.getMessage(), e);
				throw WidgetUtils.getApplicationException(
						this,
						WidgetErrorMsg
								.getMsgObject("36"),
						e);
			} catch (IOException e) {
				logger.error(e.getMessage(), e);
				throw WidgetUtils.getApplicationException(
						this,
						WidgetErrorMsg
								.getMsgObject("36"),
						e);
			} catch (SAXException e) {
				logger.error(e.getMessage(), e);
				throw WidgetUtils.getApplicationException(
						this,
						WidgetErrorMsg
								.getMsgObject("36"),
						e);
			}
		}
	}

	/**
	 * Swaps elements in place from both ends inward. For length 5 it swaps 0↔4 and 1↔3 and leaves
	 * the middle; arrays of length 0 or 1 are unchanged.
	 */
	private  void reverse(Node[] b) {
		int right = b.length - 1;

		for (int left = 0; left < right; left++, right--) {
			// exchange the left and right elements
			Node temp = b[left];
			b[left] = b[right];
			b[right] = temp;
		}

	}

	private String translateValue(Object obj, ITranslator translator,
			AttributeDefinitionData add) throws AuthorizationException,
			ValidationException, ApplicationException {

		// A null object becomes an empty string before translation; without a translator, that
		// string is returned as is.
		String value = "";
		if (obj != null) {
			value = obj.toString();
		}
		if (translator != null) {
			try {
				// A localizable translator is given the request locale before each call.
				if (translator instanceof ILocalizableTranslator) {
					((ILocalizableTranslator) translator)
							.setLocale(_request.getLocale());
				}
				value = translator.translateValue(add, value);
			} catch (AuthorizationException e) {
				logger.error(e);
				throw e;
			} catch (ValidationException e) {
				logger.error(e);
				throw e;
			} catch (ApplicationException e) {
				logger.error(e);
				throw e;
			} catch (Exception e) {
				logger.error(e);
				throw WidgetUtils.getApplicationException(
						WidgetErrorCode.ILLEGAL_STATE, this,
						"Exception in translateValue", e);
			}
		}
		return value;
	}

	/**
	 * Used to determine if the column is visible or not. Columns defined on
	 * BLOB or CLOB data types are always not visible
	 */
	private boolean isVisible(AttributeDefinitionData add) {

		// The checks run in order: the relator's own attribute, then BLOB or CLOB types, then both
		// the visible and summary flags; for example, an attribute that is visible but not summary
		// is rejected.
		boolean visible = add.getVisible();
		boolean summary = add.getSummary();

		// The name comparison is case-sensitive.
		if (isSkipRelatorAdd() && add.getName().equals(_data.getName())) {
			return false;
		}

		if (add.getDataType().isBLOB() || add.getDataType().isCLOB()) {
			return false;
		}

		return (summary && visible);

	}

	/**
	 * Used to generate the column headers in the generated xml for the relator
	 * 
	 * @param parentRelation
	 * @param relatedData
	 * @param maxColView
	 * @param translator
	 * @throws ApplicationException
	 * @throws ValidationException
	 * @throws AuthorizationException
	 */
	private void buildColumnHeaders(RelationData parentRelation,
			RelatorData relatedData, int maxColView, ITranslator translator)
			throws AuthorizationException, ValidationException,
			ApplicationException {

		// Header columns use the same isVisible rule and maxColView cap as the data rows, but
		// HIDDEN auth-mode columns are not removed here; the method returns once the cap is
		// reached.
		AttributeDefinitionData[] adds = parentRelation
				.getAttributeDefinition();
		int position = 0;

		for (int i = 0; i < adds.length; i++) {
			AttributeDefinitionData add = adds[i];
			boolean visible = isVisible(add);
			if (visible) {
				if (maxColView > 0) {
					if (position < maxColView) {
						position++;
					} else {
						return;
					}
				}

				Column col = new Column();

				String header = add.getDisplayName();
				// A null display name becomes an empty string before translation.
				header = translateHeader(header, translator, add);

				col.setValue(header);

				col.setVisible(visible);
				relatedData.addColumn(col);
			}
		}

	}

	private String getCCEAuthMode(AttributeDefinitionData add) {

		// Returns "" when the attribute has no widget data or when building its widget throws
		// ApplicationException. In buildTableXML this runs once per shown attribute of every row,
		// so the widget data is parsed again each time.
		String authmode = "";
		String widgetData = add.getWidgetData();
		if (widgetData != null && !widgetData.equalsIgnoreCase("")) {
			try {
				// Get and set the Authmode for all kinds of widgets
				WCMBaseWidget widgetObj = new WCMBaseWidget(widgetData);
				WCMBaseTransformingWidget transWidgetObj = (WCMBaseTransformingWidget) widgetObj
						.getTransformingWidget(add);

				authmode = transWidgetObj.getAuthorizedModeValue();

			} catch (ApplicationException ae) {
				authmode = "";
			}
		}

		return authmode;
	}

	private void buildColumnMetaData(RelationData parentRelation, int maxColView) {

		StringBuffer columnMetaData = new StringBuffer();
		columnMetaData.append("<wcmrelatorcolumnmetadata>");
		AttributeDefinitionData[] adds = parentRelation
				.getAttributeDefinition();
		int position = 0;

		for (int i = 0; i < adds.length; i++) {
			boolean currently_hidden = false;
			AttributeDefinitionData add = adds[i];
			// The auth mode is looked up only for visible attributes, which saves building widgets
			// for columns already excluded.
			boolean visible = isVisible(add);
			if (visible) {
				String colAuthMode = getCCEAuthMode(add);
				if ((colAuthMode != null)
						&& (colAuthMode.equalsIgnoreCase("HIDDEN"))) {
					currently_hidden = true;
				}
			}
			// Applies the same visibility, HIDDEN and cap rules as buildTableXML.
			if (visible && !currently_hidden) {
				if (maxColView > 0) {
					if (position < maxColView) {
						position++;
					} else {
						break;
					}
				}
				columnMetaData.append("<column>");

				if (add.getAutoGen()) {
					columnMetaData.append("<displaytype>none</displaytype>");
				} else {
					columnMetaData.append("<displaytype>text</displaytype>");
				}

				columnMetaData.append("<source>").append(add.getName()).append(
						"</source>");

				columnMetaData.append("<datatype>").append(
						add.getDataType().toString()).append("</datatype>");
				columnMetaData.append("<displayname><![CDATA[").append(
						add.getDisplayName()).append("]]></displayname>");

				columnMetaData.append("</column>");
			}
		}
		columnMetaData.append("</wcmrelatorcolumnmetadata>");
		this.relatorcolumnmetadata = columnMetaData.toString();

	}

	public String getRelatorColumnMetaData() {

		return this.relatorcolumnmetadata;
	}

	public void setRelatorcolumnmetadata(String relatorcolumnmetadata) {
		this.relatorcolumnmetadata = relatorcolumnmetadata;
	}

	private String translateHeader(String value, ITranslator translator,
			AttributeDefinitionData add) throws AuthorizationException,
			ValidationException, ApplicationException {

		// A null header becomes an empty string. The exceptions are handled as in translateValue,
		// but no locale is set on the translator here.
		if (value == null) {
			value = "";
		}

		if (translator != null) {
			try {
				value = translator.translateHeader(add, value);
			} catch (AuthorizationException e) {
				logger.error(e);
				throw e;
			} catch (ValidationException e) {
				logger.error(e);
				throw e;
			} catch (ApplicationException e) {
				logger.error(e);
				throw e;
			} catch (Exception e) {
				logger.error(e);
				throw WidgetUtils.getApplicationException(
						WidgetErrorCode.ILLEGAL_STATE, this,
						"Exception in translateHeader", e);
			}
		}
		return value;
	}

	protected ITranslator getTranslator() throws ApplicationException {
		// An empty class name gives null, and values and headers are then left untranslated.
		String classTrans = getWCMRelatorWidget().getViewTranslatorClass();
		ITranslator transObj = null;
		if (WidgetUtils.isEmpty(classTrans)) {
			return transObj;
		}
		try {
			Class widgetClass = Class.forName(classTrans);

			Object obj = null;
			try {
				// A static no-argument getInstance is preferred; if looking it up or invoking it
				// fails, the no-argument constructor is used instead.
				Method method = widgetClass.getMethod("getInstance", null);

				obj = (Object) method.invoke(widgetClass, null);
			} catch (Exception e) {
				obj = widgetClass.newInstance();
			}
			// The ILLEGAL_CLASS exception thrown here is caught by the outer handler below and
			// wrapped again as ILLEGAL_CLASS.
			if (ITranslator.class.isAssignableFrom(obj.getClass())) {
				transObj = (ITranslator) obj;
			} else {
				String msgText = "Need " + ITranslator.TRANSLATOR_CLASS
						+ ", but got " + classTrans;
				throw WidgetUtils.getApplicationException(
						WidgetErrorCode.ILLEGAL_CLASS, this,
						msgText, null);
			}

		} catch (Exception ex) {
			throw WidgetUtils.getApplicationException(
					WidgetErrorCode.ILLEGAL_CLASS, this, null,
					ex);
		}
		return transObj;
	}

	public static String buildRowKeyPrefix(String relatorId) {
		// Example: "42" gives "coe_relator_42_", matching the elemPrefix parameter; a null or
		// empty id gives null.
		if (relatorId == null || relatorId.length() < 1) {
			return null;
		}

		StringBuffer sb = new StringBuffer();
		sb.append("coe_relator_").append(relatorId).append('_');

		return sb.toString();

	}

	private void updateOrderingValue(AttributedObject[] rows)
			throws AuthorizationException, ValidationException,
			ApplicationException {
		if (rows == null || rows.length == 0) {
			return;
		}
		// The maximum starts from the last row's value and then scans every row, skipping nulls.
		// Ordering values are cast to Integer, so the column must hold Integers or null.
		String orderingColumn = getAttributeXMLName(rows[rows.length - 1],
				getOrderingColumn());
		Integer maxValue = (Integer) rows[rows.length - 1]
				.getAttributeValue(orderingColumn);

		Integer temp;
		// Get the max value;
		for (int i = 0; i < rows.length; i++) {
			temp = (Integer) rows[i].getAttributeValue(orderingColumn);
			if (maxValue == null) {
				maxValue = temp;
			} else if (temp != null
					&& temp.intValue() > maxValue.intValue()) {
				maxValue = temp;
			}
		}

		// Example: for values 1, 2, 3 the maximum is 3, which equals the row count, so nothing
		// changes. For 2, 5, null the maximum is 5 but there are 3 rows, so the rows are sorted
		// and renumbered 1, 2, 3.
		if (maxValue != null && maxValue.intValue() != rows.length) {
			// If the max value is not the number of rows. Do a sort on the
			// orderingColumn;
			WCMRelatorRowSorter rowSort = new WCMRelatorRowSorter(
					orderingColumn);
			// The sorted array is used only within this method; the caller sorts again by the new
			// values.
			rows = rowSort.sort(rows);
			for (int i = 0; i < rows.length; i++) {
				rows[i].setAttributeValue(orderingColumn, new Integer(i + 1));
			}
		}

		// After that step, any row still without a value gets its 1-based position.
		for (int i = 0; i < rows.length; i++) {
			Integer currIndex = new Integer(i + 1);

			if (rows[i].getAttributeValue(orderingColumn) == null) {

				rows[i].setAttributeValue(orderingColumn, currIndex);
			} else {
				Object currValue = rows[i].getAttributeValue(orderingColumn);
				if (currValue instanceof Integer
						&& ((Integer) currValue).equals(currIndex)) {
					rows[i].setAttributeValue(orderingColumn, currIndex);
				}
			}
		}

	}

	private String getAttributeXMLName(AttributedObject attributedObject,
			String orderingColumn) throws ApplicationException {
		// Once a name has been cached, both arguments are ignored.
		if (orderingColumnXMLName != null && !orderingColumnXMLName.equals("")) {
			return orderingColumnXMLName;
		}
		AttributeData attrDatas[] = attributedObject.getAttributes();
		if (attrDatas == null) {
			return "";
		}
		for (int i = 0; i < attrDatas.length; i++) {
			AttributeDefinitionData attrData = attrDatas[i]
					.getAttributeDefinition();
			String attrColSource = attrData.getColumnSource();
			// The column source is matched ignoring case. When nothing matches, "" is returned and
			// nothing is cached, so the next call searches again.
			if (attrColSource.equalsIgnoreCase(orderingColumn)) {
				orderingColumnXMLName = attrData.getName();
				return orderingColumnXMLName;
			}
		}

		return "";
	}

	public WCMBaseWidget getBaseWidget() throws ApplicationException {

		// Built from the raw widget data string on the first call and kept through setBaseWidget.
		if (baseWidget == null) {

			WCMRelatorWidget widget = new WCMRelatorWidget(_data
					.getWidgetData());
			setBaseWidget(widget);
		}

		return baseWidget;
	}

}
