/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.cm.ctm.shared.features):
 * an element holding a list of like features, each read back by the factory.
 */
package com.garderen.as.ui.cm.ctm.shared.features;

import java.util.Iterator;

import org.w3c.dom.Node;

public class VCMXmlListFeature extends VCMXmlFeature
{
	private final IVCMXmlFeatureFactory factory;

	public VCMXmlListFeature(String name, String xmlName, short kind, IVCMXmlFeatureFactory factory)
	{
		super(name, xmlName, kind);
		this.factory = factory;
	}

	public Iterator getChildren()
	{
		return children.iterator();
	}

	public int getNumChildren()
	{
		return children.size();
	}

	public void clear()
	{
		children.clear();
	}

	public Object build(Node node) throws VCMFeatureException
	{
		clear();
		for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
			VCMXmlFeature child = n.getNodeType() == Node.ELEMENT_NODE ? factory.build(this, n) : null;
			if (child != null) {
				addChild(child);
			}
		}
		return this;
	}
}
