/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.cm.ctm.shared.features):
 * a named part of a widget's configuration and its XML form. Kinds: 1 an element holding
 * child features, 2 an attribute of the parent element, 3 an element with text, 4 an element
 * with CDATA text.
 */
package com.garderen.as.ui.cm.ctm.shared.features;

import com.garderen.as.ui.cm.ctm.shared.IR.ModelException;
import com.garderen.util.CustomerMsg;
import com.garderen.util.XMLEscapes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class VCMXmlFeature implements Serializable
{
	private final String name;
	private final String xmlName;
	private final short kind;
	private boolean valueRequiredForGenerate;
	protected final List<VCMXmlFeature> children = new ArrayList<VCMXmlFeature>();

	public VCMXmlFeature(String name, String xmlName, short kind)
	{
		this.name = name;
		this.xmlName = xmlName;
		this.kind = kind;
	}

	public void addChild(VCMXmlFeature feature)
	{
		children.add(feature);
	}

	/** When set, the feature must hold a value for the XML to be generated. */
	public void setValueRequiredForGenerate(boolean required)
	{
		valueRequiredForGenerate = required;
	}

	/** The value as XML text, null when unset; features holding children have none. */
	protected String getText()
	{
		return null;
	}

	protected void setText(String text) throws VCMFeatureException
	{
	}

	/** Reads this feature (and its children) from its element. */
	public Object build(Node node) throws VCMFeatureException
	{
		if (kind != 1) {
			setText(node.getTextContent());
			return this;
		}
		for (VCMXmlFeature child : children) {
			if (child.kind == 2 && node instanceof Element && ((Element) node).hasAttribute(child.xmlName)) {
				child.setText(((Element) node).getAttribute(child.xmlName));
			}
		}
		for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
			for (VCMXmlFeature child : children) {
				if (child.kind != 2 && child.xmlName.equals(n.getNodeName())) {
					child.build(n);
				}
			}
		}
		return this;
	}

	/** Writes the feature; a value that is unset or "" is left out unless required for generate. */
	protected void write(StringBuilder xml) throws ModelException
	{
		if (kind == 1) {
			xml.append('<').append(xmlName);
			for (VCMXmlFeature child : children) {
				if (child.kind == 2 && child.checkedText().length() > 0) {
					xml.append(' ').append(child.xmlName).append("=\"").append(XMLEscapes.escapeXML(child.checkedText(), 0xFFFF)).append('"');
				}
			}
			xml.append('>');
			writeChildren(xml);
			xml.append("</").append(xmlName).append('>');
		} else if (checkedText().length() > 0 || valueRequiredForGenerate) {
			xml.append('<').append(xmlName).append('>');
			String text = checkedText();
			xml.append(kind == 4 ? "<![CDATA[" + text.replace("]]>", "]]]]><![CDATA[>") + "]]>" : XMLEscapes.escapeXML(text, 0xFFFF));
			xml.append("</").append(xmlName).append('>');
		}
	}

	protected void writeChildren(StringBuilder xml) throws ModelException
	{
		for (VCMXmlFeature child : children) {
			if (child.kind != 2) {
				child.write(xml);
			}
		}
	}

	/** The value to write, "" for none; a value required for generate must be set. */
	private String checkedText() throws ModelException
	{
		if (getText() == null && valueRequiredForGenerate) {
			throw new ModelException(CustomerMsg.getMsgObject("The feature " + name + " needs a value."));
		}
		return getText() == null ? "" : getText();
	}

	/** The value, as the callers' getters read it. */
	public String toString()
	{
		return getText();
	}
}
