/* Stand-in of the content-management server's API: the repository behind it, kept in memory. */
package com.garderen.as.server;

import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.client.javabean.Project;
import com.garderen.as.client.javabean.Site;
import com.garderen.as.client.javabean.StaticFile;
import com.garderen.cms.client.common.TaxonomyCategory;
import com.garderen.cms.client.javabean.WfGroup;
import com.garderen.cms.client.javabean.WfRole;
import com.garderen.cms.client.javabean.WfUser;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The server's repository: loaded at first use from the seed file {@value #SEED} and changed by
 * what is saved. The channel tree and the taxonomy are also written, from the same seed, to the
 * tables {@code VGN_AS_CHANNEL (ID, PARENT_CHANNEL_ID)} and
 * {@code VGN_TAXONOMY_CATEGORY (ID, PARENT_ID, NAME, PATH, DESCRIPTION)} of the in-memory
 * database at {@link #JDBC_URL}, which the project's Hibernate queries read.
 */
public final class Repository {
    /** JDBC URL of the in-memory database of the server (user "sa", no password). */
    public static final String JDBC_URL = "jdbc:h2:mem:vcm;DB_CLOSE_DELAY=-1";
    /** Class-path resource holding the seed. */
    private static final String SEED = "/vcm-seed.xml";

    private static Repository instance;
    private static final ThreadLocal threadUser = new ThreadLocal();

    private final Map objects = new LinkedHashMap();
    private final Map users = new LinkedHashMap();
    private final Map groups = new LinkedHashMap();
    private final List categories = new ArrayList();
    private final List roles = new ArrayList();
    private String defaultUser;

    public static synchronized Repository get() {
        if (instance == null) {
            instance = new Repository();
            instance.load();
        }
        return instance;
    }

    private void load() {
        try {
            InputStream in = Repository.class.getResourceAsStream(SEED);
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            in.close();
            for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    read((Element) n);
                }
            }
            writeTables();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot load the repository seed " + SEED, e);
        }
    }

    private void read(Element e) {
        String tag = e.getTagName();
        if (tag.equals("group")) {
            groups.put(e.getAttribute("name"), new WfGroup(e));
        } else if (tag.equals("user")) {
            users.put(e.getAttribute("id"), new WfUser(e));
            if ("true".equals(e.getAttribute("current"))) {
                defaultUser = e.getAttribute("id");
            }
        } else if (tag.equals("role")) {
            roles.add(new WfRole(e));
        } else if (tag.equals("category")) {
            categories.add(new TaxonomyCategory(e));
        } else if (tag.equals("site")) {
            Site site = new Site(e);
            put(site);
            readChannels(e, site, null);
        } else {
            put(tag.equals("project") ? (ManagedObject) new Project(e) : tag.equals("file") ? new StaticFile(e)
                    : tag.equals("objectType") ? new ObjectType(e) : tag.equals("type") ? new ContentType(e)
                    : new ContentInstance(e));
        }
    }

    private void readChannels(Element parent, Site site, Channel parentChannel) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && ((Element) n).getTagName().equals("channel")) {
                Channel c = new Channel((Element) n, site, parentChannel);
                put(c);
                readChannels((Element) n, site, c);
            }
        }
    }

    private void writeTables() throws SQLException {
        Connection con = DriverManager.getConnection(JDBC_URL, "sa", "");
        try {
            Statement st = con.createStatement();
            st.execute("DROP TABLE IF EXISTS VGN_AS_CHANNEL");
            st.execute("DROP TABLE IF EXISTS VGN_TAXONOMY_CATEGORY");
            st.execute("CREATE TABLE VGN_AS_CHANNEL (ID VARCHAR(64) PRIMARY KEY, PARENT_CHANNEL_ID VARCHAR(64))");
            st.execute("CREATE TABLE VGN_TAXONOMY_CATEGORY (ID VARCHAR(64) PRIMARY KEY, PARENT_ID VARCHAR(64),"
                    + " NAME VARCHAR(255), PATH VARCHAR(1024), DESCRIPTION VARCHAR(1024))");
            PreparedStatement ps = con.prepareStatement("INSERT INTO VGN_AS_CHANNEL VALUES (?, ?)");
            for (Iterator it = find(Channel.class).iterator(); it.hasNext();) {
                Channel c = (Channel) it.next();
                ps.setString(1, c.getId().getId());
                ps.setString(2, c.getParentChannelRef() == null ? null : c.getParentChannelRef().getId());
                ps.execute();
            }
            ps = con.prepareStatement("INSERT INTO VGN_TAXONOMY_CATEGORY VALUES (?, ?, ?, ?, ?)");
            for (Iterator it = categories.iterator(); it.hasNext();) {
                TaxonomyCategory c = (TaxonomyCategory) it.next();
                ps.setString(1, c.getId().getId());
                ps.setString(2, c.getParentId());
                ps.setString(3, c.getName());
                ps.setString(4, c.getPath());
                ps.setString(5, c.getDescription());
                ps.execute();
            }
        } finally {
            con.close();
        }
    }

    /** The object with this id, or null. */
    public synchronized ManagedObject find(String id) {
        return (ManagedObject) objects.get(id);
    }

    /** The objects of the given class (or its subclasses), in seed order. */
    public synchronized List find(Class type) {
        List list = new ArrayList();
        for (Iterator it = objects.values().iterator(); it.hasNext();) {
            Object o = it.next();
            if (type.isInstance(o)) {
                list.add(o);
            }
        }
        return list;
    }

    /** Adds or replaces an object. */
    public synchronized void put(ManagedObject mo) {
        objects.put(mo.getId().getId(), mo);
    }

    public Map getUsers() {
        return users;
    }

    public Map getGroups() {
        return groups;
    }

    public List getRoles() {
        return roles;
    }

    public List getCategories() {
        return categories;
    }

    /** The id of the current user: the one set for this thread, else the seed's current user. */
    public String getCurrentUser() {
        String id = (String) threadUser.get();
        return id != null ? id : defaultUser;
    }

    /** Sets the current user of this thread (null: back to the seed's current user). */
    public static void setCurrentUser(String id) {
        threadUser.set(id);
    }

    public WfUser getCurrentWfUser() {
        return (WfUser) users.get(getCurrentUser());
    }
}
