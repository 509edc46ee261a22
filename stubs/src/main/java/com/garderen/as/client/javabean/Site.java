/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.javabean;

import com.garderen.as.client.common.ManagedObjectStatus;
import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.SiteData;
import com.garderen.as.client.common.ref.ChannelRef;
import com.garderen.as.client.common.ref.ContentTypeRef;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.common.ref.SiteRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.server.Repository;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

/**
 * A site: its channels are nested in the seed element; attributes home, archive, assets and
 * unassigned name its special channels, contentTypes the names of the types it uses.
 */
public class Site extends ManagedObject {
    private final SiteData data;
    private final Element seed;

    public Site(Element e) {
        super(e, "Site");
        data = new SiteData(e);
        seed = e;
    }

    public static IPagingList findAll() {
        return new PagingList(Repository.get().find(Site.class));
    }

    /** All sites; the flag and parameters only shape the server's paging. */
    public static IPagingList findAll(Boolean paged, RequestParameters rp) throws ApplicationException, ValidationException {
        return findAll();
    }

    public static Site findById(SiteRef ref) throws ApplicationException, ValidationException {
        return (Site) Repository.get().find(ref.getId());
    }

    public static Site findByName(String name) {
        for (Iterator it = findAll().asList().iterator(); it.hasNext();) {
            Site s = (Site) it.next();
            if (s.name().equals(name)) {
                return s;
            }
        }
        return null;
    }

    public static Site findByChannel(ChannelRef ref) throws ApplicationException {
        Channel c = (Channel) Repository.get().find(ref.getId());
        return c == null ? null : (Site) Repository.get().find(c.getData().getSiteRef().getId());
    }

    /** The sites using the content type. */
    public static List findSiteRefsByContentType(ContentTypeRef ref) {
        List sites = new ArrayList();
        for (Iterator it = findAll().asList().iterator(); it.hasNext();) {
            Site s = (Site) it.next();
            if (s.getContentTypes().contains(ref)) {
                sites.add(new SiteRef(s.getId().getId()));
            }
        }
        return sites;
    }

    public SiteData getData() {
        return data;
    }

    /** Refs of the content types the site uses. */
    public Collection getContentTypes() {
        List refs = new ArrayList();
        String names = seed.getAttribute("contentTypes");
        for (Iterator it = ContentType.findAll().asList().iterator(); it.hasNext();) {
            ContentType ct = (ContentType) it.next();
            if (("," + names + ",").contains("," + ct.name() + ",")) {
                refs.add(ct.getObjectTypeRef());
            }
        }
        return refs;
    }

    /** Status of the object on this site: its own status if it is the site or in its channels. */
    public ManagedObjectStatus getDeploymentStatus(ManagedObjectVCMRef ref) {
        ManagedObject mo = Repository.get().find(ref.getId());
        boolean here = mo == this || mo instanceof Channel && ((Channel) mo).getData().getSiteRef().getId().equals(getId().getId());
        return here ? mo.getManagedObjectStatus() : ManagedObjectStatus.getInstance("unapproved");
    }

    private Channel channel(String attr) {
        return (Channel) Repository.get().find(seed.getAttribute(attr));
    }

    public Channel getHomeChannel(RequestParameters rp) {
        return channel("home");
    }

    public Channel getArchivedContentChannel(RequestParameters rp) {
        return channel("archive");
    }

    public Channel getApplicationAssetsChannel(RequestParameters rp) throws RemoteException {
        return channel("assets");
    }

    public Channel getUnassignedContentChannel(RequestParameters rp) {
        return channel("unassigned");
    }
}
