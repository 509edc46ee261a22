/*
 * Checks group look-ups by user name and capability checks for the current repository user, who
 * starts as admin and is switched to gus in one test.
 */
package com.garderen.wcm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garderen.as.server.Repository;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

public class AuthorizationUtilsTest {

    /**
     * Clearing the current user after each test brings back the default user, which the second
     * test expects to be admin.
     */
    @After
    public void seedUser() {
        Repository.setCurrentUser(null);
    }

    @Test
    public void userGroupsComeFromTheSeed() throws Exception {
        assertEquals(Arrays.asList("authors"), AuthorizationUtils.getGroupsByUser("alan"));
        // alan's only listed group is authors, yet he counts as a member of editors, so membership
        // is not limited to the direct group list.
        assertTrue(AuthorizationUtils.isMemberOfGroup("alan", "editors"));
        assertFalse(AuthorizationUtils.isMemberOfGroup("gus", "editors"));
    }

    @Test
    public void capabilitiesFollowTheCurrentUser() throws Exception {
        assertEquals("admin", AuthorizationUtils.getCurrentUser());
        assertTrue(AuthorizationUtils.checkAuthorization(AuthorizationUtils.VCM_ADMINISTRATOR));
        Repository.setCurrentUser("gus");
        assertFalse(AuthorizationUtils.checkAuthorization(AuthorizationUtils.VCM_ADMINISTRATOR));
    }
}
