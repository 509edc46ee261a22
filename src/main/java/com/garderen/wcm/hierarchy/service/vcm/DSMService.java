/*
 * Tells whether the DSM templating extension is configured on the server and whether a named site
 * has it enabled. Installation is judged by a named generic resource in the CDS configuration, and
 * a site counts as enabled when one of its content types has a specific name. Both answers default
 * to false.
 */
package com.garderen.wcm.hierarchy.service.vcm;

import com.garderen.as.client.common.ref.ContentTypeRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.Site;
import com.garderen.as.config.ConfigUtil;
import com.garderen.cms.config.component.CDSComponent;
import com.garderen.cms.config.component.GenericResourceComponent;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Iterator;

public class DSMService extends ChannelService {
	static private final ContextLogger logger = LoggingManager
			.getContextLogger(DSMService.class);

	public DSMService() {

	}

	public boolean isDSMInstalled() {
		boolean isDPMDSMInstalled = false;
		try {
			CDSComponent cds = ConfigUtil.getASComponent().getCDSComponent();
			GenericResourceComponent resComp = (GenericResourceComponent) cds
					.getResource(
							GenericResourceComponent.NODE_NAME,
							"VgnExtTemplating Resource");
			// A non-null resource means installed. Any exception while reading the configuration
			// is logged and yields false rather than propagating.
			if (resComp != null) {
				isDPMDSMInstalled = true;
			} else {
				isDPMDSMInstalled = false;
			}

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

		return isDPMDSMInstalled;
	}

	public boolean isSiteDSMEnabled(String siteName) throws ApplicationException, ValidationException {
		boolean isEnabled = false;
		// An unknown site name yields false, not an error.
		Site site = Site.findByName(siteName);
		if (site != null)
			return lookupDSMCTD(site);

		return isEnabled;
	}

	private boolean lookupDSMCTD(Site site) throws ApplicationException, ValidationException {
		boolean isEnabled = false;
		Collection ctds = site.getContentTypes();

		// Stops at the first content type whose name matches, ignoring case. A RemoteException on
		// one ref is only logged, so that entry counts as no match and the scan continues.
		for (Iterator i = ctds.iterator(); i.hasNext();) {
			ContentTypeRef ctRef = (ContentTypeRef) i.next();
			try {
				ContentType ct = (ContentType) ctRef.getContentType();
				if (ct.getData().getName().equalsIgnoreCase("VgnExtSiteCTFormatMap")){
					return true;
				}
			} catch (RemoteException e) {
				logger.error("Unable to get CT: " + e.toString());
			}
		}
		return isEnabled;
	}
}
