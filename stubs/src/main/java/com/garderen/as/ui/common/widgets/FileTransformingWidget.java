/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.common.widgets):
 * widgets that upload files; an upload made from a widget's page is kept in the
 * VgnSession under the key of the widget's form field.
 */
package com.garderen.as.ui.common.widgets;

public class FileTransformingWidget
{
	public static String getUploadSessionKey(String formName)
	{
		return "upload." + formName;
	}
}
