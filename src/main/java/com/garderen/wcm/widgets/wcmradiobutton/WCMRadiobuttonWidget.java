/*
 * Holds a radio button group as an XML feature tree. Its "buttons" list child holds
 * WCMRadiobuttonElement nodes, and when it is built from XML, the inner factory turns each node in
 * that list into an element. It names its own page service and transforming widget classes, and it
 * exposes the list so the page service can clear and refill it and the transforming widget can
 * iterate over it. getWidget parses an XML fragment into a new instance.
 */
package com.garderen.wcm.widgets.wcmradiobutton;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.ui.cm.ctm.shared.features.IVCMXmlFeatureFactory;
import com.garderen.as.ui.cm.ctm.shared.features.VCMFeatureException;
import com.garderen.as.ui.cm.ctm.shared.features.VCMXmlFeature;
import com.garderen.as.ui.cm.ctm.shared.features.VCMXmlListFeature;
import com.garderen.as.ui.cm.ctm.shared.util.xml.XMLUtils;
import com.garderen.as.ui.cm.ctm.shared.widgets.VCMWidget;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.widgets.base.WCMBaseWidget;

import java.io.IOException;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class WCMRadiobuttonWidget extends WCMBaseWidget
{

    private VCMXmlListFeature _buttons;
    public static ContextLogger log = LoggingManager.getContextLogger(WCMRadiobuttonWidget.class);

    public WCMRadiobuttonWidget()
    {
    }

    public WCMRadiobuttonWidget(String xml)
        throws ApplicationException
    {
        super(xml);
        log.debug("constructed & built");
    }

    public void initWidget()
    {
        super.initWidget();
        // The list is added after the base initialization has run. It receives the inner factory,
        // which builds the elements from XML nodes.
        addChild(_buttons = new VCMXmlListFeature("buttons", "buttons", (short)1, new WCMRadioButtonElementFactory()));
    }

    public VCMWidgetPageService getWidgetPageService()
    {
        return new WCMRadiobuttonWidgetPageService();
    }

    public TransformingWidget getTransformingWidget(AttributeDefinitionData data_)
    {
        return new WCMRadiobuttonTransformingWidget(data_);
    }

    /**
     * Only the button list is emptied. The widget's other features keep their values.
     */
    public void clear()
    {
        _buttons.clear();
    }

    /**
     * Each call appends one element, so buttons appear in the order of the calls.
     */
    public void setButtons(WCMRadiobuttonElement el_)
    {
        _buttons.addChild(el_);
    }

    public Iterator getRadiobuttons()
    {
        return _buttons.getChildren();
    }

    public int getRadiobuttonCount()
    {
        return _buttons.getNumChildren();
    }

    public String bodyOnLoadScript()
    {
        return "Body_OnLoad();";
    }

    protected class WCMRadioButtonElementFactory
        implements IVCMXmlFeatureFactory
    {

        /**
         * Any VCMFeatureException is logged at debug level and null is returned, so a node that
         * fails to build produces no element. The transforming widget skips null entries when it
         * writes its XML.
         */
        public VCMXmlFeature build(VCMXmlFeature feature_, Node node_)
        {
            WCMRadiobuttonElement el = new WCMRadiobuttonElement();
            try
            {
                el.build(node_);
                return el;
            }
            catch(VCMFeatureException featureEx)
            {
                WCMRadiobuttonWidget.log.debug(featureEx.getMessage());
            }
            return null;
        }

        protected WCMRadioButtonElementFactory()
        {
        }
    }


    /**
     * The fragment is wrapped in a widget root so that several sibling features parse as one
     * document. For example, "<buttons>...</buttons>" becomes
     * "<widget><buttons>...</buttons></widget>". The no-argument constructor is used here, and
     * build fills the widget from that root.
     */
    public static VCMWidget getWidget(String xml)
        throws ParserConfigurationException, SAXException, IOException, VCMFeatureException
    {
        String wd = "<widget>" + xml + "</widget>";
        Document doc = XMLUtils.parse(wd, false);
        WCMRadiobuttonWidget widget = new WCMRadiobuttonWidget();
        widget.build(doc.getDocumentElement());
        return widget;
    }


}
