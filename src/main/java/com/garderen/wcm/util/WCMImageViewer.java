package com.garderen.wcm.util;

import com.garderen.as.client.common.ref.StaticFileRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentManagementOps;
import com.garderen.as.client.javabean.StaticFile;
import com.garderen.as.ui.common.util.ViewerUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * WCMImageViewer servlet class. This class streams the image of a static file
 * to the browser, shrinking it to the requested size where possible.
 */
public class WCMImageViewer extends HttpServlet {
	/**
	 * Commons Logging instance.
	 */
	private static final Log logger = LogFactory.getLog(WCMImageViewer.class);
	
	/**
	 * Default thumbnail height
	 */
	private static final int DEFAULT_THUMB_HEIGHT = 150;
	/**
	 * Default thumbnail width
	 */
	private static final int DEFAULT_THUMB_WIDTH = 150;

	/**
	 * WCMImageViewer
	 */
	public WCMImageViewer() {
		super();
	}

	/**
	 * init
	 *
	 * @param config ServletConfig
	 * @throws ServletException
	 */
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
	}

	/**
	 * Destroys the servlet.
	 * 
	 * @return void
	 */
	public void destroy() {

	}

	/**
	 * Processes the HTTP request.
	 *  
	 * @param request the Request object
	 * @param response the Response object
	 * @throws ServletException
	 * @throws IOException
	 * 
	 * @return void
	 */
	protected void processRequest(HttpServletRequest request,
			HttpServletResponse response)
			throws ServletException, IOException,
				ApplicationException, ValidationException {

		InputStream fileStream = null;
		OutputStream outp = null;

		try{
			int versionNumber = 0;
			String vNum = request.getParameter("vNum"); //$NON-NLS-1$
			String thumbHeightString = request.getParameter("height"); //$NON-NLS-1$
			String thumbWidthString = request.getParameter("width"); //$NON-NLS-1$
			// A missing height or width defaults to 150; a non-numeric value throws
			// NumberFormatException, which propagates out of doGet and doPost.
			int thumbHeight = null != thumbHeightString ? Integer.parseInt(thumbHeightString) : DEFAULT_THUMB_HEIGHT; 
			int thumbWidth = null != thumbWidthString ? Integer.parseInt(thumbWidthString) : DEFAULT_THUMB_WIDTH; 
			// An absent or empty vNum, or 0, serves the current contents; any other number fetches
			// that stored version.
			if (vNum != null && vNum.length() > 0) {
				versionNumber = Integer.parseInt(vNum);
			}
			StaticFile staticFile = (StaticFile) ViewerUtils.getManagedObjectForRequest(request, null, false);
			if (staticFile == null) {
				if (logger.isDebugEnabled()) logger.debug("Could not retrieve static file."); //$NON-NLS-1$
				return;
			}

			String path = staticFile.getPlacementPath();
			String contentType = null;
			boolean canShrink = false;

			if(null != path) {
				Map<String, String> infoMap = ImageUtil.getImageData(path);
				contentType = infoMap.get("contentType"); //$NON-NLS-1$
				// Only images reported as shrinkable are resized; others are streamed unchanged.
				canShrink = "true".equals(infoMap.get("canShrink")); //$NON-NLS-1$ //$NON-NLS-2$
			}

			// A file with no placement path also ends here, since contentType is only set from the
			// image data; the response gets no body.
			if (null == contentType) {
			 	logger.error("The file " + path + " is not recognized as an image.");  //$NON-NLS-1$ //$NON-NLS-2$
				return;
			}

			StaticFileRef fileRef = new StaticFileRef(staticFile);
			if (versionNumber == 0) {
				fileStream = StaticFile.getFileContents(fileRef);
			} else {
				fileStream = ContentManagementOps.getStaticFileVersionToInputStream(fileRef, versionNumber);
			}

			if (fileStream == null) {
				logger.error("Unable to find the static file: " + path); //$NON-NLS-1$
				return;
			}

			if(canShrink) {
				byte[] imageData = convertImageStreamToBytes(fileStream);
				// The content type is set before getOutputStream and any write so the header goes
				// out with the response.
				response.setContentType(contentType);
				outp = response.getOutputStream();
				try {
					ImageUtil.resizeImageAsOutputStream(imageData, outp, thumbHeight, thumbWidth, contentType);
				}catch(InterruptedException e) {}
				outp.flush();
				outp.close();
			} else {
				response.setContentType(contentType);
				outp = response.getOutputStream();
				byte[] imageData = convertImageStreamToBytes(fileStream);
				outp.write(imageData);
				outp.flush();
				outp.close();
			}
		} finally {
			// Clean up all open streams
			try { fileStream.close(); } catch(Exception ignore) {}
			// Streams still null after an early return make close() throw NullPointerException,
			// which these catches absorb.
			try { outp.close(); } catch(Exception ignore) {}
		}
	}

	/**
	 * Reads in 1024-byte chunks until read returns -1, e.g. 2500 bytes arrive as 1024 + 1024 +
	 * 452. The stream is left open for the caller to close.
	 */
	public static byte[] convertImageStreamToBytes(InputStream fileStream) throws IOException {
		int bytes = 1024;
		byte[] byteArray = new byte[bytes];
		int numRead = 0;
		ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
		while ((numRead = fileStream.read(byteArray)) >= 0) {
			outBytes.write(byteArray, 0, numRead);
		}
		return outBytes.toByteArray();
	}

	/**
	 * Processes HTTP Get command
	 * 
	 * @param request the request
	 * @param response the response
	 * @throws ServletException
	 * @throws IOException 
	 * 
	 * @return void
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException,IOException {
		try {
			processRequest(request, response);
		}
		catch (ApplicationException e) {
			// Application and validation failures are printed to standard output and not rethrown,
			// so the client gets whatever was already written.
			System.out.println("Exception running " + e.toString()); //$NON-NLS-1$
		}
		catch (ValidationException e) {
			System.out.println("Exception running " + e.toString()); //$NON-NLS-1$
		}
	}

	/**
	 * Handler for HTTP Post request
	 * 
	 * @param request the request
	 * @param response the response
	 * @throws ServletException
	 * @throws IOException 
	 * 
	 * @return void
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException,IOException {
		// Same as doGet, except the two checked exceptions are dropped without any output.
		try {
			processRequest(request, response);
		}
		catch (ApplicationException e) {
		}
		catch (ValidationException e) {
		}
	}

}
