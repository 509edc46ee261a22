/*
 * Builds a NodeDTO tree starting at the node chosen by a GUID, or at the root node when no usable
 * GUID is given, down to a requested depth. All three hydrateNode overloads lead into the (guid,
 * depth) form. That form hands the lookup to getNodeByGuid or getRootNode, both inherited from the
 * base builder.
 */
package com.garderen.wcm.hierarchy.service.impl;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.hierarchy.dto.NodeDTO;
import com.garderen.wcm.hierarchy.service.INodeBuilder;
import com.garderen.wcm.hierarchy.service.INodeFilter;

public class NodeBuilderProjectImpl extends BaseNodeBuilderProjectImpl implements INodeBuilder {
    static final private ContextLogger logger = LoggingManager.getContextLogger(NodeBuilderProjectImpl.class); 
            
    public NodeDTO hydrateNode(INodeFilter filter) throws ApplicationException, ValidationException {

        // The filter supplies both the target id and the depth, so its depth is used instead of
        // the default of 1.
        return hydrateNode(filter.getId(), filter.getDepth());
    }


    public NodeDTO hydrateNode(String guid) throws ApplicationException, ValidationException {
        // Defaults to a depth of 1, which fetches the node itself plus one level below it.
        return hydrateNode(guid, 1);
    }

    public NodeDTO hydrateNode(String guid, int depth) throws ApplicationException, ValidationException {
                
        NodeDTO parent = null;
        // Besides null and empty strings, the value "0" in any letter case also selects the root
        // node, so "0" acts as a root sentinel rather than a real GUID.
        try {
            //if no guid passed, lookup root node
            if ( guid != null && guid.length() > 0 && !guid.equalsIgnoreCase("0")  ) {
                logger.debug("Running lookup on getNodeByGuid as " + guid + ", " + depth);
                parent = getNodeByGuid(guid, depth);                
            } else {
                logger.debug("Running lookup on getRootNode as " );
                parent = getRootNode(depth);
            }           
        } catch (AuthorizationException e) {
            // A denied lookup is logged and returned as null, so callers see null instead of an
            // exception; ApplicationException and ValidationException still propagate.
            logger.error(e.getMessage(),e);
            return null;
        }

    return parent;
    }


 

}
