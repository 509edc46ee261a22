/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.common.wrapper;

import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ManagedObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The resolver of a wrapper content item: its format options are the {@code formats}
 * ("value:label,...") of its content type, if the type wraps files of the asked kind.
 */
public class ManagedObjectResolver extends WrappedFileResolver {
    private final ManagedObject mo;

    ManagedObjectResolver(ManagedObject mo) {
        this.mo = mo;
    }

    public List<Map<String, String>> getLocalizedFormatOptions(WrappedFileType type, Locale locale) {
        List<Map<String, String>> options = new ArrayList<Map<String, String>>();
        if (mo instanceof ContentInstance) {
            String[] settings = WrapperSettingsManager.getInstance().settings(((ContentInstance) mo).getContentType());
            if (settings[0].equals(type.getName())) {
                for (String f : settings[1].split(",")) {
                    Map<String, String> m = new HashMap<String, String>();
                    m.put("value", f.substring(0, f.indexOf(':')));
                    m.put("display", f.substring(f.indexOf(':') + 1));
                    options.add(m);
                }
            }
        }
        return options;
    }
}
