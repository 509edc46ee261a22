/*
 * Fits the fields of link and media form content types to the widget configured on a source object
 * type's attribute. manageLinkFormWidgets and manageMediaFormWidgets find that attribute and parse
 * its widget data into an inline-tags, link or media widget. Its content-select settings are then
 * copied into the form's "contentinstance" or "filewrapper" attribute. Disallowed choices are cut
 * out of the "linktype" attribute's select options. Edits are made on the form's ObjectTypeData
 * and stored back with setData at the end. The getCs*ObjectType helpers build object-select type
 * strings on their own, without touching any form.
 */
package com.garderen.wcm.util.wcmtags;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ObjectTypeData;
import com.garderen.as.client.common.wrapper.WrapperSettingsManager;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.ui.cm.ctm.shared.IR.ModelException;
import com.garderen.as.ui.serviceprovider.managedobject.be.BEUtils;
import com.garderen.ext.templating.link.LinkBuilder;
import com.garderen.util.StringUtil;
import com.garderen.wcm.util.WrapperUtils;
import com.garderen.wcm.util.widgets.WidgetUtils;
import com.garderen.wcm.widgets.wcmcontentselect.WCMContentSelectWidget;
import com.garderen.wcm.widgets.wcmtags.WCMInlineTagsWidget;
import com.garderen.wcm.widgets.wcmtags.WCMLinkWidget;
import com.garderen.wcm.widgets.wcmtags.WCMMediaWidget;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TagFormUtils implements Serializable {
    /**
     * Each pattern removes a whole <selectOption> element whose text before its first '/' contains
     * the token. The '/' of the closing tag stops [^/]*? from running past the current option. The
     * lazy .*? with DOTALL ends the match at the nearest </selectOption>, even across lines.
     */
    private static Pattern CIOptionPattern = Pattern.compile("<selectOption>[^/]*?CI.*?</selectOption>", Pattern.DOTALL | Pattern.MULTILINE);
    private static Pattern CHOptionPattern = Pattern.compile("<selectOption>[^/]*?CH.*?</selectOption>", Pattern.DOTALL | Pattern.MULTILINE);
    private static Pattern SFOptionPattern = Pattern.compile("<selectOption>[^/]*?SF.*?</selectOption>", Pattern.DOTALL | Pattern.MULTILINE);
    private static final long serialVersionUID = 7997754010218560067L;

    /**
     * Does nothing when either name is empty or no object type has that name. The format-field
     * handling runs even when the attribute itself is missing.
     */
    public static void manageLinkFormWidgets(ContentType linkFormCT, String sourceObjectTypeName, String sourceAttrName, Locale locale) throws ApplicationException, ValidationException {        
        if (!WidgetUtils.isEmpty(sourceObjectTypeName) && !WidgetUtils.isEmpty(sourceAttrName)) {
            ObjectType ot = ObjectType.findByName(sourceObjectTypeName);
            if(ot != null){
                ObjectTypeData otd = ot.getData();
                ObjectTypeData linkFormData = linkFormCT.getData();
                
                // hides the format field unless several link formats are registered
                manageCPSRelatedFields(linkFormData);

                AttributeDefinitionData add = otd.getAttributeDefinition(sourceAttrName);
                if(add != null){
                    String widgetData = add.getWidgetData();
                    String widgetName = add.getWidgetName();
                    // An inline-tags widget exposes its link settings under the "linkpfx" prefix,
                    // while a link widget holds the same settings unprefixed. Any other widget
                    // name is parsed as inline tags with the "itagpfx" prefix.
                    if (widgetName.equals("WCMInlineTagsWidget")) {
                        WCMInlineTagsWidget widget = new WCMInlineTagsWidget(widgetData);
                        String allowItems = widget.getStringProperty("linkpfxallowItems");
                        String allowFiles = widget.getStringProperty("linkpfxallowFiles");
                        String itemObjectType = widget.getStringProperty("linkpfxcsimpfxobjectType");
                        WCMContentSelectWidget csItemWidget = widget.getLinkWidget().getCsItemWidget();
                        WCMContentSelectWidget csFileWidget = widget.getLinkWidget().getCsFileWidget();
                        manageItems(linkFormData, allowItems, itemObjectType, csItemWidget);
                        manageFiles(linkFormData, allowFiles, csFileWidget);
                    } else if (widgetName.equals("WCMLinkWidget")) {
                        WCMLinkWidget widget = new WCMLinkWidget(widgetData);                           
                        String allowItems = widget.getStringProperty("allowItems");
                        String allowFiles = widget.getStringProperty("allowFiles");
                        String itemObjectType = widget.getStringProperty("csimpfxobjectType");                            
                        
                        WCMContentSelectWidget csItemWidget = widget.getCsItemWidget();
                        WCMContentSelectWidget csFileWidget = widget.getCsFileWidget(); 
                        manageItems(linkFormData, allowItems, itemObjectType, csItemWidget);
                        manageFiles(linkFormData, allowFiles, csFileWidget);
                    }else{
                        WCMInlineTagsWidget widget = new WCMInlineTagsWidget(widgetData, true, "itagpfx");
                        
                        //if the source Attribute is not an WCMInlineTagsWidget nor an WCMLinkWidget and it is a 'linkform' the widget takes a prefix (to avoid collision with the fields of the main form)  
                        String allowItems = widget.getStringProperty("linkpfxallowItems");
                        String allowFiles = widget.getStringProperty("linkpfxallowFiles");
                        String itemObjectType = widget.getStringProperty("linkpfxcsimpfxobjectType");                          
                        WCMContentSelectWidget csItemWidget = widget.getLinkWidget().getCsItemWidget();
                        WCMContentSelectWidget csFileWidget = widget.getLinkWidget().getCsFileWidget();
                        manageItems(linkFormData, allowItems, itemObjectType, csItemWidget);
                        manageFiles(linkFormData, allowFiles, csFileWidget);
                    }
                }
    
                linkFormCT.setData(linkFormData);
            }
        }
    }

    /**
     * Same lookup as for link forms, but each of the three branches only copies a media
     * content-select widget into the "filewrapper" attribute.
     */
    public static void manageMediaFormWidgets(ContentType mediaFormCT, String sourceObjectTypeName, String sourceAttrName, Locale locale) throws ApplicationException, ValidationException {        
        if (!WidgetUtils.isEmpty(sourceObjectTypeName) && !WidgetUtils.isEmpty(sourceAttrName)) {
            ObjectType ot = ObjectType.findByName(sourceObjectTypeName);
            if(ot != null){
                ObjectTypeData otd = ot.getData();
                ObjectTypeData mediaFormData = mediaFormCT.getData();
    
                AttributeDefinitionData add = otd.getAttributeDefinition(sourceAttrName);
                if(add != null){
                    String widgetData = add.getWidgetData();
                    String widgetName = add.getWidgetName();                
                    if (widgetName.equals("WCMInlineTagsWidget")) {
                        WCMInlineTagsWidget widget = new WCMInlineTagsWidget(widgetData);
                        WCMContentSelectWidget csMediaWidget = widget.getMediaWidget().getCsWidget();
                        setTargetFile(mediaFormData, csMediaWidget);
                    } else if (widgetName.equals("WCMMediaWidget")) {
                        WCMMediaWidget widget = new WCMMediaWidget(widgetData);
                        WCMContentSelectWidget csMediaWidget = widget.getCsWidget();
                        setTargetFile(mediaFormData, csMediaWidget);
                    }
                    else{ //it is a linkform
                        WCMInlineTagsWidget widget = new WCMInlineTagsWidget(widgetData, true, "itagpfx");
                        WCMContentSelectWidget csMediaWidget = widget.getMediaWidget().getCsWidget();
                        setTargetFile(mediaFormData, csMediaWidget);
                    }
                }               
    
                mediaFormCT.setData(mediaFormData);
            }
        }

    }
    
    /**
     * Items are enabled only by the exact string "true", so null, "false" or "TRUE" removes both
     * item and channel options.
     */
    public static void manageItems(ObjectTypeData otd, String allowItems, String itemObjectType, WCMContentSelectWidget csItemWidget) throws ApplicationException{
        if (!"true".equals(allowItems)) { //if the Item field is not allowed then the Channel field is also so
            disallowItemsAndChannels(otd);
        } else {
            if (StringUtil.isEmpty(itemObjectType)) { //Items is allowed but nothing defined...all is good to go
                itemObjectType = "";
            } else if (itemObjectType.indexOf("CHANNEL00000000000000000000000000000TYPE") != -1) {
                itemObjectType = itemObjectType.replaceAll(",CHANNEL00000000000000000000000000000TYPE", "");
                itemObjectType = itemObjectType.replaceAll("CHANNEL00000000000000000000000000000TYPE,", "");
                itemObjectType = itemObjectType.replaceAll("CHANNEL00000000000000000000000000000TYPE", "");
                if (itemObjectType.length() == 0) {
                    disallowItems(otd);
                }
            } else {
                // A type list without the channel token keeps item options and removes channel
                // options.
                disallowChannels(otd);
            }
            // The cleaned list, possibly "", is set on the source widget first, so the copy into
            // "contentinstance" carries the list without the channel token.
            csItemWidget.setObjectType(itemObjectType);
            setTargetContentInstance(otd, csItemWidget);
        }

    }

    /**
     * Applies the same channel-token stripping as manageItems but changes no form. A list holding
     * only the token passes "" on to the object-select string builder.
     */
    public static String getCsItemObjectType(String itemObjectType) throws ValidationException, ApplicationException {        
        String ret = itemObjectType;

        if (StringUtil.isEmpty(itemObjectType)) { //Items is allowed but nothing defined...all is good to go
            ret = "";
        } else if (itemObjectType.indexOf("CHANNEL00000000000000000000000000000TYPE") != -1) {
            ret = itemObjectType.replaceAll(",CHANNEL00000000000000000000000000000TYPE", "")
                        .replaceAll("CHANNEL00000000000000000000000000000TYPE,", "")
                        .replaceAll("CHANNEL00000000000000000000000000000TYPE", "");
        }
        
                
        return WrapperUtils.getObjectTypeStringForObjectSelect(ret, null, null);        
    }

    /**
     * The default file content types are added only when includeFiles is exactly "on"; otherwise a
     * null list is passed. Files go in the third argument, whereas media go in the second in
     * getCsMediaObjectType.
     */
    public static String getCsFileObjectType(String itemObjectType, String includeFiles) throws ValidationException, ApplicationException {     
        List<ContentType> list = null;
        if("on".equals(includeFiles)){
            Map<String, List<ContentType>> map = WrapperSettingsManager.getInstance().getWrapperContentTypes(false, true);            
            list = map.get("defaultFile");
        }
        return WrapperUtils.getObjectTypeStringForObjectSelect(itemObjectType, null, list);
    }

    public static String getCsMediaObjectType(String itemObjectType, String includeMedia) throws ValidationException, ApplicationException {
        List<ContentType> list = null;
        if("on".equals(includeMedia)){
            Map<String, List<ContentType>> map = WrapperSettingsManager.getInstance().getWrapperContentTypes(true, false);
            list = map.get("defaultMedia");
        }
        return WrapperUtils.getObjectTypeStringForObjectSelect(itemObjectType, list, null);
    }

    public static void manageFiles(ObjectTypeData otd, String allowFiles, WCMContentSelectWidget csFileWidget) throws ApplicationException{
        if (!"true".equals(allowFiles)) {
            disallowFiles(otd);
        } else {
            setTargetFile(otd, csFileWidget);
        }       
    }

    /**
     * The format field is kept only when templating is installed and more than one link format is
     * registered. With one format, or with templating absent, it is turned into a hidden widget.
     */
    public static void manageCPSRelatedFields(ObjectTypeData otd) throws ApplicationException{       
        boolean doReplaceFormatFields = true;
        if (BEUtils.isTemplatingInstalled()) {       
            String[] formats = LinkBuilder.getRegisteredFormats();                
            if ((formats != null) && (formats.length > 1)) {
                doReplaceFormatFields = false;
            }
        }
        if (doReplaceFormatFields) {
            AttributeDefinitionData add = otd.getAttributeDefinition("format");
            // setHiddenWidget accepts a null definition, so a form without a "format" attribute is
            // left unchanged.
            setHiddenWidget(add);
        }
    }

    public static void disallowItemsAndChannels(ObjectTypeData otd) {        
        disallowItems(otd);
        disallowChannels(otd);
    }

    public static void disallowItems(ObjectTypeData otd) {             
        disallow(otd, CIOptionPattern);
    }

    public static void disallowChannels(ObjectTypeData otd) {        
        disallow(otd, CHOptionPattern);
    }

    public static void disallowFiles(ObjectTypeData otd) {     
       disallow(otd, SFOptionPattern);
    }

    /**
     * Works on the "linktype" attribute's widget data. If the attribute is missing or its data is
     * empty, nothing changes.
     */
    private static void disallow(ObjectTypeData otd, Pattern pattern) {
        AttributeDefinitionData targetAdd = otd.getAttributeDefinition("linktype");
        if(targetAdd != null){
            String targetWidgetData = targetAdd.getWidgetData();                
            if (!StringUtil.isEmpty(targetWidgetData)) {
                Matcher matcher = pattern.matcher(targetWidgetData);        
                // Every matching option is removed, not only the first.
                targetWidgetData = matcher.replaceAll("");
                targetAdd.setWidgetData(targetWidgetData);
            }
        }
    }

    public static void setTargetContentInstance(ObjectTypeData otd, WCMContentSelectWidget sourceWidget) throws ApplicationException{
        AttributeDefinitionData targetAdd = otd.getAttributeDefinition("contentinstance");
        setTargetContentSelect(targetAdd, sourceWidget);
    }

    public static void setTargetFile(ObjectTypeData otd, WCMContentSelectWidget sourceWidget) throws ApplicationException{
        AttributeDefinitionData targetAdd = otd.getAttributeDefinition("filewrapper");
        setTargetContentSelect(targetAdd, sourceWidget);
    }
    
    /**
     * Only targets whose widget name is exactly "WCMContentSelectWidget" are updated; others, or a
     * null source, are left as they are. The target parses its own data first, so its settings
     * outside the eight copied values stay intact. A ModelException is rethrown as an
     * ApplicationException.
     */
    private static void setTargetContentSelect(AttributeDefinitionData targetAdd, WCMContentSelectWidget sourceWidget) throws ApplicationException{
        if(targetAdd != null && sourceWidget != null){
            String targetWidgetData = targetAdd.getWidgetData();
            String targetWidgetName = targetAdd.getWidgetName();            
            if (targetWidgetName.equals("WCMContentSelectWidget")) {
                try {
                    WCMContentSelectWidget targetWidget = new WCMContentSelectWidget(targetWidgetData);                        
                    targetWidget.setDataSetType(sourceWidget.getDataSetType());
                    targetWidget.setObjectType(sourceWidget.getObjectType());
                    targetWidget.setIncludeFile(sourceWidget.getIncludeFile());
                    targetWidget.setIncludeMedia(sourceWidget.getIncludeMedia());
                    targetWidget.setAllowCreation(sourceWidget.getAllowCreation());
                    targetWidget.setDefaultProject(sourceWidget.getDefaultProject());
                    targetWidget.setDefaultProjectSelectionType(sourceWidget.getDefaultProjectSelectionType());
                    targetWidget.setDefaultProjectSelectionClass(sourceWidget.getDefaultProjectSelectionClass());
                    targetAdd.setWidgetData(targetWidget.toXML());
                } catch (ModelException modelEx) {               
                    throw ApplicationException.getOne(TagFormUtils.class, modelEx);
                }
            }
        }
    }
    
    /**
     * Replaces the widget with "VCMHiddenWidget" and clears its data, so the earlier widget
     * configuration is lost.
     */
    public static void setHiddenWidget(AttributeDefinitionData add){
        if(add != null){
            add.setWidgetName("VCMHiddenWidget");
            add.setWidgetData("");
        }
    }
}
