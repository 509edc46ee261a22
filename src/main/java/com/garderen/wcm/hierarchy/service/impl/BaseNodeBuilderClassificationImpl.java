package com.garderen.wcm.hierarchy.service.impl;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.hierarchy.dto.ClassificationNodeDTO;
import com.garderen.wcm.hierarchy.dto.NodeDTO;
import com.garderen.wcm.hierarchy.dto.NodeDataDTO;
import com.garderen.wcm.hierarchy.model.VgnTaxonomyCategory;
import com.garderen.wcm.hierarchy.service.INodeBuilder;
import com.garderen.wcm.hierarchy.service.vcm.ClassificationService;

import org.hibernate.HibernateException;

/**
 * The Classification impl, just like the CTDs is a custom implementation. 
 * It basically, does something like a SELECT * from VgnTaxonomyCategory with a depth of maxdepth
 * Recursively does this.
 */
public abstract class BaseNodeBuilderClassificationImpl implements INodeBuilder{
	
	private static final ContextLogger logger = LoggingManager.getContextLogger(BaseNodeBuilderClassificationImpl.class);
	private ClassificationService classificationService;
	

	public ClassificationService getClassificationService() {
		return classificationService;
	}

	public void setClassificationService(ClassificationService classificationService) {
		this.classificationService = classificationService;
	}

	/**
	 * Builds a synthetic root with id "0" at level 1. depth counts category levels below it: depth
	 * 1 or less maps only the top categories, while depth 3 also loads their children and
	 * grandchildren.
	 */
	public NodeDTO getRootNode(int depth) throws ApplicationException,
			ValidationException, AuthorizationException {
		NodeDTO parent = new ClassificationNodeDTO();
		parent.setLevel(1);
		parent.setId("0");
		parent.setCapabilities(getClassificationService().getAuthorizedCapabilitiesNameList(null));
		try{
			// this one does some hibernate searching on classification categories
			String query = "from VgnTaxonomyCategory cats where parentId like '-%' or parentId is null order by cats.name";
			// Top categories are those whose parentId is null or starts with '-'. The query sorts
			// them by name, and they are sorted again after being added.
			VgnTaxonomyCategory [] taxonomyArray = getClassificationService().runTaxonomyHQL(query);
			if (taxonomyArray != null) {
				if (logger.isDebugEnabled())	{
					logger.debug("Have " + taxonomyArray.length + " Taxonomy results");
				}
				for (int i = 0; i < taxonomyArray.length; i++) {
					NodeDTO item = null;
					if (depth <= 1) {
						item = mappedClassificationToNode(taxonomyArray[i]);
					} else {
						item = getTaxonomyNode(taxonomyArray[i].getId(), depth - 1);
					}
					parent.addChild(item);
				}
			}
		}catch (HibernateException e){
			logger.error("Hibernate Exception: " + e);
		}

		parent.sortChildren();
		return parent;
	}

	public NodeDTO getNodeByGuid(String guid, int depth)
			throws ApplicationException, ValidationException,
			AuthorizationException {
		return getTaxonomyNode(guid, depth);	
	}
	
	
	/**
	 * Costs one count query per category. The count only sets hasChildren, and children are never
	 * loaded here. Both url and breadcrumb take the category path.
	 */
	public NodeDTO mappedClassificationToNode(VgnTaxonomyCategory taxonomy){
		// build a  nodeDTO from the VgnTaxonomyCategory
	    NodeDTO item = new ClassificationNodeDTO();
	    NodeDataDTO data = item.getNodeData();
	    
		//populate the child nodes from the values returned from the HQL query
    	item.setId(taxonomy.getId());
		item.setParentId(taxonomy.getParentId());
	    item.setName(taxonomy.getName());
	    
	    // check for children nodes
	    int subChanCount = getClassificationService().countSubClassifications(taxonomy.getId());
	   	if (subChanCount > 0) {
    		   if (logger.isDebugEnabled()) {  
    		    	logger.debug("input channel has subchannels " + taxonomy.getName() + ", #=" + subChanCount );
    		    }
    		    item.setHasChildren(true);
    	}
	    item.setAuthorized(true);
	    // set the rest of the node values
	    item.setUrl(taxonomy.getPath());
	    item.setBreadCrumbPath(taxonomy.getPath());
	    item.setDescription(taxonomy.getDescription());
	    item.setNodeData(data);
		return item;
	}
	
	/**
	 * Use this method to transform a String[] of categories into child nodes of parent
	 * @param parent
	 * @param categories
	 * @return parent
	 * @throws ApplicationException 
	 * @throws ValidationException 
	 */
	public NodeDTO classificationToNode(NodeDTO parent, String categories[]) throws ApplicationException, ValidationException{
		for (int i = 0; i < categories.length; i++) {
			String paths = categories[i];
			NodeDTO classificationNode = new ClassificationNodeDTO();
			NodeDataDTO nodeDetail = classificationNode.getNodeData();
			classificationNode.setId(paths);
			classificationNode.setName(paths);
			classificationNode.setApprovalStatus("approved");
			classificationNode.setPublishingStatus("PUBLISHED");
			classificationNode.setAuthorized(true);
			classificationNode.setNodeData(nodeDetail);
			parent.addChild(classificationNode);
		}
		return parent;
	}	
	
	/**
	 * Returns null when the lookup yields a null array or Hibernate fails. Only the first row is
	 * used, so id is expected to match one category.
	 */
	public NodeDTO getTaxonomyNode(String id, int depth) throws AuthorizationException, ApplicationException {
		NodeDTO parent = null;		
		try{
			// this one does some hibernate searching on classification categories
			String query = "from VgnTaxonomyCategory where id='"+escapeHqlLiteral(id)+"' ";
			VgnTaxonomyCategory [] taxonomyArray = getClassificationService().runTaxonomyHQL(query);
			if (taxonomyArray != null) {
				//top level node - determine if we can enable the nodes collection 
				parent = mappedClassificationToNode(taxonomyArray[0]);
				// Capabilities set during mapping are kept, and the service list is only a
				// fallback.
				if ((parent != null) && (parent.getCapabilities() == null)) {
					parent.setCapabilities(getClassificationService().getAuthorizedCapabilitiesNameList(null));
				}
				// The child query runs only when the count query found children, so leaves cost no
				// extra query.
				if ((parent != null) && (parent.hasChildren())) {    
					String childQuery = "from VgnTaxonomyCategory cats where parentId='" + escapeHqlLiteral(id) + "' order by cats.name";
					VgnTaxonomyCategory [] taxonomyChildArray = getClassificationService().runTaxonomyHQL(childQuery);
					if (taxonomyChildArray != null) {
						for (int i = 0; i < taxonomyChildArray.length; i++) {
							NodeDTO childNode = null;
							// depth 1 maps the direct children without loading theirs. Larger
							// values recurse one level down per call.
							if (depth == 1) {
								childNode = mappedClassificationToNode(taxonomyChildArray[i]);
							} else {
								childNode = getTaxonomyNode(taxonomyChildArray[i].getId(), depth - 1);
							}
							parent.addChild(childNode);
						}
						parent.sortChildren();
					}
	
				}
			}
		}catch (HibernateException e){
			logger.error("Hibernate Exception: " + e);
		}
		return parent;		
	}
	
	/**
	 * Get a NodeDTO just like the getTaxonomyNode, just from a path instead
	 * @param path
	 * @return
	 */
	public NodeDTO getTaxonomyNodeByPath(String path){
		NodeDTO item = null;
		try{
			// this one does some hibernate searching on classification categories
			String query = "from VgnTaxonomyCategory ";
			query += " where path='"+escapeHqlLiteral(path)+"' ";
			VgnTaxonomyCategory [] taxonomyArray = getClassificationService().runTaxonomyHQL(query);
			if (taxonomyArray != null) {
				// If several categories share the path, the last row returned wins. When none
				// match, the result is null.
				for (int i = 0; i < taxonomyArray.length; i++){
					item = mappedClassificationToNode(taxonomyArray[i]);
				}
			}
		}catch (HibernateException e){
			logger.error("Hibernate Exception: " + e);
		}
		return item;
		
	}

	// doubles single quotes so a value cannot leave the quoted HQL literal
	private static String escapeHqlLiteral(String value) {
		// For example, a'b becomes a''b. A null value stays null, and string concatenation then
		// puts the text null into the query.
		return value == null ? null : value.replace("'", "''");
	}
}
