package com.garderen.wcm.util;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Image helpers of the thumbnail viewer, over the JDK's ImageIO.
 */
public class ImageUtil {

	/**
	 * The image data of a file by its placement path: "contentType" (the MIME type, null if the
	 * file is not an image ImageIO reads) and "canShrink" ("true" if ImageIO can also write it).
	 */
	public static Map<String, String> getImageData(String placementPath) {
		Map<String, String> data = new HashMap<String, String>();
		// Takes the text after the last dot, lower-cased, so "logo.PNG" gives "png". A path with
		// no dot yields the whole path, lower-cased, as the suffix.
		String suffix = placementPath.substring(placementPath.lastIndexOf('.') + 1).toLowerCase();
		Iterator<ImageReader> readers = ImageIO.getImageReadersBySuffix(suffix);
		// Only the first matching reader is asked, and only the first MIME type of its provider is
		// kept.
		String[] types = readers.hasNext() ? readers.next().getOriginatingProvider().getMIMETypes() : null;
		String contentType = types != null && types.length > 0 ? types[0] : null;
		data.put("contentType", contentType);
		// "true" only when ImageIO has a writer for that same MIME type, because the resize writes
		// its output in the source's type.
		data.put("canShrink", String.valueOf(contentType != null && ImageIO.getImageWritersByMIMEType(contentType).hasNext()));
		return data;
	}

	/**
	 * Writes the image resized to height x width, in the same content type, to the stream.
	 */
	public static void resizeImageAsOutputStream(byte[] img, OutputStream out, int height, int width, String contentType)
			throws InterruptedException, IOException {
		// ImageIO.read gives null, not an exception, when no reader recognises the bytes.
		BufferedImage source = ImageIO.read(new ByteArrayInputStream(img));
		if (source == null) {
			throw new IOException("Not a readable image");
		}
		// The arguments arrive as height then width, but BufferedImage takes width first. JPEG has
		// no alpha channel, so JPEG output is always plain RGB.
		BufferedImage thumb = new BufferedImage(width, height,
				source.getColorModel().hasAlpha() && !"image/jpeg".equals(contentType) ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
		Graphics2D g = thumb.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(source, 0, 0, width, height, null);
		g.dispose();
		// next() throws NoSuchElementException if no writer exists for the type. "canShrink" from
		// getImageData reports this beforehand.
		ImageWriter writer = ImageIO.getImageWritersByMIMEType(contentType).next();
		ImageOutputStream ios = ImageIO.createImageOutputStream(out);
		try {
			writer.setOutput(ios);
			writer.write(thumb);
			ios.flush();
		} finally {
			writer.dispose();
			ios.close();
		}
	}
}
