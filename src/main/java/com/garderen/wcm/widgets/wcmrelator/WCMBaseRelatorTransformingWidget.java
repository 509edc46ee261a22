/*
 * Base for widgets that render a relation's entries as a table through a data transform, taking
 * their nesting from a relator widget supplied by subclasses. getRelatorData builds the table. It
 * picks the parent related attribute from the request or the property page, derives header columns
 * from the relation's attribute definitions and adds one row per related entry. getData then
 * marshals that table to an XML string. Visibility is set in initialize to match nesting, and
 * submits are handled by a RelatorSubmitListener.
 */
package com.garderen.wcm.widgets.wcmrelator;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.AttributedObject;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.IRelatedAttribute;
import com.garderen.as.ui.cm.coe.struts.logic.ObjectEditorLogic;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertyUtils;
import com.garderen.as.ui.common.util.JavaScriptUtils;
import com.garderen.as.ui.common.widgets.Column;
import com.garderen.as.ui.common.widgets.RelatorData;
import com.garderen.as.ui.common.widgets.RelatorSubmitListener;
import com.garderen.as.ui.common.widgets.Row;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.common.msg.WidgetErrorMsg;
import com.garderen.wcm.util.XMLHelper;
import com.garderen.wcm.widgets.base.WCMBaseTransformingWidget;

import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public abstract class WCMBaseRelatorTransformingWidget extends WCMBaseTransformingWidget{

  private static ContextLogger log = LoggingManager.getContextLogger(WCMBaseRelatorTransformingWidget.class);

  protected WCMBaseRelatorWidget relatorWidget;

  public WCMBaseRelatorTransformingWidget(AttributeDefinitionData data)
  {
    super(data);
    setSupportsNesting(true);
    // Nesting is read from the relator widget inside this constructor, so a subclass's
    // getRelatorWidget must work before that subclass's own fields and constructor body are set
    // up.
    setNested(isNested());
    setVisible(true);
    setHorizontal(false);
  }


  public void initialize(HttpServletRequest request) throws ApplicationException,
    AuthorizationException, ValidationException
    {

      super.initialize(request);
      // After base initialization the widget is shown only when nested, overriding the visible
      // flag set in the constructor.
      if (getNested()) {
        setVisible(true);
      }
      else {
        setVisible(false);
      }

      if (log.isDebugEnabled())
        log.debug( "initialized, getSupportsNesting="+getSupportsNesting());

      if (log.isDebugEnabled())
        log.debug( "initialized, getNested="+getNested());

      if (log.isDebugEnabled())
        log.debug( "initialized, getVisible="+getVisible());
  }
  /**
   * get the relator widget this Simple Attribute Widget refers to.
   *
   * @return the relator widget
   */
  public abstract WCMBaseRelatorWidget getRelatorWidget() throws ApplicationException;


  /**
   * set the relator widget this Simple Attribute Widget refers to.
   * @param relatorWidget
   */
  public void setRelatorWidget(WCMBaseRelatorWidget relatorWidget) {
    this.relatorWidget = relatorWidget;
  }

  protected void initializeParameters(Map params, boolean head, java.util.Locale locale) throws ValidationException,
  AuthorizationException,
  ApplicationException
  {
    super.initializeParameters(params, head, locale);

  }


  // nesting follows the relator widget; defaults to nested if it can't be obtained.
  public boolean isNested() {

    try {
      // The relator widget is asked anew on every call, so the constructor, getNested and the
      // transform all follow its current answer.
      return getRelatorWidget().isNested();
    }
    catch (ApplicationException e) {

      log.error(WidgetErrorMsg.getMsgObject("32").localize(), e);

      // When the relator widget cannot be obtained, the error is logged and the widget counts as
      // nested.
      return true;
    }
  }


  /**
   * Returns the parent relation attribute id from the request attribute parentRelationAttrId,
   * falling back to the top relation of the content instance on the property page.
   *
   * @return String the id of the parent relation attribute
   */
  public String getParentRelationAttrId(HttpServletRequest request)
    throws ApplicationException
    {
      // A missing or empty request attribute falls back to the relation id of the top user data
      // relation of the content instance on the property page.
      String prAttrId = (String)request.getAttribute("parentRelationAttrId");

      if (prAttrId == null || prAttrId.length() == 0)
      {
        // The fallback reads the property page from the stored _request, not from the request
        // passed in.
        PropertyPage page = PropertyUtils.getPropertyPage(_request);
        ContentInstance ci = (ContentInstance)page.getAttribute("vignette.coe.ContentInstance");
        AttributedObject ao = ci.getUserDataTopRelation();
        prAttrId = ao.getRelationId().getId();
      }
      return prAttrId;
    }

  public String getData()
    throws AuthorizationException, ValidationException, ApplicationException
    {
      if (log.isDebugEnabled()) {
        log.debug("Generating Relator widget XML");
      }
      String wellFormedData = null;
      // The XML is built from a fresh RelatorData on each call; nothing is cached.
      wellFormedData = XMLHelper.marshalToString(this.getRelatorData());
      if (log.isDebugEnabled()) {
        log.debug("\t Generated relator widget XML: " + wellFormedData);
      }

      if (log.isDebugEnabled()) {
        log.debug("Generation complete.");
      }
      return wellFormedData;
    }


  /**
   * creates the relator data object
   * creates the relator column and row objects and sets them on the relator data object.
   * @return RelatorData rd
   */
  public RelatorData getRelatorData() throws ApplicationException {
    RelatorData rd = new RelatorData();

    PropertyPage page = PropertyUtils.getPropertyPage(_request);
    // The parent related attribute given in the request is copied to the session, so under the
    // servlet session contract a null value here also clears the session entry.
    IRelatedAttribute ra = (IRelatedAttribute)_request.getAttribute("parentRelationAttr");
    _request.getSession().setAttribute("parentRelationAttr", ra);
    if (ra == null) {
      // Without a request value, the content instance on the property page serves as the parent.
      ra = (IRelatedAttribute)page.getAttribute("vignette.coe.ContentInstance");
    }
    RelationData relation = (RelationData)(Object)_data.getParentData();
    if (log.isDebugEnabled())
      log.debug("\t Verifying parent relation object.");
    // The parent is checked against the relation that owns this widget's definition, and
    // verifyParent may replace it before its entries are read.
    ra = ObjectEditorLogic.verifyParent(ra, relation);
    rd.setId(JavaScriptUtils.encodeString(this._data.getId().toString()));
    // The page key comes from the property page when one exists, otherwise from the pageKey
    // request parameter.
    if (page != null) {
      rd.setPageKey(page.getSessionKey());
    }
    else {
      rd.setPageKey(_request.getParameter("pageKey"));
    }

    // add columns, based on relation's attribute definition list.
    AttributeDefinitionData adds[] = relation.getAttributeDefinition();
    boolean visible = false;
    boolean summary = false;

    // Header columns cover every attribute definition of the relation except the widget's own,
    // kept only when it is both visible and a summary attribute.
    for (int i=0;i<adds.length; i++) {
      AttributeDefinitionData add = adds[i];
      // skip self
      if (!add.getName().equals(_data.getName()))
      {
        visible = add.getVisible();
        summary = add.getSummary();

        if (summary && visible) {
          Column col = new Column();
          col.setValue(add.getDisplayName());
          col.setVisible(visible);
          rd.addColumn(col);
        }
      }
    }

    // add rows, based on list of attributed objects.

    if (log.isDebugEnabled())
      log.debug("\t Getting attributed objects on relation " + relation.getName());

    // Entries of the relation under the parent; a null result leaves the table with headers only.
    AttributedObject aos[] = ra.getRelations(relation.getName());
    
    if (aos != null) {

      for (int i=0; i<aos.length; i++) {
        AttributedObject ao = aos[i];
        Row row = new Row();
        AttributeData ads[] = ao.getAttributes();

        // Each row takes its cells from the entry's attributes in the order the entry returns
        // them, with the same visible-and-summary filter and skipping the widget's own attribute.
        for (int j=0;j<ads.length;j++) {

          AttributeData ad = ads[j];
          AttributeDefinitionData add = ad.getAttributeDefinition();
          
          if (!add.getName().equals(_data.getName()))
          {
            visible = add.getVisible();
            summary = add.getSummary();

            if (summary && visible)
            {
              Column col = new Column();
              String value = "";
              Object obj = ad.getValue();
              
              // A null value shows as an empty cell; other values use toString.
              if (obj != null) {
                value = obj.toString();
              }
              col.setValue(value);
              col.setVisible(visible);

              row.addColumn(col);
            }
          }
        }

        // The row id is the entry's relation id, encoded for JavaScript.
        String rowKey = JavaScriptUtils.encodeString(ao.getRelationId().getId());
        row.setId(rowKey);
        // Rows with no qualifying cells are left out, so the row count can be lower than the
        // number of entries.
        if (row.getColumnCount() > 0) {

          rd.addRow(row);
        }
      }
    }
    return rd;
  }

    protected void configureSubmitEventListener() {
      // Submits go to the general RelatorSubmitListener.
      this.addSubmitEventListener(new RelatorSubmitListener());
    }


  /**
   * used by data transform for jsp rendering
   * @return boolean: nested
   */
  public boolean getNested() {
    // Read by the data transform; each call asks the relator widget again through isNested.
    return this.isNested();
  }


}
