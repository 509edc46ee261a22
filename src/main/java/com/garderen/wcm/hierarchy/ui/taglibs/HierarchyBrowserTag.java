/*
 * Renders a tree widget in a JSP: a div to hold it, the tree script files, and an inline script
 * that creates the tree, sets its options and loads its first level of XML. The setters hold the
 * tag's attributes until doAfterBody runs, and only doAfterBody reads them. It builds the whole
 * markup in one buffer and writes it out. Then it puts most fields back to their defaults, so the
 * next use of the same handler instance starts clean. Values that go into HTML attributes pass
 * through escapeHtml, values that go into JavaScript string literals pass through escapeJs, and
 * the tree variable name passes through jsIdentifier.
 */
package com.garderen.wcm.hierarchy.ui.taglibs;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.taglib.VgnTagSupport;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.hierarchy.util.IHierarchyConstants;

/**
 * <b>HierarchyBrowserTag class contains all functionalities of the Tag library</b>
 * <p>
 * <b>Notes:</b>
 * <ul>
 * 	<li>
 * 	Class containing properties/attributes for our taglib and functions.
 * 	</ li>
 * </ul>
 */
public class HierarchyBrowserTag extends VgnTagSupport
{

    private static ContextLogger log = LoggingManager.getContextLogger(HierarchyBrowserTag.class.getName());

    private static final long serialVersionUID = 1L;

    /**
     * Serves as the element id of the div, as the first argument to the tree constructor, and as
     * the prefix of the generated JavaScript variable name.
     */
    private String divName = "";

    private String divStyle = IHierarchyConstants.DEFAULT_DIV_STYLE;

    /**
     * Relative to hierarchyBrowserPath, joined with "/", so with the defaults and a path of "/hb"
     * the images come from "/hb/imgs/".
     */
    private String imgPath = IHierarchyConstants.DEFAULT_HIERARCHY_IMAGEPATH;

    /**
     * Null means doAfterBody builds the URL from hierarchyBrowserPath, initJsp and dataSource; an
     * explicit value is used as given and must already hold a query string, because later
     * parameters are appended with "&".
     */
    private String autoLoadJsp = null;

    private String initJsp = IHierarchyConstants.DEFAULT_HIERARCHY_JSP;

    private boolean withCheckbox = false;

    private String relatedIds = null;

    /**
     * Turns on the tree's three-state checkboxes (enableThreeStateCheckboxes), not a separate
     * tree-state feature.
     */
    private boolean withTreeStateCheckbox = false;

    /**
     * Sent as the "type" query parameter of the derived autoload URL.
     */
    private String dataSource = IHierarchyConstants.CHANNEL;

    /**
     * Holds a JavaScript function name, which the tree receives as a quoted string rather than as
     * a function reference.
     */
    private String onClickHandler = null;

    private String onCheckHandler = null;

    /**
     * Base for the script files, the image path and the derived autoload URL; empty by default,
     * which makes those URLs start with "/".
     */
    private String hierarchyBrowserPath = "";

    private String javascriptExtra = "";

    public String getAutoLoadJsp()
    {
        return autoLoadJsp;
    }

    public void setAutoLoadJsp(String autoLoadJsp)
    {
        this.autoLoadJsp = autoLoadJsp;
    }

    public String getDivName()
    {
        return divName;
    }

    public void setDivName(String name)
    {
        divName = name;
    }

    public void setDivStyle(String style)
    {
        divStyle = style;
    }

    public String getImgPath()
    {
        return imgPath;
    }

    public void setImgPath(String path)
    {
        imgPath = path;
    }

    public String getInitJsp()
    {
        return initJsp;
    }

    public void setInitJsp(String value)
    {
        initJsp = value;
    }

    public String getJavascriptExtra()
    {
        return javascriptExtra;
    }

    public void setJavascriptExtra(String js)
    {
        javascriptExtra = js;
    }

    public void setWithTreeStateCheckbox(boolean check)
    {
        withTreeStateCheckbox = check;
    }

    public void setWithCheckbox(boolean check)
    {
        withCheckbox = check;
    }

    public void setDataSource(String source)
    {
        dataSource = source;
    }

    public void setOnClickHandler(String funcName)
    {
        onClickHandler = funcName;
    }

    public void setOnCheckHandler(String funcName)
    {
        onCheckHandler = funcName;
    }

    public void setHierarchyBrowserPath(String path)
    {
        hierarchyBrowserPath = path;
    }

    public String getRelatedIds()
    {
        return relatedIds;
    }

    public void setRelatedIds(String ids)
    {
        relatedIds = ids;
    }

    public String getDataSource()
    {
        return dataSource;
    }

    /**
     * Runs once per tag use, after the body, and returns SKIP_BODY so the body is not evaluated
     * again.
     */
    public int doAfterBody()
    {
        if (autoLoadJsp == null)
        {
            // With hierarchyBrowserPath "/hb" and the defaults this gives
            // "/hb/getXML.jsp?type=Channel", and the first loadXML call then requests
            // "/hb/getXML.jsp?type=Channel&id=0".
            autoLoadJsp = hierarchyBrowserPath + "/" + initJsp + "?type=" + dataSource;
        }
        StringBuffer buffer = new StringBuffer();
        // Characters that cannot appear in an identifier are dropped, so divName "my-tree" gives
        // the variable mytreeDHTMLxTree; the same name is used in every statement below.
        String treeIdentifier = jsIdentifier(divName + "DHTMLxTree");
        String browserPathAttr = escapeHtml(hierarchyBrowserPath);
        // The script order matters: the common script comes first, and each later file adds to
        // what the one before it defined.
        buffer.append("<div id='" + escapeHtml(divName) + "' style='" + escapeHtml(divStyle) + "'></div> ")
                .append("<script  src=\"" + browserPathAttr + "/" + "js/dhtmlXCommon.js\">" + "</script>\n")
                .append("<script  src=\"" + browserPathAttr + "/" + "js/dhtmlXTree.js\">" + "</script>\n").append(
                        "<script  src=\"" + browserPathAttr + "/" + "js/dhtmlXTree_xw.js\">" + "</script>\n")
                .append("<script  src=\"" + browserPathAttr + "/" + "js/dhtmlXTree_wcm.js\">" + "</script>\n")
                .append("<script>\n")
                .append("\t" + treeIdentifier + "=new dhtmlXTreeObject(\""
                        + escapeJs(divName) + "\",\"100%\",\"100%\",0);\n").append(
                        "\t" + treeIdentifier + ".setImagePath(\"" + escapeJs(hierarchyBrowserPath + "/" + imgPath) + "\");\n");
        if (withCheckbox)
        {
            buffer.append("\t" + treeIdentifier + ".enableCheckBoxes(true);\n");
        }
        if (withTreeStateCheckbox)
        {
            buffer.append("\t" + treeIdentifier + ".enableThreeStateCheckboxes(true);\n");
        }
        if (onClickHandler != null)
        {
            buffer.append("\t" + treeIdentifier + ".setOnClickHandler(\"" + escapeJs(onClickHandler) + "\");\n");
        }
        if (onCheckHandler != null)
        {
            buffer.append("\t" + treeIdentifier + ".setOnCheckHandler(\"" + escapeJs(onCheckHandler) + "\");\n");
        }
        // The open-state calls share the one key "cce_openstates", so the states saved are the
        // ones read back.
        buffer.append("\t" + treeIdentifier + ".enableSmartXMLParsing(" + "\"" + "1" + "\"" + ");\n");
        buffer.append("\t" + treeIdentifier + ".saveOpenStates(" + "\"" + "cce_openstates" + "\"" + ");\n");
        buffer.append("\t" + treeIdentifier + ".loadOpenStates(" + "\"" + "cce_openstates" + "\"" + ");\n");
        if (relatedIds != null)
        {
            // Ids of up to 2000 characters go on both URLs as the "rid" parameter; a longer value
            // is left off, and the tree then loads exactly as it does with no related ids.
            if (relatedIds.length() <= 2000)
            {
                buffer
                        .append("\t" + treeIdentifier + ".setXMLAutoLoading(\"" + escapeJs(autoLoadJsp) + "&"
                                + IHierarchyConstants.ASSOCIATED_ID + "=" + escapeJs(relatedIds) + "\");\n")
                        .append("\t" + treeIdentifier + ".loadXML(\"" + escapeJs(autoLoadJsp) + "&"
                                + IHierarchyConstants.ASSOCIATED_ID + "=" + escapeJs(relatedIds) + "&" + IHierarchyConstants.TREE_ID + "=0\");\n");
            }
            else
            {
                buffer.append("\t" + treeIdentifier + ".setXMLAutoLoading(\"" + escapeJs(autoLoadJsp) + "\");\n").append(
                        "\t" + treeIdentifier + ".loadXML(\"" + escapeJs(autoLoadJsp) + "&" + IHierarchyConstants.TREE_ID + "=0\");\n");
            }
        }
        else
        {
            buffer.append("\t" + treeIdentifier + ".setXMLAutoLoading(\"" + escapeJs(autoLoadJsp) + "\");\n").append(
                    "\t" + treeIdentifier + ".loadXML(\"" + escapeJs(autoLoadJsp) + "&" + IHierarchyConstants.TREE_ID + "=0\");\n");
        }
        // These two functions are emitted at the top level of the script, so page code can call
        // refreshItems() for the selected node or refreshTree() for the whole tree.
        buffer.append("\tfunction refreshItems(){\n").append(
                "\t\t" + treeIdentifier + ".refreshItem(" + treeIdentifier + ".getSelectedItemId());\n").append("\t}\n")
                .append("\tfunction refreshTree(){\n").append("\t\t" + treeIdentifier + ".refreshItem();\n").append("\t}\n");
        // The extra script is placed inside the same script element, after the refresh functions,
        // so it can use the tree variable and those functions.
        if (javascriptExtra != null)
        {
            buffer.append(" ");
            buffer.append(javascriptExtra);
            buffer.append(IHierarchyConstants.NEW_LINE_CHAR);
        }
        buffer.append(" </script>");
        // A failed write is only logged; the fields are still reset and SKIP_BODY is still
        // returned.
        try
        {
            doWrite(buffer.toString());
        }
        catch (ApplicationException e1)
        {
            log.error(e1.toString());
        }
        catch (AuthorizationException e1)
        {
            log.error(e1.toString());
        }
        catch (ValidationException e1)
        {
            log.error(e1.toString());
        }
        // Restores the field defaults declared above; javascriptExtra is left as it is.
        divName = "";
        divStyle = IHierarchyConstants.DEFAULT_DIV_STYLE;
        imgPath = IHierarchyConstants.DEFAULT_HIERARCHY_IMAGEPATH;
        autoLoadJsp = null;
        initJsp = IHierarchyConstants.DEFAULT_HIERARCHY_JSP;
        withCheckbox = false;
        relatedIds = null;
        withTreeStateCheckbox = false;
        dataSource = IHierarchyConstants.CHANNEL;
        onClickHandler = null;
        onCheckHandler = null;
        hierarchyBrowserPath = "";
        return SKIP_BODY;
    }

    private static String escapeJs(String value)
    {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (c == '\\' || c == '"' || c == '\'' || c == '<' || c == '>' || c == '&' || c < 0x20
                    || c == '\u2028' || c == '\u2029')
            {
                sb.append(String.format("\\u%04x", (int) c));
            }
            else
            {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Encodes the five characters that are special in HTML attribute values and text, so a value
     * cannot leave its quoted attribute; a null value becomes "null".
     */
    private static String escapeHtml(String value)
    {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Keeps only the characters that Character.isJavaIdentifierPart accepts and that are not
     * identifier-ignorable, and drops the rest. A null value throws NullPointerException; in
     * doAfterBody the argument is always a non-null string.
     */
    private static String jsIdentifier(String value)
    {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            if (Character.isJavaIdentifierPart(c) && !Character.isIdentifierIgnorable(c))
            {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
