/*
 * Stand-in of the content-management server's API (com.garderen.util): marks an error code.
 */
package com.garderen.util;

public interface IVgnErrorCode
{
}
