/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.serviceprovider.managedobject):
 * the console's content-repository service provider; its class name is the spfSPId of the
 * console's repository pages.
 */
package com.garderen.as.ui.serviceprovider.managedobject;

public class ContentRepositoryServiceProvider
{
}
