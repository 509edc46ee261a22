/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.cm.ctm.shared.features):
 * makes the feature of a list element from its XML node.
 */
package com.garderen.as.ui.cm.ctm.shared.features;

import org.w3c.dom.Node;

public interface IVCMXmlFeatureFactory
{
	VCMXmlFeature build(VCMXmlFeature list, Node node);
}
