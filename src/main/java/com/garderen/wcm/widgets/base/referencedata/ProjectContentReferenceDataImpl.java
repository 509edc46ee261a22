/*
 * Builds selection reference data that lists the content items of one project, keyed by content id
 * and labelled by name. getReferenceData reads the project path from the widget's misc XML and
 * uses the default project when the path is missing or empty. getContentMap queries managed
 * objects whose parent project path equals that path. It then looks up each result by its id to
 * get its name, collecting the pairs in a TreeMap sorted by id. Failures there are logged and
 * produce an empty selection.
 */
package com.garderen.wcm.widgets.base.referencedata;

import com.garderen.as.client.common.ManagedObjectDBQuery;
import com.garderen.as.client.common.ManagedObjectWhereClause;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.QueryManager;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.StringQueryOp;
import com.garderen.wcm.util.VCMUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reference data for all content in the project.
 *
 */
public class ProjectContentReferenceDataImpl extends AbstractReferenceDataImpl {

    protected ContextLogger log = LoggingManager.getContextLogger(ProjectContentReferenceDataImpl.class);

    /** the xpath for the query projectPath element */
    public static String MISC_XPATH_PROJECT_PATH = "/properties/query/projectPath/text()";

    /** default project if not specified in misc data */
    private static String DEFAULT_PROJECT = "/Demo";

    @Override
    public Object getReferenceData(Map context) throws ApplicationException {

        Map contentMap = null;
        // This must come before getMiscProperty, which finds the widget through getContext();
        // otherwise an earlier or empty context would be searched.
        setContext(context);
        String project = getMiscProperty(MISC_XPATH_PROJECT_PATH);

        // Example: misc data with no projectPath element gives null, so the query runs against
        // /Demo.
        if (project == null || project.equals("")) {
            project = DEFAULT_PROJECT;
        }

        try {
            contentMap = getContentMap(project);
        } catch (ApplicationException e) {
            log.error(e.getMessage(), e);
        }

        return mapToXml(contentMap);
    }

    public Map getContentMap(String project) throws ApplicationException {

        Map sortedMap = new TreeMap();

        log.debug("looking for all content in project, path=" + project);

        ManagedObjectWhereClause projectClause = new ManagedObjectWhereClause();
        projectClause.checkParentProjectPath(StringQueryOp.EQUAL, project);

        ManagedObjectDBQuery query = new ManagedObjectDBQuery();
        query.setWhereClause(projectClause);

        IPagingList results;
        try {
            results = QueryManager.execute(query);
        } catch (ValidationException e) {
            throw VCMUtils.getApplicationException(null, e);
        }
        int size = results.size();
        log.debug("project query results, items found =" + size);

        List list = results.asList();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            ManagedObject obj = (ManagedObject) iterator.next();

            // Get the ID of the content
            String key = obj.getContentManagementId().getId();

            // Get the name of the content
            try {
                // Every result needs a second lookup by id to read its name, so n items cost one
                // query plus n lookups. A ValidationException here discards the whole map.
                ManagedObjectVCMRef moVCMRef = new ManagedObjectVCMRef(key);
                ManagedObject mo = ManagedObject.findByContentManagementId(moVCMRef);
                sortedMap.put(key, mo.getName());
            } catch (ValidationException e) {
                throw VCMUtils.getApplicationException(null, e);
            }
        }
        return sortedMap;
    }
}
