package com.game.jk.net.http;

public interface IRequest {
	/** Gets the whole reply body, empty when the request failed; runs on the connector's handler. */
	void handler(byte[] buf);

	/** The form body sent to the URL. */
	String getParam();

	String getHttpUrl();
}
