package com.garderen.wcm.hierarchy.ui;

import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.hierarchy.dto.NodeDTO;
import com.garderen.wcm.hierarchy.dto.NodeDataDTO;
import com.garderen.wcm.hierarchy.service.INode;
import com.garderen.wcm.hierarchy.service.INodeTransformation;
import com.garderen.wcm.xmlbeans.hierarchy.dhtmlxtree.ItemDocument;
import com.garderen.wcm.xmlbeans.hierarchy.dhtmlxtree.TreeDocument;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.xmlbeans.XmlOptions;

/**
 * Turns one level of a node tree into a dhtmlxTree XML document built with XMLBeans. Each direct
 * child that has node data becomes a top-level item with id, text, tooltip, child flag, icons and
 * checkbox settings. Nothing below the children is written, and all per-call state lives in local
 * variables.
 */
public class NodeTransformationXMLImpl implements INodeTransformation {

    private static final ContextLogger logger = 
        LoggingManager.getContextLogger(NodeTransformationXMLImpl.class);

    private XmlOptions opt = new XmlOptions().setUseDefaultNamespace();
    private Locale locale = new Locale("en_US");
       
    public NodeTransformationXMLImpl() {
    }
    
    public void setLocale(Locale locale) {
    	this.locale = locale;
    }
    
    public Locale getLocale() {
    	return this.locale;
    }
    public String transform(INode node){	
        return transform(node, null);
    }
    /**
     * A null node is logged and returns null; a null associatedNode means no item is checked.
     */
    public String transform(INode node, INode associatedNode) {
        if (node == null) {
            logger.error("Null Node Object passed in to transform method!");
            return null;
        }
        // Kept local, so calls on the same instance do not share association state.
        List associationList = null;
        if (associatedNode != null) {
            associationList = initList(associatedNode);
        }
        TreeDocument root =
            TreeDocument.Factory.newInstance(opt);
        TreeDocument.Tree tree =
            root.addNewTree();
        ItemDocument.Item itemXML = null;
        tree.setId(node.getId());
        List children = node.getChildren();
        if (children != null) {
            for (int x=0; x < children.size(); x++) {
                NodeDTO childNode = (NodeDTO)children.get(x);
                NodeDataDTO dataDTO = childNode.getNodeData();
                // Children without node data are skipped, and the warning names the parent node
                // rather than the child.
                if (dataDTO == null) {
                    logger.warn("Incomplete Node data for " + node.getName());
                } else {
                    itemXML = tree.addNewItem();				
                    itemXML.setId(childNode.getId());
                    itemXML.setText(childNode.getName());
                    itemXML.setTooltip(childNode.getToolTip());
                    // The child flag first follows hasChildren, then is forced to 0 below for an
                    // unreadable node.
                    itemXML.setChild((byte)( childNode.hasChildren() ? 1 : 0));
                    // Together with the block below, this hides the checkbox whenever the node
                    // cannot create an association or cannot be read.
                    if (!childNode.canCreateAssociation()) {
                        itemXML.setNocheckbox("true");
                    }
                    if (!childNode.canRead()) {
                        itemXML.setChild((byte) 0);
                        if (childNode.canCreateAssociation()) {
                            itemXML.setNocheckbox("true");
                        }
                    }
                    itemXML.setIm0(childNode.getClosedFolderIcon());
                    itemXML.setIm1(childNode.getOpenFolderIcon());
                    itemXML.setIm2(childNode.getClosedFolderIcon());
                    if (associatedNode != null) {
                        // Only readable children whose id is among the associated node's direct
                        // children are checked. For associated children "a" and "b", a readable
                        // item "b" gets checked="1" and an unreadable item "a" does not.
                        if (associationList != null && childNode.canRead()
                            && associationList.contains(childNode.getId())){
                            itemXML.setChecked("1");
                        }		    
                    }
                   
                }
            }
        }
        // The whole document is serialized an extra time for the log, but only when debug is on.
        if (logger.isDebugEnabled()) {
            logger.debug(root.toString());
        }

        return root.toString();
    }
    /**
     * Collects the ids of the node's direct children in order; a node without children yields an
     * empty list, so nothing is checked.
     */
    private synchronized List initList(INode node){
        
        List associationList = new ArrayList();
        List children = node.getChildren();
        if (children != null) {
            for (int x=0; x < children.size(); x++) {
                INode childNode = (INode) children.get(x);
                associationList.add(childNode.getId());
            }
        }
        return associationList;
    }
}
