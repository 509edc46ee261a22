/*
 * Resolves the content type exactly as the unstructured content dispatcher does, but hands new
 * instance forms to MediaFormAction so the media widget handling applies.
 */
package com.garderen.wcm.util.wcmtags.struts.action;

import com.garderen.ext.link.ui.struts.action.AbstractContentInstanceFormAction;
import com.garderen.wcm.util.wcmunstructuredcontent.struts.action.UnstructuredContentDispatcherAction;

public class MediaFormDispatcherAction extends UnstructuredContentDispatcherAction {

	@Override
	protected AbstractContentInstanceFormAction getNewInstanceAction() {
		return new MediaFormAction();
	}
}
