/*
 * Stand-in for the Weimi pay server (a game's server, not rebuilt): an HTTP server on 127.0.0.1
 * that takes WeimiPayManager's form fields and answers the SMS to send, its content made from
 * wimicode and extData, or "error" as the content when wimicode is empty.
 */
package weimiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class WeimiPayServer {
	public static final String SMS_PORT = "10661234";
	private final HttpServer mServer;

	public WeimiPayServer() throws java.io.IOException {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/mmpm/getWimiPayMore", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				InputStream in = exchange.getRequestBody();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;)
					body.write(buf, 0, n);
				Map<String, String> form = new HashMap<String, String>();
				for (String pair : body.toString("utf-8").split("&")) {
					int at = pair.indexOf('=');
					if (at > 0)
						form.put(pair.substring(0, at), URLDecoder.decode(pair.substring(at + 1), "utf-8"));
				}
				String code = form.get("wimicode");
				String content = code == null || code.length() == 0 ? "error" : "WM" + code + "#" + form.get("extData");
				byte[] reply = ("<result><smsport>" + SMS_PORT + "</smsport><smscontent>" + content
						+ "</smscontent></result>").getBytes("utf-8");
				exchange.sendResponseHeaders(200, reply.length);
				OutputStream out = exchange.getResponseBody();
				out.write(reply);
				out.close();
			}
		});
		mServer.start();
	}

	/** The URL to give WeimiPayManager through the weimipay.url setting. */
	public String getUrl() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/mmpm/getWimiPayMore";
	}

	public void stop() {
		mServer.stop(0);
	}
}
