package com.ralnoro.mfg.solutions;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.apache.commons.io.IOUtils;

/**
 * A request whose body is read once, on construction, and can then be had as a string and read
 * again through getInputStream or getReader. The body is decoded in the request's character
 * encoding, UTF-8 when it names none.
 */
public class RequestWrapper extends HttpServletRequestWrapper {

	private final byte[] body;
	private final Charset charset;

	public RequestWrapper(HttpServletRequest request) throws IOException {
		super(request);
		this.body = IOUtils.toByteArray(request.getInputStream());
		String encoding = request.getCharacterEncoding();
		this.charset = encoding == null ? StandardCharsets.UTF_8 : Charset.forName(encoding);
	}

	public String getBody() {
		return new String(body, charset);
	}

	@Override
	public ServletInputStream getInputStream() {
		final ByteArrayInputStream in = new ByteArrayInputStream(body);
		return new ServletInputStream() {
			@Override
			public int read() {
				return in.read();
			}

			@Override
			public boolean isFinished() {
				return in.available() == 0;
			}

			@Override
			public boolean isReady() {
				return true;
			}

			@Override
			public void setReadListener(ReadListener listener) {
				throw new UnsupportedOperationException("The body has already been read");
			}
		};
	}

	@Override
	public BufferedReader getReader() {
		return new BufferedReader(new InputStreamReader(new ByteArrayInputStream(body), charset));
	}
}
