package com.garderen.wcm.hierarchy.ui;

import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.hierarchy.dto.NodeDTO;
import com.garderen.wcm.hierarchy.service.INode;
import com.garderen.wcm.hierarchy.service.INodeTransformation;
import com.garderen.wcm.xmlbeans.hierarchy.dhtmlxtree.ItemDocument;
import com.garderen.wcm.xmlbeans.hierarchy.dhtmlxtree.TreeDocument;
import com.garderen.wcm.xmlbeans.hierarchy.dhtmlxtree.UserdataDocument;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.xmlbeans.XmlOptions;

/**
 * Turns a node tree into a dhtmlxTree XML document built with XMLBeans, nesting items for
 * descendants down to a maximum level. Transform resets the document, passes the locale to the
 * node, picks up the node's maximum depth and records the ids of the associated node's direct
 * children. It then walks the tree, filling each item in buildTree. The document, depth and
 * association list are instance fields rewritten on every call, so calls on one instance share
 * that state.
 */
public class NodeTransformationXMLDeepImpl implements INodeTransformation {

    private static final ContextLogger logger = 
        LoggingManager.getContextLogger(NodeTransformationXMLDeepImpl.class);
    private List associationList = null;
    /**
     * Replaced only when a node reports a depth above zero, so a later node with depth zero keeps
     * the value left by the previous call.
     */
    private int maxDepth = 1;
    
    public void setLocale(Locale locale) {
        this.locale = locale;
    }
    
    public Locale getLocale() {
        return this.locale;
    }

    private XmlOptions opt = new XmlOptions().setUseDefaultNamespace();
    private TreeDocument xmlTreeRoot;
    private TreeDocument.Tree xmlTree;
    private INode associatedNode;
    private Locale locale;
        
    /**
     * @return Returns the associatedNode.
     */
    public INode getAssociatedNode() {
        return associatedNode;
    }
    /**
     * @param associatedNode The associatedNode to set.
     */
    public void setAssociatedNode(INode associatedNode) {
        this.associatedNode = associatedNode;
        if (associatedNode != null) {
            if(logger.isDebugEnabled()) {
                logger.debug("TransformationXMLImpl.transform(): Init associations");
            }
            initList(associatedNode);
        }
    }
    public String transform(INode node){    
        return transform(node, null);
    }    
    public String transform(INode inNode, INode associatedNode) {
        if (inNode == null) {
            logger.error("Null Node Object passed in to transform method!");
            return null;
        }
        xmlTreeRoot = TreeDocument.Factory.newInstance(opt);
        xmlTree = xmlTreeRoot.addNewTree();
        inNode.setLocale(getLocale());
        if (inNode.getMaxDepth() > 0){
            maxDepth = inNode.getMaxDepth();
        }
        // Must run before walkTree, because buildTree reads the association list while filling
        // items.
        setAssociatedNode(associatedNode);
        xmlTree.setId(inNode.getId());
        walkTree(inNode, null);
        return xmlTreeRoot.toString();
    }
    
    /**
     * The level-0 node gets no item; its children become top-level items, and deeper ones nest
     * under their parent's item. Children are visited only below maxDepth and when the node is
     * readable, so with maxDepth 2 the level-2 items are written but their children are not. An
     * item is created before its node is visited, so an unreadable child still gets one.
     */
    private void walkTree(INode node, ItemDocument.Item currentItem) {
        
        if (node.getLevel() > 0){
            buildTree(node, currentItem);
        }

        if (node.getLevel() < maxDepth && (node.canRead() || node.isAuthorizedForRead())){
        List children = node.getChildren();
            if (children != null) {
                for (int x=0; x < children.size(); x++) {
                    NodeDTO childNode = (NodeDTO)children.get(x);
                    walkTree(childNode, 
                            node.getLevel() == 0? xmlTree.addNewItem() :currentItem.addNewItem());
                }
            }
        }
        
    }
    
	/**
	 * At maxDepth, the child flag is 1 only for a readable node with children, and the icons go
	 * closed, open, closed. Above maxDepth, the child flag is left unset and the icons go open,
	 * closed, open.
	 */
	private void buildTree(INode childNode, ItemDocument.Item currentItem) {
		
		
		currentItem.setId(childNode.getId());
		currentItem.setText(childNode.getName());
		currentItem.setTooltip(childNode.getToolTip());
		if (childNode.getExtras() != null) {
		    Map extraMap = childNode.getExtras();
		    Iterator i = extraMap.keySet().iterator();
		    while (i.hasNext()) {
		        // Extra keys and values must be Strings, because both are cast.
		        String keyName = (String)i.next();
		        UserdataDocument.Userdata userdata =
		            currentItem.addNewUserdata();
		        userdata.setName(keyName);
		        userdata.setStringValue((String)extraMap.get(keyName));
		    }
		    
		}
		if (childNode.getLevel() == maxDepth) {
	        if (childNode.hasChildren() && (childNode.canRead() || childNode.isAuthorizedForRead())){
				currentItem.setChild((byte)1);
		    } else {
				currentItem.setChild((byte)0);
		    }
		}
		// The checkbox is hidden when the node cannot create an association or cannot be read. A
		// readable node whose id is among the associated node's children is checked.
		if (!childNode.canCreateAssociation() || !childNode.canRead()) {
		    currentItem.setNocheckbox("true");
		}
		if (childNode.getLevel() == maxDepth){
			currentItem.setIm0(childNode.getClosedFolderIcon());
			currentItem.setIm1(childNode.getOpenFolderIcon());
			currentItem.setIm2(childNode.getClosedFolderIcon());			    
		} else {
			currentItem.setIm0(childNode.getOpenFolderIcon());
			currentItem.setIm1(childNode.getClosedFolderIcon());
			currentItem.setIm2(childNode.getOpenFolderIcon());
		}
		if (associatedNode != null) {
            if (childNode.canRead() && associationList != null
                && associationList.contains(childNode.getId())){
			    currentItem.setChecked("1");
		    }		    
		}

		
	}	
	
    /**
     * Only direct children of the associated node are collected, so a deeper descendant is never
     * shown as checked.
     */
    private synchronized void initList(INode node){
        
        this.associationList = new ArrayList();
        List children = node.getChildren();
        if (children != null) {
            for (int x=0; x < children.size(); x++) {
                INode childNode = (INode) children.get(x);
                if (logger.isDebugEnabled()) {
                    logger.debug("TransformationXMLImpl.initList(): Initializing Association  " + childNode.getId() + ", " + childNode.getName());
                }
                associationList.add(childNode.getId());
            }
        }
    }					
}
