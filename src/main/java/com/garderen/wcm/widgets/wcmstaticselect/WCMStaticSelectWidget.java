/*
 * Holds a static select widget's data as XML features: an integer size, a selected string, and a
 * selectOptions list whose child nodes the inner factory builds into WCMSelectOptionElement
 * objects. The page service edits this model and the transforming widget reads it to produce XML.
 * Options can only be appended, iterated, counted or cleared all at once.
 */
package com.garderen.wcm.widgets.wcmstaticselect;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.ui.cm.ctm.shared.features.IVCMXmlFeatureFactory;
import com.garderen.as.ui.cm.ctm.shared.features.VCMFeatureException;
import com.garderen.as.ui.cm.ctm.shared.features.VCMXmlFeature;
import com.garderen.as.ui.cm.ctm.shared.features.VCMXmlIntegerFeature;
import com.garderen.as.ui.cm.ctm.shared.features.VCMXmlListFeature;
import com.garderen.as.ui.cm.ctm.shared.features.VCMXmlStringFeature;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.widgets.base.WCMBaseWidget;

import java.util.Iterator;

import org.w3c.dom.Node;

public class WCMStaticSelectWidget extends WCMBaseWidget {

	private static ContextLogger log = LoggingManager.getContextLogger(WCMStaticSelectWidget.class);

	private VCMXmlIntegerFeature _size;
	private VCMXmlStringFeature _selected;
	private VCMXmlListFeature _selectOptions;
	

	public WCMStaticSelectWidget() {
	}

	public WCMStaticSelectWidget(String xml) throws ApplicationException {
		super(xml);
		log.debug("constructed & built");
	}

	/**
	 * The base initialization runs first, and then the three child features are added in order:
	 * size, selected, and the options list with its factory.
	 */
	public void initWidget() {
		super.initWidget();

		addChild(_size = new VCMXmlIntegerFeature("size", "size",
				(short) 3));
		addChild(_selected = new VCMXmlStringFeature("selected", "selected", (short) 3));
		
		addChild(_selectOptions = new VCMXmlListFeature("selectOptions",
                "selectOptions", (short) 1,
                new WCMSelectListOptionsFactory()));
	}

    /**
     * Only the options are removed; size and selected keep their values.
     */
    public void clear()
    {
        removeSelectOptions();
    }

    /**
     * Despite the name, this appends one element to the end of the list and does not replace the
     * existing options.
     */
    public void setSelectOptions(WCMSelectOptionElement el_)
    {
        _selectOptions.addChild(el_);
    }
    
    public Iterator getSelectOptions()
    {
        return _selectOptions.getChildren();
    }
    
    public void removeSelectOptions()
    {
        _selectOptions.clear();
    }
    
    public int getSelectOptionCount()
    {
        return _selectOptions.getNumChildren();
    }
		
    
    public Integer getSize() {
		return _size.getInteger();
	}

	public void setSize(Integer size_) {
		_size.setInteger(size_);
	}

	public String getSelected() {
		return _selected.getString();
	}

	public void setSelected(String selected_) {
		_selected.setString(selected_);
	}
	
	/**
	 * Names the script function that runs when the page body loads.
	 */
	public String bodyOnLoadScript() {
        return "Body_OnLoad();";
    }

	/**
	 * Returns a new page service on each call; the service holds no state between edits.
	 */
	public VCMWidgetPageService getWidgetPageService() {
		return new WCMSelectListWidgetPageService();
	}

	public TransformingWidget getTransformingWidget(
			AttributeDefinitionData data) {
		return new WCMStaticSelectTransformingWidget(data);
	}
	
    /**
     * Builds each parsed option node into a WCMSelectOptionElement.
     */
    protected class WCMSelectListOptionsFactory implements IVCMXmlFeatureFactory
    {

        /**
         * WCMSelect option factory 
         */
        public VCMXmlFeature build(VCMXmlFeature feature_, Node node_)
        {
        	WCMSelectOptionElement el = new WCMSelectOptionElement();
            try
            {
                el.build(node_);
                return el;
            }
            catch (VCMFeatureException featureEx)
            {
                // When a node cannot be built, the exception is logged at debug level and null is
                // returned in place of an element; the transforming widget skips null entries when
                // writing options.
                log.debug(featureEx.getMessage());
                return null;
            }
        }
    }

}
