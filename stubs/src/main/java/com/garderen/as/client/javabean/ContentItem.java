/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.javabean;

import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Element;

/** A content item: a managed object placed in channels. */
public class ContentItem extends ManagedObject {
    private final List channelIds = new ArrayList();
    private final List categoryPaths = new ArrayList();

    protected ContentItem(Element e, String typeName) {
        super(e, typeName);
        if (e.getAttribute("channels").length() > 0) {
            channelIds.addAll(Arrays.asList(e.getAttribute("channels").split(",")));
        }
        if (e.getAttribute("categories").length() > 0) {
            categoryPaths.addAll(Arrays.asList(e.getAttribute("categories").split(",")));
        }
    }

    protected ContentItem(String typeName, String projectPath) {
        super(typeName, projectPath);
    }

    /** The channels the item is placed in. */
    public IPagingList getAssociatedChannels(RequestParameters rp) throws ApplicationException, ValidationException,
            AuthorizationException {
        List channels = new ArrayList();
        for (int i = 0; i < channelIds.size(); i++) {
            channels.add(com.garderen.as.server.Repository.get().find((String) channelIds.get(i)));
        }
        return new PagingList(channels);
    }

    /** Classifies the item in the categories of these paths. */
    public void setCategoryPaths(String[] paths) {
        categoryPaths.clear();
        categoryPaths.addAll(Arrays.asList(paths));
    }

    /** Paths of the taxonomy categories the item is classified in. */
    String[] getCategoryPaths() {
        return (String[]) categoryPaths.toArray(new String[categoryPaths.size()]);
    }
}
