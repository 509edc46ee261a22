/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.common;

import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.ContentItem;
import com.garderen.as.client.javabean.ContentManagementOps;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.ManagedObjectSystemMetadata;
import com.garderen.as.client.javabean.Project;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A management attribute of the objects a search can filter and sort on. */
public class SearchMgmtAttr {
    public static final SearchMgmtAttr NAME = new SearchMgmtAttr(0);
    public static final SearchMgmtAttr OBJECT_TYPE_DISPLAY_NAME = new SearchMgmtAttr(1);
    public static final SearchMgmtAttr STATUS = new SearchMgmtAttr(2);
    public static final SearchMgmtAttr PROJECT = new SearchMgmtAttr(3);
    public static final SearchMgmtAttr CREATION_TIME = new SearchMgmtAttr(4);
    public static final SearchMgmtAttr CREATOR = new SearchMgmtAttr(5);
    public static final SearchMgmtAttr LAST_MOD_TIME = new SearchMgmtAttr(6);
    public static final SearchMgmtAttr LAST_MODIFIER = new SearchMgmtAttr(7);
    public static final SearchMgmtAttr CHANNEL = new SearchMgmtAttr(8);

    private final int code;

    private SearchMgmtAttr(int code) {
        this.code = code;
    }

    /** The attribute's value on the object (CHANNEL: the list of channel ids; PROJECT: project id). */
    public Object valueOf(ManagedObject mo) throws Exception {
        ManagedObjectSystemMetadata md = ContentManagementOps.getManagedObjectSystemMetadata(mo.getContentManagementId());
        switch (code) {
        case 0: return mo.getName();
        case 1: return mo.getObjectType() == null ? "" : mo.getObjectType().getData().getDisplayName();
        case 2: return mo.getManagedObjectStatus().toString();
        case 3:
            Project p = Project.findProjectByPath(mo.getLogicalPath());
            return p == null ? null : p.getId().getId();
        case 4: return md.getCreationTime();
        case 5: return md.getCreator();
        case 6: return md.getLastModTime();
        case 7: return md.getLastModifier();
        default:
            List ids = new ArrayList();
            if (mo instanceof ContentItem) {
                for (Iterator it = ((ContentItem) mo).getAssociatedChannels(null).asList().iterator(); it.hasNext();) {
                    ids.add(((Channel) it.next()).getId().getId());
                }
            }
            return ids;
        }
    }
}
