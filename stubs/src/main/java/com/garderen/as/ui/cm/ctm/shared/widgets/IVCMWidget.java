/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.cm.ctm.shared.widgets):
 * a widget as the content-type editor's page services see it.
 */
package com.garderen.as.ui.cm.ctm.shared.widgets;

public interface IVCMWidget
{
}
