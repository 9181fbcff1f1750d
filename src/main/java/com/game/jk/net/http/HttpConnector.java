/*
 * Sends queued form posts on one background thread and hands each reply body back on a Handler.
 * Callers add IRequest objects with addEvent and then call connect. Requests are posted one after
 * another in queue order. A failed post still reaches its handler, with an empty body.
 */
package com.game.jk.net.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class HttpConnector {
	private final Handler mHandler;
	private final List<IRequest> mRequests = new ArrayList<IRequest>();

	private HttpConnector(Handler handler) {
		mHandler = handler;
	}

	/** Replies are handed on through handler; null means the main thread. */
	public static HttpConnector createHttpConnection(Handler handler) {
		return new HttpConnector(handler != null ? handler : new Handler(Looper.getMainLooper()));
	}

	public void addEvent(IRequest request) {
		mRequests.add(request);
	}

	/** Posts each request's form body to its URL off the main thread. */
	public void connect() {
		// Copying the list lets the worker thread iterate without racing later addEvent calls made
		// on the caller's thread.
		final List<IRequest> requests = new ArrayList<IRequest>(mRequests);
		new Thread() {
			@Override
			public void run() {
				for (final IRequest request : requests) {
					final byte[] body = post(request);
					// Each reply is posted as soon as its own request finishes, so handlers run in
					// queue order.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							request.handler(body);
						}
					});
				}
			}
		}.start();
	}

	private static byte[] post(IRequest request) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(request.getHttpUrl()).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = conn.getOutputStream();
			os.write(request.getParam().getBytes("utf-8"));
			os.close();
			InputStream is = conn.getInputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = is.read(buf)) > 0;)
				out.write(buf, 0, n);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
			return new byte[0];
		}
		return out.toByteArray();
	}
}
