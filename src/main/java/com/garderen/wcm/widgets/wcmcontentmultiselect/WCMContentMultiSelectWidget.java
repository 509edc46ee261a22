/*
 * Holds the configuration of a multi-select content relator widget. initWidget registers eleven
 * string features as children, each with a default, and the getters and setters read and write
 * those features. The feature fields are assigned only in initWidget, so the accessors depend on
 * it having run; getSortType alone checks for an unassigned field. Reference matching accepts only
 * file-path references in the single-argument form. For a related type, it accepts
 * content-type-key or GUID references depending on whether the target type has key attribute
 * definitions. Editing and transformation are handed to a new page service or transforming widget
 * on each call.
 */
package com.garderen.wcm.widgets.wcmcontentmultiselect;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ReferenceData;
import com.garderen.as.client.common.ref.ContentTypeRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.ui.cm.ctm.shared.features.VCMXmlStringFeature;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;
import com.garderen.as.ui.common.util.managedobject.ContentUtils;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.widgets.wcmrelator.WCMBaseRelatorWidget;

public class WCMContentMultiSelectWidget extends WCMBaseRelatorWidget
  implements IWCMContentMultiSelectDef
{
  private static ContextLogger log = LoggingManager.getContextLogger(WCMContentMultiSelectWidget.class
    .getName());
  private VCMXmlStringFeature objectType;
  private VCMXmlStringFeature allowCreation;

  private VCMXmlStringFeature defaultProject;

  private VCMXmlStringFeature idType;

  private VCMXmlStringFeature defaultProjectSelectionType;

  private VCMXmlStringFeature defaultProjectSelectionClass;

  private VCMXmlStringFeature subTableColumn;

  private VCMXmlStringFeature selectionListWidth;

  private VCMXmlStringFeature selectionListLength;

  private VCMXmlStringFeature orderingColumn;

  private VCMXmlStringFeature sortType;

  public WCMContentMultiSelectWidget()
  {
    if (log.isDebugEnabled())
      log.debug("constructed");
  }

  /**
   * Builds the widget from an XML string; any ApplicationException from build propagates to the
   * caller.
   */
  public WCMContentMultiSelectWidget(String xml)
    throws ApplicationException
  {
    build(xml);
    if (log.isDebugEnabled())
      log.debug("constructed & built");
  }

  public void initWidget()
  {
    // The base relator setup runs before this class adds its own features.
    super.initWidget();

    // Each feature uses the same string for both of its names. The defaults set below are
    // allowCreation "true", idType "guid", selectionListWidth "150", selectionListLength "5" and
    // sortType "none"; every other feature starts empty.
    addChild(this.objectType = new VCMXmlStringFeature("objectType", "objectType", (short)3));

    this.objectType.setString("");

    addChild(this.allowCreation = new VCMXmlStringFeature("allowCreation", "allowCreation", (short)3));

    this.allowCreation.setString("true");

    addChild(this.defaultProject = new VCMXmlStringFeature("defaultProject", "defaultProject", (short)3));

    this.defaultProject.setString("");

    addChild(this.idType = new VCMXmlStringFeature("idType", "idType", (short)3));

    this.idType.setString("guid");

    addChild(this.defaultProjectSelectionType = new VCMXmlStringFeature("defaultProjectSelectionType", "defaultProjectSelectionType", (short)3));

    this.defaultProjectSelectionType.setString("");

    addChild(this.defaultProjectSelectionClass = new VCMXmlStringFeature("defaultProjectSelectionClass", "defaultProjectSelectionClass", (short)3));

    this.defaultProjectSelectionClass.setString("");

    addChild(this.subTableColumn = new VCMXmlStringFeature("subTableColumn", "subTableColumn", (short)3));

    this.subTableColumn.setString("");

    addChild(this.selectionListWidth = new VCMXmlStringFeature("selectionListWidth", "selectionListWidth", (short)3));

    this.selectionListWidth.setString("150");

    addChild(this.selectionListLength = new VCMXmlStringFeature("selectionListLength", "selectionListLength", (short)3));

    this.selectionListLength.setString("5");

    addChild(this.orderingColumn = new VCMXmlStringFeature("orderingColumn", "orderingColumn", (short)3));

    this.orderingColumn.setString("");

    addChild(this.sortType = new VCMXmlStringFeature("sortType", "sortType", (short)3));

    this.sortType.setString("none");
  }

  /**
   * Always returns false, whatever the configuration.
   */
  public boolean isValidationEnabled()
  {
    return false;
  }

  /**
   * In this overload, only file-path references count as equivalent; every other kind returns
   * false.
   */
  protected boolean isEquivalentReference(ReferenceData ref)
  {
    if (ref.isFilePath()) {
      return true;
    }
    return false;
  }

  /**
   * A content-type-key reference matches only when the target type has key attribute definitions,
   * and a GUID reference only when it has none. For example, a GUID reference to a keyed type
   * returns false at the third check. If the reference names a content type, that type must equal
   * relatedTypeRef; a null referenced type skips the comparison.
   */
  protected boolean isEquivalentReference(ReferenceData ref, ContentTypeRef relatedTypeRef, ContentType targetType)
  {
    if ((!(ref.isContentTypeKeys())) && (!(ref.isVCMGUID()))) {
      return false;
    }
    if ((ref.isContentTypeKeys()) && (!(ContentUtils.hasKeyAttributeDefinitions(targetType)))) {
      return false;
    }
    if ((ref.isVCMGUID()) && (ContentUtils.hasKeyAttributeDefinitions(targetType))) {
      return false;
    }
    if (ref.getReferencedContentType() != null) {
      if (!(ref.getReferencedContentType().equals(relatedTypeRef))) {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns a new page service instance on every call.
   */
  public VCMWidgetPageService getWidgetPageService()
  {
    return new WCMContentMultiSelectWidgetPageService();
  }

  public TransformingWidget getTransformingWidget(AttributeDefinitionData data)
  {
    return new WCMContentMultiSelectTransformingWidget(data);
  }
  public String getObjectType() {
    return this.objectType.toString();
  }
  public void setObjectType(String objectType) {
    this.objectType.setString(objectType); }

  public String getAllowCreation() {
    return this.allowCreation.toString();
  }
  public void setAllowCreation(String allowCreation) {
    this.allowCreation.setString(allowCreation); }

  public String getDefaultProjectSelectionType() {
    return this.defaultProjectSelectionType.toString();
  }

  public void setDefaultProjectSelectionType(String defaultProjectSelectionType) {
    this.defaultProjectSelectionType.setString(defaultProjectSelectionType);
  }

  public String getDefaultProjectSelectionClass() {
    return this.defaultProjectSelectionClass.toString();
  }

  public void setDefaultProjectSelectionClass(String defaultProjectSelectionClass) {
    this.defaultProjectSelectionClass.setString(defaultProjectSelectionClass);
  }

  public String getDefaultProject() {
    return this.defaultProject.toString();
  }

  public void setDefaultProject(String defaultProject) {
    this.defaultProject.setString(defaultProject);
  }

  public String getIdType() {
    return this.idType.toString();
  }

  public void setIdType(String idType) {
    this.idType.setString(idType);
  }

  public String getSubTableColumn() {
    return this.subTableColumn.toString();
  }

  public void setSubTableColumn(String subTableColumn) {
    this.subTableColumn.setString(subTableColumn);
  }

  public void setSelectionListWidth(String width)
  {
    this.selectionListWidth.setString(width);
  }
  public String getSelectionListWidth() {
    return this.selectionListWidth.getString();
  }

  public void setSelectionListLength(String length) {
    this.selectionListLength.setString(length);
  }
  public String getSelectionListLength() {
    return this.selectionListLength.getString();
  }

  /**
   * Always returns true.
   */
  public boolean isDataManagementEnabled() {
    return true;
  }

  public String getOrderingColumn() {
    return this.orderingColumn.toString();
  }

  public void setOrderingColumn(String orderingColumn) {
    this.orderingColumn.setString(orderingColumn);
  }

  /**
   * Falls back to "none" while the field is unassigned, for example before initWidget. This
   * matches the default that initWidget stores.
   */
  public String getSortType() {
    if (this.sortType != null) {
      return this.sortType.toString();
    }
    return "none";
  }

  public void setSortType(String sortType)
  {
    this.sortType.setString(sortType);
  }
}
