/*
 * Checks the XML trees the hierarchy services return for the Channel, Classification, Project and
 * ContentType types, each got from HierarchyServiceLocator by type name. The id "0" asks for the
 * root level. The two-argument call also takes an item id and marks the nodes that item belongs to
 * with checked="1". The last test turns a channel node into tree script through the Spring bean
 * that writes it.
 */
package com.garderen.wcm.hierarchy.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garderen.wcm.hierarchy.ui.NodeTransformationJSImpl;

import org.junit.Test;

/** The trees getXML.jsp answers, from the seeded repository. */
public class HierarchyServiceTest {

    /**
     * Seeded ids of a site, its Home channel, and an article item that is placed in channels and
     * classifications.
     */
    private static final String INTRANET = "siteintranet000000000000000000000000RCRD";
    private static final String HOME = "chhome000000000000000000000000000000RCRD";
    private static final String ARTICLE = "itemarticle1000000000000000000000000RCRD";

    /**
     * Root and child levels use the one-argument call; only the checked-node tests pass an item
     * id.
     */
    private static String xml(String type, String id) throws Exception {
        return HierarchyServiceLocator.getHierarchyService(type).getHierarchyXML(id);
    }

    @Test
    public void siteAndChannelTree() throws Exception {
        String root = xml("Channel", "0");
        assertTrue(root.contains("id=\"" + INTRANET + "\" text=\"Intranet\""));
        assertTrue(root.contains("text=\"Extranet\""));
        String site = xml("Channel", INTRANET);
        // A channel node carries its publish state as tooltip and a child attribute, and an
        // Unassigned node sits next to the channels.
        assertTrue(site.contains("id=\"" + HOME + "\" text=\"Home\" tooltip=\"Published\" child=\"1\""));
        assertTrue(site.contains("text=\"Unassigned\""));
    }

    @Test
    public void channelsOfAnItemComeChecked() throws Exception {
        String home = HierarchyServiceLocator.getHierarchyService("Channel").getHierarchyXML(HOME, ARTICLE);
        // (?s) lets .* cross line breaks, and [^>]* keeps the checked attribute inside the same
        // node tag as the text.
        assertTrue(home.matches("(?s).*text=\"News\"[^>]*checked=\"1\".*"));
        assertFalse(home.matches("(?s).*text=\"About\"[^>]*checked.*"));
    }

    @Test
    public void classificationTreeWithAnItemsClassifications() throws Exception {
        assertTrue(xml("Classification", "0").contains("text=\"Topics\""));
        String sport = HierarchyServiceLocator.getHierarchyService("Classification")
                .getHierarchyXML("catsport0000000000000000000000000000RCRD", ARTICLE);
        assertTrue(sport.matches("(?s).*text=\"Football\"[^>]*checked=\"1\".*"));
    }

    @Test
    public void projectTreeLeavesOutTheSystemProject() throws Exception {
        String root = xml("Project", "0");
        assertTrue(root.contains("text=\"Content\""));
        // The system project must not appear among the root projects.
        assertFalse(root.contains("text=\"system\""));
        assertTrue(xml("Project", "projcontent0000000000000000000000000RCRD").contains("text=\"News\""));
    }

    @Test
    public void contentTypeTreeByProjectFolder() throws Exception {
        String root = xml("ContentType", "0");
        // At the root, content types appear by id, such as Author, next to project folders such as
        // News.
        assertTrue(root.contains("id=\"Author\""));
        assertTrue(root.contains("text=\"News\""));
        assertTrue(xml("ContentType", "projctnews00000000000000000000000000RCRD").contains("id=\"Article\""));
    }

    @Test
    public void javaScriptOfATreeNamesTheTagsTree() throws Exception {
        NodeTransformationJSImpl js = (NodeTransformationJSImpl) HierarchyServiceLocator.getBeanFactory()
                .getBean("transformationJSImplBean");
        // The tree name is the prefix of every generated call, so it must be set before transform
        // runs.
        js.setTreeName("SitesDHTMLxTree");
        String out = js.transform(HierarchyServiceLocator.getHierarchyService("Channel").getINode(INTRANET, 1));
        assertTrue(out.contains("SitesDHTMLxTree.insertNewItem(\"" + INTRANET + "\",\"" + HOME + "\",\"Home\""));
        // The script inserts Home under the site and then closes the site's items.
        assertTrue(out.contains("SitesDHTMLxTree.closeAllItems(\"" + INTRANET + "\")"));
    }
}
