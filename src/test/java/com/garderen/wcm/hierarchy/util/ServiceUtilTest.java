/*
 * Checks that ServiceUtil's login sets the current repository user and builds the JNDI provider
 * URL from protocol, host and port. It also checks that a wrong password throws and leaves the
 * user unchanged.
 */
package com.garderen.wcm.hierarchy.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.garderen.as.server.Repository;

import org.junit.After;
import org.junit.Test;

public class ServiceUtilTest {

    /**
     * The current user and both JNDI properties are JVM-wide, so they are reset after each test to
     * keep later tests signed out.
     */
    @After
    public void signOut() {
        Repository.setCurrentUser(null);
        System.clearProperty("java.naming.factory.initial");
        System.clearProperty("java.naming.provider.url");
    }

    @Test
    public void logsInASeededUserOnly() {
        ServiceUtil.getInstance().login("t3", "localhost", "7001", "emma", "emma");
        assertEquals("emma", Repository.get().getCurrentUser());
        assertEquals("t3://localhost:7001", System.getProperty("java.naming.provider.url"));
        assertThrows(IllegalStateException.class,
                () -> ServiceUtil.getInstance().login("t3", "localhost", "7001", "alan", "wrong"));
        assertEquals("emma", Repository.get().getCurrentUser());
    }
}
