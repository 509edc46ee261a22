/*
 * Holds "BundleName", the request attribute WCMMessageTag reads to override its bundle.
 */
package com.garderen.wcm.common.taglibs;

public abstract interface IWCMTagConstants
{
  public static final String BUNDLE_NAME = "BundleName";
}
