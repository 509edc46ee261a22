/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.javabean;

import com.garderen.as.client.common.ChannelData;
import com.garderen.as.client.common.ref.ChannelRef;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.common.ref.SiteRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.server.Repository;

import java.util.LinkedList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** A channel of a site. */
public class Channel extends ManagedObject {
    private final ChannelData data;
    private final Channel parent;

    public Channel(Element e, Site site, Channel parent) {
        super(e, "Channel");
        this.parent = parent;
        int order = 0;
        for (Node n = e.getPreviousSibling(); n != null; n = n.getPreviousSibling()) {
            order += n instanceof Element && ((Element) n).getTagName().equals("channel") ? 1 : 0;
        }
        data = new ChannelData(e, new SiteRef(site.getId().getId()), order);
    }

    /** The channel of that GUID, or null if the GUID names no channel. */
    public static Channel findByContentManagementId(ManagedObjectVCMRef ref) throws ApplicationException,
            ValidationException {
        ManagedObject mo = Repository.get().find(ref.getId());
        return mo instanceof Channel ? (Channel) mo : null;
    }

    public ChannelData getData() {
        return data;
    }

    /** The parent channel, or null for a root channel. */
    public ChannelRef getParentChannelRef() {
        return parent == null ? null : new ChannelRef(parent.getId());
    }

    public Channel getRootChannel() {
        return parent == null ? this : parent.getRootChannel();
    }

    /** Channel names from the root down to the parent, and this channel if asked. */
    public String[] getBreadcrumbNamePath(boolean withSelf) {
        LinkedList names = new LinkedList();
        for (Channel c = withSelf ? this : parent; c != null; c = c.parent) {
            names.addFirst(c.name());
        }
        return (String[]) names.toArray(new String[names.size()]);
    }
}
