/*
 * Requests SMS billing instructions from an HTTP service and sends the text message it returns.
 * pay registers one IRequest on a new HttpConnector and then connects; that request's getParam and
 * getHttpUrl supply the query, and its handler receives the reply bytes.
 */
package com.game.jk.pay.weimipay;

import android.content.Context;

import com.game.jk.libcommon.R;
import com.game.jk.net.http.HttpConnector;
import com.game.jk.net.http.IRequest;
import com.game.jk.utils.AndrUtils;
import com.game.jk.utils.SMSManager;
import com.game.jk.utils.UtilsComjni;

import java.io.UnsupportedEncodingException;

public class WeimiPayManager {
	private final static String TAG = "WeimiPayManager";

	public static void pay(final Context con,final String code,final String order) {
		
		HttpConnector http = HttpConnector.createHttpConnection(null);
		
		http.addEvent(new IRequest() {

			@Override
			public void handler(byte[] buf) {
				
				try {
					String resultstr = new String(buf, "utf-8");
					// The reply is decoded as UTF-8 and its smsport and smscontent values are
					// read.
					String port = AndrUtils.parseStatusXml(resultstr,"smsport");
					String content = AndrUtils.parseStatusXml(resultstr,"smscontent");

					// The SMS goes out only when both values are present and the content is not
					// the literal error; otherwise a tip dialog is shown instead.
					if (port == null || port.length() == 0 || content == null
							|| content.length() == 0 || content.equals("error")) {
						
						AndrUtils.showMsgDialog(con,con.getString(R.string.msg_tip),
								con.getString(R.string.weimi_error_msg));
						return;
					}
					
					SMSManager.sendSMS(con, content, port);
					
				} catch (UnsupportedEncodingException e) {
					// An encoding failure is only printed, so neither an SMS nor a dialog follows.
					e.printStackTrace();
				}
			}

			@Override
			public String getParam() {
				// Builds a form-style query: the fixed channel, the device IMSI and IMEI, the
				// caller's code as wimicode and the order as extData, each appended as given.
				StringBuilder sbf = new StringBuilder();

				// 渠道代码
				sbf.append("channel=0001");
				sbf.append("&imsi=").append(UtilsComjni.getIMSI());
				sbf.append("&imei=").append(UtilsComjni.getIMEI());
				sbf.append("&wimicode=").append(code);
				sbf.append("&extData=").append(order);

				return sbf.toString();
			}

			@Override
			public String getHttpUrl() {
				// The weimipay.url setting points it at another server.
				return System.getProperty("weimipay.url", "http://203.0.113.10/mmpm/getWimiPayMore");
			}

		});

		http.connect();
	}

}
