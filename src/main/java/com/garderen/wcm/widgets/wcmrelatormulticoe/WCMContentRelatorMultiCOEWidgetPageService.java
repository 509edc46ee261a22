/*
 * Page service for the multi-COE relator; it inherits everything unchanged from its parent.
 */
package com.garderen.wcm.widgets.wcmrelatormulticoe;

import com.garderen.wcm.widgets.wcmcontentrelator.WCMContentRelatorWidgetPageService;

public class WCMContentRelatorMultiCOEWidgetPageService extends WCMContentRelatorWidgetPageService {
	
}
