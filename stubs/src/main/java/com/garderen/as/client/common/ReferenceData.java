/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.common;

import com.garderen.as.client.common.ref.ContentTypeRef;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A reference from an attribute to another object: by GUID, file path or the keys of a content type. */
public class ReferenceData implements Serializable {
    private final ReferenceType type;
    private final List keys = new ArrayList();
    private ContentTypeRef referencedContentType;

    public ReferenceData(ReferenceType type) {
        this.type = type;
    }

    public void addKey(KeyData key) {
        keys.add(key);
    }

    public KeyData[] getKey() {
        return (KeyData[]) keys.toArray(new KeyData[keys.size()]);
    }

    public boolean isVCMGUID() {
        return type == ReferenceType.VCM_GUID;
    }

    public boolean isFilePath() {
        return type == ReferenceType.FILE_PATH;
    }

    public boolean isContentTypeKeys() {
        return type == ReferenceType.CONTENT_TYPE_KEYS;
    }

    public ContentTypeRef getReferencedContentType() {
        return referencedContentType;
    }

    public void setReferencedContentType(ContentTypeRef ref) {
        referencedContentType = ref;
    }

    /** Whether one of the keys names the given attribute definition. */
    public boolean hasKey(String attributeDefinitionName) {
        for (int i = 0; i < keys.size(); i++) {
            if (attributeDefinitionName.equals(((KeyData) keys.get(i)).getAttributeDefinitionName())) {
                return true;
            }
        }
        return false;
    }
}
