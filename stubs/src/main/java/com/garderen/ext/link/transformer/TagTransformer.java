/*
 * Stand-in of the content-management server's API (com.garderen.ext.link.transformer):
 * unstructured content held as HTML tags (links, media) inside rich text. A tag keeps the
 * form's values, URL-encoded, in its vgn_ext_params attribute; its label shows in the editor.
 * Item references are the form's "contentinstance" values, file (or, in media tags, media)
 * references its "filewrapper" values.
 */
package com.garderen.ext.link.transformer;

import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.util.XMLEscapes;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class TagTransformer extends UnstructuredContentTransformer
{
	private final String tag;
	private final String labelProperty;
	private final Pattern pattern;

	protected TagTransformer(String tag, String labelProperty)
	{
		this.tag = tag;
		this.labelProperty = labelProperty;
		pattern = Pattern.compile("<" + tag + "\\s[^>]*?vgn_ext_params\\s*=\\s*\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
	}

	/** The values of the first tag of the content. */
	public Map<String, Object> toPropertyMap(String ctName, String content) throws ApplicationException, ValidationException
	{
		Matcher m = pattern.matcher(content);
		return getPropertyMap(ctName, m.find() ? params(m.group(1)) : new LinkedHashMap<String, Object>());
	}

	/** The tag holding the values. */
	public String toContentString(Map<String, Object> propertyMap) throws ApplicationException, ValidationException
	{
		StringBuilder p = new StringBuilder();
		try {
			for (Map.Entry<String, Object> e : getAttributeMap(propertyMap).entrySet()) {
				p.append(p.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue().toString(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw ApplicationException.getOne(this, e);
		}
		Object label = propertyMap.get(labelProperty);
		String l = XMLEscapes.escapeXML(label == null ? "" : label.toString(), 0xFFFF);
		return "<" + tag + " vgn_ext_params=\"" + XMLEscapes.escapeXML(p.toString(), 0xFFFF) + "\""
			+ ("img".equals(tag) ? " alt=\"" + l + "\"/>" : ">" + l + "</" + tag + ">");
	}

	public List<ManagedObjectVCMRef> getReferencedManagedObjects(String ctName, String content)
		throws ApplicationException, ValidationException
	{
		return getReferencedManagedObjects(ctName, content, true, true, true);
	}

	/** The objects the tags of the content refer to, of the kinds whose references are managed. */
	public List<ManagedObjectVCMRef> getReferencedManagedObjects(String ctName, String content, boolean itemsManaged,
		boolean filesManaged, boolean mediaManaged) throws ApplicationException, ValidationException
	{
		List<ManagedObjectVCMRef> ret = new ArrayList<ManagedObjectVCMRef>();
		boolean fileRefs = "img".equals(tag) ? mediaManaged : filesManaged;
		for (Matcher m = pattern.matcher(content == null ? "" : content); m.find();) {
			Map<String, Object> values = params(m.group(1));
			List<Object> ids = new ArrayList<Object>();
			if (itemsManaged) {
				ids.add(values.get("contentinstance"));
			}
			if (fileRefs) {
				ids.add(values.get("filewrapper"));
			}
			addObjects(ret, ids);
		}
		return ret;
	}

	private static Map<String, Object> params(String attr)
	{
		Map<String, Object> ret = new LinkedHashMap<String, Object>();
		for (String pair : attr.replace("&amp;", "&").split("&")) {
			int eq = pair.indexOf('=');
			try {
				if (eq > 0) {
					ret.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		return ret;
	}
}
