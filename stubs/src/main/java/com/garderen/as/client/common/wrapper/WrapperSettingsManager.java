/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.common.wrapper;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.config.ConfigUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Which content types wrap media or files: settings {@code wrapper.<type name>=media|file} and
 * {@code wrapper.<type name>.formats=value:label,...} of the server configuration.
 */
public class WrapperSettingsManager {

    public static WrapperSettingsManager getInstance() {
        return new WrapperSettingsManager();
    }

    /** {kind, formats} of the type; kind "" if it wraps nothing. */
    String[] settings(ContentType ct) {
        try {
            String kind = ConfigUtil.get("wrapper." + ct.name());
            String formats = ConfigUtil.get("wrapper." + ct.name() + ".formats");
            return new String[] {kind == null ? "" : kind, formats == null ? "" : formats};
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The media wrappers (key "defaultMedia") and the file wrappers (key "defaultFile"), as asked. */
    public Map<String, List<ContentType>> getWrapperContentTypes(boolean media, boolean file) throws ApplicationException {
        Map<String, List<ContentType>> map = new HashMap<String, List<ContentType>>();
        List<ContentType> medias = new ArrayList<ContentType>();
        List<ContentType> files = new ArrayList<ContentType>();
        for (Iterator it = ContentType.findAll().asList().iterator(); it.hasNext();) {
            ContentType ct = (ContentType) it.next();
            String kind = settings(ct)[0];
            (kind.equals("media") ? medias : kind.equals("file") ? files : new ArrayList<ContentType>()).add(ct);
        }
        if (media) {
            map.put("defaultMedia", medias);
        }
        if (file) {
            map.put("defaultFile", files);
        }
        return map;
    }
}
