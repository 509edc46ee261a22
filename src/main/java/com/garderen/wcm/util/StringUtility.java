package com.garderen.wcm.util;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.util.CustomerMsg;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.springframework.util.StreamUtils;
import org.springframework.web.util.HtmlUtils;
import org.springframework.web.util.JavaScriptUtils;

/**
 * String helpers shared by the widgets.
 */
public class StringUtility {

    /**
     * @return true for null, blank text (also as toString of an object) or an empty array
     */
    public static boolean isEmpty(Object obj) {
        if (obj != null && obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        }
        String text = obj == null ? null : obj.toString();
        return text == null || text.trim().length() == 0;
    }

    public static String escapeHTML(String s) {
        return HtmlUtils.htmlEscape(s);
    }

    public static String unescapeHTML(String s) {
        return s == null ? null : HtmlUtils.htmlUnescape(s);
    }

    /**
     * Escapes text to be put between quotes in a JavaScript literal.
     */
    public static String escapeJavaLiteral(String s) {
        return JavaScriptUtils.javaScriptEscape(s);
    }

    /**
     * Reads the text (UTF-8) at a URL such as http://..., or at a path of
     * this web app such as /AppConsole/common/xslt/x.xsl, which is looked up
     * from the root of the web app's classpath (WEB-INF/classes).
     */
    public static String getStringByURI(String uri) throws ApplicationException {
        try {
            URL url = uri.indexOf("://") > 0 ? new URL(uri)
                    : StringUtility.class.getResource("/" + uri.replaceFirst("^/", ""));
            if (url == null) {
                throw new FileNotFoundException(uri);
            }
            InputStream in = url.openStream();
            try {
                return StreamUtils.copyToString(in, StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw ApplicationException.getOne(VCMErrorCode.MISSING_RESOURCE,
                    StringUtility.class, CustomerMsg.getMsgObject("Can't read " + uri), e);
        }
    }
}
