/*
 * Includes a resource from another web application in the same servlet container into the current
 * JSP response, and can capture what it produces as a string. contextIndependentInclude finds the
 * target context from the first segment of the uri, trims that segment off, and dispatches an
 * include through that context. When a capturing writer is passed, the response is wrapped so that
 * byte and character output both land in an in-memory buffer. That buffer is decoded as UTF-8 and
 * handed to the writer afterwards. setPageContext must be called first, because every step reads
 * the stored page context.
 */
package com.garderen.wcm.util;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;
import javax.servlet.jsp.PageContext;

public class RequestUtils
{
	ContextLogger log = LoggingManager
			.getContextLogger(RequestUtils.class);

	private PageContext pageContext;

	public PageContext getPageContext()
	{
		return pageContext;
	}

	/**
	 * Returns the context that was stored before, so a caller can put it back when done.
	 */
	public PageContext setPageContext(PageContext pageContext)
	{
		PageContext pc = this.pageContext;
		this.pageContext = pageContext;
		return pc;
	}

	public void contextIndependentInclude(String uri, PrintWriter capturingWriter)
			throws ApplicationException, ServletException, IOException
	{
		log.debug("contextIndependentInclude, uri=" + uri);
		ServletContext servletContext = pageContext.getServletContext();
		// The container returns null when it has no context for this path or does not allow
		// cross-context access; the method then returns without writing anything.
		ServletContext newCtx = servletContext.getContext(uri);
		if (newCtx == null)
		{
			return;
		}

		// Strip the leading context path segment so the uri is relative
		// to the target context
		if (uri.startsWith("/"))
		{
			// For "/other/page.jsp" the second slash is at 6, which leaves "/page.jsp"; "/other"
			// has no second slash, so the root "/" is used.
			int pos = uri.indexOf("/", 1);
			if (pos > 0)
				uri = uri.substring(pos);
			else
				uri = "/";
		}

		RequestDispatcher dispatcher = newCtx.getRequestDispatcher(uri);

		HttpServletResponse response = (HttpServletResponse) pageContext
				.getResponse();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		if (capturingWriter != null)
		{
			// Without a capturing writer, the included resource writes straight to the real
			// response.
			response = new CapturingServletResponseWrapper(response, baos);
		}

		// The page context is cleared while the include runs
		ServletRequest request = pageContext.getRequest();
		PageContext old = pageContext;
		pageContext = null;
		dispatcher.include(request, response);
		// The stored context comes back only when include returns normally; if include throws, the
		// field is left null.
		pageContext = old;
		if (capturingWriter != null)
		{
			((CapturingServletResponseWrapper) response).flush();
			// The wrapper's flush appends text written through its writer after the bytes already
			// written through its stream, so byte output comes first in the decoded string.
			capturingWriter.write(baos.toString("UTF-8"));
		}
	}

	/**
	 * Response wrapper that sends getWriter and getOutputStream output into the shunt stream when
	 * one is given, and defers to the wrapped response otherwise.
	 */
	class CapturingServletResponseWrapper extends HttpServletResponseWrapper
	{
		private OutputStream shunt;
		private ServletOutputStream stream;
		private PrintWriter writer;
		private StringWriter stringWriter;

		/**
		 * Construct a new instance of this class, associated with the specified
		 * Response instance.
		 *
		 * @param response
		 *            The HttpServletResponse we are wrapping
		 */
		public CapturingServletResponseWrapper(HttpServletResponse response,
				OutputStream shunt)
		{
			super(response);
			this.shunt = shunt;
		}

		/**
		 * Flush captured output to the shunt, or flush the wrapped response
		 * when there is no shunt.
		 *
		 * @exception IOException
		 *                if an input/output error occurs
		 */
		public void flushBuffer() throws IOException
		{
			if (shunt != null)
				flush();
			else
				super.flushBuffer();
		}

		public void setStatus(int sc, String sm)
		{
			super.setStatus(sc, sm);

		}

		public String encodeRedirectUrl(String url)
		{
			String s = super.encodeRedirectUrl(url);

			return s;
		}

		public String encodeUrl(String url)
		{
			String s = super.encodeUrl(url);
			return s;
		}

		/**
		 * Return a PrintWriter that captures output in memory.
		 */
		public PrintWriter getWriter() throws IOException
		{
			if (shunt != null)
			{
				// One writer is reused across calls until flush drains it and drops it.
				if (writer == null)
					writer = new PrintWriter(stringWriter = new StringWriter());
				return (writer);
			}
			else
				return super.getWriter();
		}


		public ServletOutputStream getOutputStream() throws IOException
		{
			if (shunt != null)
			{
				if (stream == null)
					stream = new CacheResponseStream(shunt);
				return stream;
			}
			else
				return super.getOutputStream();
		}

		public void flush()
		{
			if (shunt != null)
			{
				if (stream != null)
				{
					try
					{
						stream.flush();
					}
					catch (Exception e)
					{
					}
				}
				if (writer != null)
				{
					try
					{
						// This charset must match the one contextIndependentInclude uses to decode
						// the buffer.
						byte[] bytes = stringWriter.toString().getBytes("UTF-8");
						shunt.write(bytes);
						shunt.flush();
						writer = new PrintWriter(stringWriter = new StringWriter()); // clear
																						// stringWriter
					}
					catch (Exception e)
					{
					}
					writer = null;
				}
			}
		}
	}

	/**
	 * Passes every write and flush through to the given stream, and rejects writes, flushes and a
	 * second close once it is closed.
	 */
	class CacheResponseStream extends ServletOutputStream
	{

		protected boolean closed = false;

		protected OutputStream cache;

		public CacheResponseStream(OutputStream outputStream)
		{
			cache = outputStream;
		}

		public void close() throws IOException
		{

			if (closed)
				throw new IOException(
						"This output stream has already been closed");

			cache.close();
			closed = true;

		}

		public void flush() throws IOException
		{

			if (closed)
				throw new IOException("Cannot flush a closed output stream");

			cache.flush();

		}

		public void reset()
		{
		}

		public void write(int b) throws IOException
		{

			if (closed)
				throw new IOException(
						"Cannot write to a closed output stream");

			// Only the low eight bits of b are written.
			cache.write((byte) b);

		}

		public void write(byte b[]) throws IOException
		{

			write(b, 0, b.length);

		}

		public void write(byte b[], int off, int len) throws IOException
		{

			if (closed)
				throw new IOException(
						"Cannot write to a closed output stream");

			cache.write(b, off, len);

		}

		public boolean closed()
		{

			return (this.closed);

		}
	}
}
