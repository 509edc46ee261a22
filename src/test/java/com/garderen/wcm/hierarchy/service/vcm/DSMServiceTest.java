/*
 * Checks that DSMService reports templating as installed and that, of the two seeded sites, only
 * Extranet is enabled for it.
 */
package com.garderen.wcm.hierarchy.service.vcm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DSMServiceTest {

    @Test
    public void templatingInstalledAndSitesUsingTheFormatMap() throws Exception {
        DSMService dsm = new DSMService();
        assertTrue(dsm.isDSMInstalled());
        assertTrue(dsm.isSiteDSMEnabled("Extranet"));
        assertFalse(dsm.isSiteDSMEnabled("Intranet"));
    }
}
