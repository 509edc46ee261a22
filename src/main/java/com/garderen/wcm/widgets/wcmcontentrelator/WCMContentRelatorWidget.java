/*
 * Holds the configuration of a content-relator widget as named string features, each registered as
 * a child of the widget and given a default value in initWidget. Every getter and setter reads or
 * writes one of those feature objects, so initWidget must have run before any accessor is used,
 * since the fields stay null until then. Form input reaches the setters through the page service
 * that getWidgetPageService returns, while getTransformingWidget supplies the companion
 * transforming widget for an attribute definition. The two include flags are only ever reported as
 * "on" or the empty string.
 */
package com.garderen.wcm.widgets.wcmcontentrelator;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.ui.cm.ctm.shared.features.VCMXmlStringFeature;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.util.StringUtility;
import com.garderen.wcm.widgets.wcmrelator.WCMBaseRelatorWidget;

public class WCMContentRelatorWidget extends WCMBaseRelatorWidget
		implements
			IWCMContentRelatorConstants
{
	private static ContextLogger	log							= LoggingManager.getContextLogger(WCMContentRelatorWidget.class.getName());
	private VCMXmlStringFeature		objectType;
	private VCMXmlStringFeature		allowCreation;
	private VCMXmlStringFeature		defaultProject;
	private VCMXmlStringFeature		idType;
	private VCMXmlStringFeature		defaultSelectProject;
	private VCMXmlStringFeature		defaultSelectChannel;
	private VCMXmlStringFeature		defaultProjectSelectionType;
	private VCMXmlStringFeature		defaultProjectSelectionClass;
	private VCMXmlStringFeature		subTableColumn;
	private VCMXmlStringFeature		orderingColumn;
	private VCMXmlStringFeature		sortType;
	private VCMXmlStringFeature		inlineEdit;
	private VCMXmlStringFeature		includeMedia;
	private VCMXmlStringFeature		includeFile;

	/**
	 * Creates no features itself; every feature field stays null until initWidget runs.
	 */
	public WCMContentRelatorWidget()
	{
		if (log.isDebugEnabled())
		{
			log.debug("constructed");
		}
	}

	/**
	 * Hands the XML to the inherited build method and lets its ApplicationException propagate; the
	 * debug message is written only after a successful build.
	 */
	public WCMContentRelatorWidget(String xml) throws ApplicationException
	{
		this.build(xml);
		if (log.isDebugEnabled())
		{
			log.debug("constructed & built");
		}
	}

	/**
	 * Runs the superclass initialisation before adding its own fourteen string features, each
	 * keyed by the same name twice and seeded with a default: allowCreation starts as "true",
	 * idType as "guid", and every other feature as the empty string.
	 */
	public void initWidget()
	{
		super.initWidget();
		// Assigning inside the addChild call makes the field and the registered child the same
		// object, so later setter calls change the registered child's value.
		this.addChild(objectType = new VCMXmlStringFeature("objectType", "objectType", (short) 3));
		objectType.setString("");
		this.addChild(allowCreation = new VCMXmlStringFeature("allowCreation", "allowCreation", (short) 3));
		allowCreation.setString("true");
		this.addChild(defaultProject = new VCMXmlStringFeature("defaultProject", "defaultProject", (short) 3));
		defaultProject.setString("");
		this.addChild(idType = new VCMXmlStringFeature("idType", "idType", (short) 3));
		idType.setString("guid");
		this.addChild(defaultSelectProject = new VCMXmlStringFeature("defaultSelectProject", "defaultSelectProject", (short) 3));
		defaultSelectProject.setString("");
		this.addChild(defaultSelectChannel = new VCMXmlStringFeature("defaultSelectChannel", "defaultSelectChannel", (short) 3));
		defaultSelectChannel.setString("");
		this.addChild(defaultProjectSelectionType = new VCMXmlStringFeature("defaultProjectSelectionType", "defaultProjectSelectionType",
				(short) 3));
		defaultProjectSelectionType.setString("");
		this.addChild(defaultProjectSelectionClass = new VCMXmlStringFeature("defaultProjectSelectionClass", "defaultProjectSelectionClass",
				(short) 3));
		defaultProjectSelectionClass.setString("");
		this.addChild(subTableColumn = new VCMXmlStringFeature("subTableColumn", "subTableColumn", (short) 3));
		subTableColumn.setString("");
		this.addChild(orderingColumn = new VCMXmlStringFeature("orderingColumn", "orderingColumn", (short) 3));
		orderingColumn.setString("");
		this.addChild(sortType = new VCMXmlStringFeature("sortType", "sortType", (short) 3));
		sortType.setString("");
		this.addChild(inlineEdit = new VCMXmlStringFeature("inlineEdit", "inlineEdit", (short) 3));
		inlineEdit.setString("");
		this.addChild(includeMedia = new VCMXmlStringFeature("includeMedia", "includeMedia", (short) 3));
		includeMedia.setString("");
		this.addChild(includeFile = new VCMXmlStringFeature("includeFile", "includeFile", (short) 3));
		includeFile.setString("");
	}

	/**
	 * Both of these flags are fixed at false for this widget type, whatever the configuration
	 * holds.
	 */
	public boolean isDataManagementEnabled()
	{
		return false;
	}

	public boolean isValidationEnabled()
	{
		return false;
	}

	/**
	 * Returns a new page service on every call; the service keeps no reference to this widget and
	 * receives it as an argument to edit instead.
	 */
	public VCMWidgetPageService getWidgetPageService()
	{
		return new WCMContentRelatorWidgetPageService();
	}

	/**
	 * Wraps the supplied attribute definition in a new transforming widget on each call.
	 */
	public TransformingWidget getTransformingWidget(AttributeDefinitionData data)
	{
		return new WCMContentRelatorTransformingWidget(data);
	}

	/**
	 * The plain getters return the feature's toString form, while the include getters read
	 * getString instead.
	 */
	public String getObjectType()
	{
		return objectType.toString();
	}

	public void setObjectType(String objectType)
	{
		this.objectType.setString(objectType);
	}

	/**
	 * After a page-service edit this holds "true" or "false", because the service maps the
	 * checkbox value "on" to "true".
	 */
	public String getAllowCreation()
	{
		return allowCreation.toString();
	}

	public void setAllowCreation(String allowCreation)
	{
		this.allowCreation.setString(allowCreation);

	}

	public String getDefaultProjectSelectionType()
	{
		return defaultProjectSelectionType.toString();
	}

	public void setDefaultProjectSelectionType(String defaultProjectSelectionType)
	{
		this.defaultProjectSelectionType.setString(defaultProjectSelectionType);

	}

	public String getDefaultProjectSelectionClass()
	{
		return defaultProjectSelectionClass.toString();
	}

	public void setDefaultProjectSelectionClass(String defaultProjectSelectionClass)
	{
		this.defaultProjectSelectionClass.setString(defaultProjectSelectionClass);

	}

	public String getDefaultProject()
	{
		return defaultProject.toString();
	}

	public void setDefaultProject(String defaultProject)
	{
		this.defaultProject.setString(defaultProject);
	}

	public String getIdType()
	{
		return idType.toString();
	}

	public void setIdType(String idType)
	{
		this.idType.setString(idType);
	}

	public String getDefaultSelectProject()
	{
		return defaultSelectProject.toString();
	}

	public void setDefaultSelectProject(String defaultSelectProject)
	{
		this.defaultSelectProject.setString(defaultSelectProject);
	}

	public String getDefaultSelectChannel()
	{
		return defaultSelectChannel.toString();
	}

	public String getSubTableColumn()
	{
		return subTableColumn.toString();
	}

	public void setSubTableColumn(String subTableColumn)
	{
		this.subTableColumn.setString(subTableColumn);
	}

	public String getOrderingColumn()
	{
		return orderingColumn.toString();
	}

	public void setOrderingColumn(String orderingColumn)
	{
		this.orderingColumn.setString(orderingColumn);
	}

	public String getSortType()
	{
		return sortType.toString();
	}

	public void setSortType(String sortType)
	{
		this.sortType.setString(sortType);
	}

	public String getInlineEdit()
	{
		return inlineEdit.toString();
	}

	public void setInlineEdit(String inlineEdit)
	{
		this.inlineEdit.setString(inlineEdit);
	}

	public void setDefaultSelectChannel(String defaultSelectChannel)
	{
		this.defaultSelectChannel.setString(defaultSelectChannel);
	}
	/**
	 * Reduces any value to one of two states: anything StringUtility.isEmpty does not report as
	 * empty becomes "on" and the rest becomes "", so "yes" is stored as "on".
	 */
	public void setIncludeFile(String includeFile)
	{
		if (!StringUtility.isEmpty(includeFile))
		{
			this.includeFile.setString("on");			
		}
		else
		{
			this.includeFile.setString("");
		}
	}
	/**
	 * Derives the result from the stored string instead of returning it directly, so a non-empty
	 * value placed in the feature without this setter still reads back as "on".
	 */
	public String getIncludeFile()
	{
		if (!StringUtility.isEmpty(this.includeFile.getString()))
		{
			return "on";
		}
		else
		{
			return "";
		}
	}
	/**
	 * Uses the same two-state rule as setIncludeFile: any non-empty value is stored as "on",
	 * otherwise "".
	 */
	public void setIncludeMedia(String includeMedia)
	{
		if (!StringUtility.isEmpty(includeMedia))
		{
			this.includeMedia.setString("on");			
		}
		else
		{
			this.includeMedia.setString("");
		}
	}

	/**
	 * Mirrors getIncludeFile and reports any non-empty stored value as "on".
	 */
	public String getIncludeMedia()
	{
		if (!StringUtility.isEmpty(this.includeMedia.getString()))
		{
			return "on";
		}
		else
		{
			return "";
		}
	}
}
