/*
 * Copies the content-select widget's settings from a submitted form map onto a
 * WCMContentSelectWidget. editBasedOnRequest turns the HTTP request parameters into that map. It
 * then calls edit, which checks the widget type, lets the base page service run its own edit, and
 * then calls the four-argument edit. That method reads each setting under the widget's prefix,
 * fills in defaults for empty values and calls the widget's setters. The objectType setting may
 * come as one string or as an array, and an array is joined into one comma-separated string.
 */
package com.garderen.wcm.widgets.wcmcontentselect;

import com.garderen.as.ui.cm.ctm.shared.common.IREditException;
import com.garderen.as.ui.cm.ctm.shared.widgets.IVCMWidget;
import com.garderen.as.ui.cm.ctm.ui.beans.CtmBeansMsg;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.MsgObject;
import com.garderen.wcm.util.StringUtility;
import com.garderen.wcm.widgets.base.WCMBaseWidgetPageService;

import java.util.Enumeration;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;

public class WCMContentSelectWidgetPageService extends WCMBaseWidgetPageService 
{
  private static ContextLogger logger = LoggingManager.getContextLogger(com.garderen.wcm.widgets.wcmcontentselect.WCMContentSelectWidgetPageService.class.getName());
  private static final long serialVersionUID = -3969415177610045642L;

  /**
   * We need to transform the multi select list ids to string.
   * Also set the only allowed object type.
   * @throws IREditException
   * @param widget_
   * @param data_
   * @param errors_
   */
  @Override
  public void edit(IVCMWidget widget_, HashMap data_, ActionErrors errors_) throws IREditException 
  {    
    if ( logger.isDebugEnabled() )
    {
      logger.debug("WCMContentSelectWisdgetPageService::edit()");
    }

    // Any other widget type is rejected with an IREditException built from message "16" and the
    // widget's class name, so nothing gets edited.
    if ((widget_ instanceof WCMContentSelectWidget)) 
    {
      WCMContentSelectWidget contentSelectWidget = (WCMContentSelectWidget)widget_;

      // The base page service edits the shared settings before the content-select specific
      // settings below are applied.
      super.edit(contentSelectWidget, data_, errors_);

      edit(contentSelectWidget, data_, errors_, contentSelectWidget.getPrefix());
    } 
    else
    {
      MsgObject msg;

      msg = CtmBeansMsg.getMsgObject("16", widget_.getClass().getName());

      throw new IREditException(this,msg);      
    }
  }

  /**
   * Each key is the prefix followed by a setting name. With an empty prefix, the keys are plain
   * names such as "objectType" or "idType".
   */
  public void edit(WCMContentSelectWidget contentSelectWidget, HashMap data_, ActionErrors errors_, String prefix) throws IREditException
  {
    // A null value is not a String, so it goes to the else branch. Casting null succeeds,
    // objectTypeArray stays null, and the widget's object type becomes "".
    Object objObjectType = (Object) data_.get(prefix + "objectType");
    String[] objectTypeArray = null;
    String objectType = "";
    if (objObjectType instanceof String)
    {
      objectType = (String)objObjectType;
    }
    else
    {
      objectTypeArray = (String[]) objObjectType;
    }
    
    String allowCreate = (String) data_.get(prefix + "allowCreation");
    String defProject = (String) data_.get(prefix + "defaultProject");
    String defProjectSelectionType = (String) data_.get(prefix + "defaultProjectSelectionType");
    String defProjectSelectionClass = (String) data_.get(prefix + "defaultProjectSelectionClass");
    String isManagedRef = (String) data_.get(prefix + "managedRef");
    String idType = (String) data_.get(prefix + "idType");

    String dataSetType = (String) data_.get(prefix + "dataSetType");
    String defSelectProject = (String) data_.get(prefix + "defaultSelectProject");
    String defSelectChannel = (String) data_.get(prefix + "defaultSelectChannel");
    String includeMedia = (String) data_.get(prefix + "includeMedia");
    String includeFile = (String) data_.get(prefix + "includeFile");

    if ( logger.isDebugEnabled() )
    {
      logger.debug(" contentSelectWidget config variable values ");
      logger.debug(" objectType " + objObjectType);
      logger.debug(" allowCreate " + allowCreate);
      logger.debug(" defProject " + defProject);
      logger.debug(" isManagedRef " + isManagedRef);
      logger.debug(" idType " + idType);

      logger.debug(" dataSetType " + dataSetType);
    }
    
     // An empty or missing data set type falls back to "LARGE", the same value as
     // DataMultiSelectDef.LARGE_DATA_SET_KEY.
     if ( ! StringUtility.isEmpty(dataSetType) )
     {
       contentSelectWidget.setDataSetType(dataSetType);
     }
     else
     {
       contentSelectWidget.setDataSetType("LARGE");
     }
     
    // Multi-valued input is joined in the order given. For example, {"A","B","C"} becomes "A,B,C",
    // and a one-element array becomes just "A".
    if (objectTypeArray != null)
    {
      StringBuffer objectTypes = new StringBuffer();
      for (int i = 0; i < objectTypeArray.length; i++)
      {
        if (i > 0)
        {
          objectTypes.append(",");
        }
        objectTypes.append(objectTypeArray[i]);
      }
      contentSelectWidget.setObjectType(objectTypes.toString());
    }
    else
    {
      contentSelectWidget.setObjectType(objectType);
    }

     // A default project is kept only when the selection type is exactly "4". In every other case,
     // including a missing type, it is cleared to "".
     if ( ! StringUtility.isEmpty(defProject) )
     {
       if ( "4".equals(defProjectSelectionType) )
       {
         contentSelectWidget.setDefaultProject(defProject);
       }
       else
         contentSelectWidget.setDefaultProject("");
       
     }
     else
       contentSelectWidget.setDefaultProject("");

     // An HTML checkbox submits "on" when ticked. Any other non-empty value, or no value at all,
     // stores "false".
     if ( ! StringUtility.isEmpty(allowCreate) )
     {
       if ( allowCreate.equals("on") )
         contentSelectWidget.setAllowCreation("true");
       else
         contentSelectWidget.setAllowCreation("false");
       
     }
     else
       contentSelectWidget.setAllowCreation("false");

     // Unlike the other settings, an empty selection type is not reset, so the widget keeps
     // whatever value it already had.
     if ( ! StringUtility.isEmpty(defProjectSelectionType) )
       contentSelectWidget.setDefaultProjectSelectionType(defProjectSelectionType);

     if ( ! StringUtility.isEmpty(defProjectSelectionClass) )
       contentSelectWidget.setDefaultProjectSelectionClass(defProjectSelectionClass);
     else
       contentSelectWidget.setDefaultProjectSelectionClass("");

     // If no value is given, managedRef defaults to "Managed" and idType (below) defaults to
     // "GUID".
     if ( ! StringUtility.isEmpty(isManagedRef) )
     {
       contentSelectWidget.setManagedRef(isManagedRef);
     }
     else
       contentSelectWidget.setManagedRef("Managed");

     if ( ! StringUtility.isEmpty(idType) )
     {
       contentSelectWidget.setIdType(idType);
     }
     else
       contentSelectWidget.setIdType("GUID");

     if ( ! StringUtility.isEmpty(defSelectProject) )
       contentSelectWidget.setDefaultSelectProject(defSelectProject);
     else
       contentSelectWidget.setDefaultSelectProject("");

     if ( ! StringUtility.isEmpty(defSelectChannel) )
       contentSelectWidget.setDefaultSelectChannel(defSelectChannel);
     else
       contentSelectWidget.setDefaultSelectChannel("");
     
     // includeMedia and includeFile are passed through unchanged, so they may be null when not
     // submitted.
     contentSelectWidget.setIncludeMedia(includeMedia);
     contentSelectWidget.setIncludeFile(includeFile);
  }
  
  /*
   * Collects the request parameters into a map ("objectType" keeps all its values) and edits the widget from it.
   */
  public void editBasedOnRequest(IVCMWidget widget_, HttpServletRequest req_, ActionErrors errors_) throws IREditException 
  {    
    if ( logger.isDebugEnabled() )
    {
      logger.debug("WCMContentSelectWisdgetPageService::editBasedOnRequest()");
    }
    // Map keys are the raw parameter names. Only "objectType" is stored as a String[], so all of
    // its values reach the edit method. Every other key holds a single value from getParameter.
    HashMap requestMap = new HashMap();
    String propertyName = "";
    for(Enumeration propertyNames =  req_.getParameterNames(); propertyNames.hasMoreElements();)
    {
      propertyName = (String) propertyNames.nextElement();
      if ( propertyName.equals("objectType") )
        requestMap.put(propertyName,req_.getParameterValues(propertyName));
      else 
        requestMap.put(propertyName,req_.getParameter(propertyName));
          
    }
    // The map is handed to the type-checking edit above, so a non-content-select widget fails here
    // with IREditException.
    this.edit(widget_,requestMap,errors_);
    return ;  
  }
}
