/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.common.util;

import com.garderen.as.client.javabean.Channel;
import com.garderen.as.server.Repository;

/** Helpers on channels. */
public class ChannelUtil {

    /**
     * "Site/channel/.../channel" for the channel id (with the site name if asked), cut to its last
     * maxLength characters behind "..." if longer.
     */
    public static String getReadableChannelPath(String id, int maxLength, boolean withSite) {
        Channel c = (Channel) Repository.get().find(id);
        StringBuilder sb = new StringBuilder();
        if (withSite) {
            sb.append(Repository.get().find(c.getData().getSiteRef().getId()).name());
        }
        String[] names = c.getBreadcrumbNamePath(true);
        for (int i = 0; i < names.length; i++) {
            sb.append(sb.length() > 0 ? "/" : "").append(names[i]);
        }
        return sb.length() > maxLength ? "..." + sb.substring(sb.length() - maxLength + 3) : sb.toString();
    }
}
