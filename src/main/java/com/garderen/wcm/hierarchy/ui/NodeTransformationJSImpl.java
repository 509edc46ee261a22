/*
 * Turns a node tree into JavaScript statements that build the matching tree in the browser. A
 * recursive pre-order walk writes an insertNewItem call, plus an optional setCheck, for each node
 * whose type is set and is not "ContentItem". It then walks that node's children, and afterwards
 * closes a "Site" node's subtree. Every statement is prefixed with the tree variable name, and the
 * parent id, id and name of each inserted item pass through a JavaScript string escaper.
 */
package com.garderen.wcm.hierarchy.ui;

import com.garderen.wcm.hierarchy.dto.NodeDTO;
import com.garderen.wcm.hierarchy.service.INode;
import com.garderen.wcm.hierarchy.service.INodeTransformation;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class NodeTransformationJSImpl implements INodeTransformation {

	private Locale locale = new Locale("en_US");

	/* JS variable of the tree, as HierarchyBrowserTag names it: divName + "DHTMLxTree" */
	private String treeName = "ChannelDHTMLxTree";

	/**
	 * Every generated statement starts with this name, so it must be set before transform if the
	 * default does not match the variable on the page.
	 */
	public void setTreeName(String treeName) {
		this.treeName = treeName;
	}
	
    public NodeTransformationJSImpl() {
    }
    
    public void setLocale(Locale locale) {
    	this.locale = locale;
    }
    
    public Locale getLocale() {
    	return this.locale;
    }
    
    /**
     * The second tree's statements follow the first tree's directly, with no separator beyond each
     * statement's own trailing newline.
     */
    public String transform(INode inNode, INode associatedNode) {
        StringBuffer buf = new StringBuffer();
        
        buf.append(transform(inNode));
        
        buf.append(transform(associatedNode));
        
        return buf.toString();
    }
    
    public String transform(INode inNode) {
        
        StringBuffer buf = new StringBuffer();
        buf.append(walkTree(inNode));
        
        return buf.toString();
    }
	
    /**
     * A node is written before its children, so a child's insertNewItem comes after its parent's.
     * Children are cast to NodeDTO, so any other INode implementation in the list fails with
     * ClassCastException.
     */
    private String walkTree(INode inNode) {
        
    	StringBuffer buf = new StringBuffer();
        
        // Nodes with no type or of type "ContentItem" produce no statement, but their children are
        // still walked below.
        if ((inNode.getType() != null) && (!inNode.getType().equals("ContentItem"))) {
        	buf.append(writeJS(inNode));
        } 
        
        List kids = inNode.getChildren();
        if (kids != null) {
            Iterator i = kids.iterator();
            while (i.hasNext()) {
            	NodeDTO child = (NodeDTO) i.next();
            	buf.append(walkTree(child));
            }
        }
        
        if ((inNode.getType()!=null) && (inNode.getType().equals("Site"))) {
            
            // close all items below the site once its subtree has been written
        	buf.append(treeName + ".closeAllItems(\"");
        	buf.append(inNode.getId());
        	buf.append("\"); \n");
        	
            buf.append("\n\r");
        } 
        
        return buf.toString();
    }

	private String writeJS(INode child) {
				System.out.println("writing " + child.getName() + " " + child.getId());
				return writeNewItemJS(child);
	}

	private String writeUpdateItemJS(INode child) {
		
		StringBuffer buf = new StringBuffer();
		buf.append(treeName + ".setCheck(\"");
		buf.append(child.getId());
		buf.append("\",1); \n\r");
		return buf.toString();
	}
	
	/**
	 * Arguments go in the order parent id, id, name, 0, closed icon, open icon, closed icon,
	 * flags. For parent "p1", id "n2" and name A"B with children, the call reads
	 * insertNewItem("p1","n2","A\"B",0,closed,open,closed,"SELECT,CALL,CHILD") after the tree
	 * name.
	 */
	private String writeNewItemJS(INode child) {
				
		StringBuffer buf = new StringBuffer();		
        buf.append(treeName + ".insertNewItem(\"");
        buf.append(escapeJSString(child.getParentId()));
        buf.append("\",\"");
        buf.append(escapeJSString(child.getId()));
        buf.append("\",\"");
        buf.append(escapeJSString(child.getName()));
        buf.append("\",");
        buf.append("0,");
        buf.append("\"" + child.getClosedFolderIcon() + "\",");
        buf.append("\"" + child.getOpenFolderIcon() + "\",");
        buf.append("\"" + child.getClosedFolderIcon() + "\",");

        buf.append("\"SELECT,CALL");
        
        if (child.hasChildren()) {
        	buf.append(",CHILD");
        }
        
        buf.append("\"); ");
        buf.append("\n\r");
        // The two setCheck branches exclude each other on canCreateAssociation, so at most one
        // setCheck(id,0) is written. It is written when the node cannot create an association, or
        // when it can but cannot be read.
        if (!child.canCreateAssociation()) {
            buf.append(treeName + ".setCheck(\"");
            buf.append(child.getId());    	
            buf.append("\",0); \n\r");
        }
        
        if (!child.canRead() && child.canCreateAssociation()) {
            buf.append(treeName + ".setCheck(\"");
            buf.append(child.getId());    	
            buf.append("\",0); \n\r");
        }
        		
        return buf.toString();
	}

	/**
	 * Null returns null, which StringBuffer.append then writes as the text null inside the quotes.
	 */
	private static String escapeJSString(String value) {
		if (value == null) {
			return null;
		}
		StringBuffer out = new StringBuffer(value.length() + 16);
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '\\': out.append("\\\\"); break;
				case '"': out.append("\\\""); break;
				case '\'': out.append("\\'"); break;
				case '\n': out.append("\\n"); break;
				case '\r': out.append("\\r"); break;
				case '\t': out.append("\\t"); break;
				// Angle brackets and the ampersand become unicode escapes, so a name cannot end an
				// enclosing script element or start markup when the script sits in HTML.
				case '<': out.append("\\u003c"); break;
				case '>': out.append("\\u003e"); break;
				case '&': out.append("\\u0026"); break;
				case '\u2028': out.append("\\u2028"); break;
				case '\u2029': out.append("\\u2029"); break;
				default:
					if (c < 0x20) {
						String hex = Integer.toHexString(c);
						out.append("\\u");
						for (int p = hex.length(); p < 4; p++) {
							out.append('0');
						}
						out.append(hex);
					} else {
						out.append(c);
					}
			}
		}
		return out.toString();
	}

}
