/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.common;

import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.util.StringQueryOp;

import java.util.ArrayList;
import java.util.List;

/** Conditions of a repository query, all or (match any) one of them to be met. */
public class ManagedObjectWhereClause {
    private final List checks = new ArrayList();
    private boolean matchAny;

    public void setMatchAny(boolean matchAny) {
        this.matchAny = matchAny;
    }

    /** The object must be in the project of that path. */
    public void checkParentProjectPath(StringQueryOp op, String path) {
        checks.add(new String[] {null, path});
    }

    /** The attribute must have that value (in text form). */
    protected void check(String attribute, String value) {
        checks.add(new String[] {attribute, value});
    }

    public boolean accepts(ManagedObject mo) {
        for (int i = 0; i < checks.size(); i++) {
            String[] c = (String[]) checks.get(i);
            Object v = c[0] == null ? mo.getLogicalPath() : mo.getAttributeValue(c[0]);
            if (c[1].equals(String.valueOf(v)) == matchAny) {
                return matchAny;
            }
        }
        return !matchAny || checks.isEmpty();
    }
}
