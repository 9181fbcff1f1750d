package com.game.jk.utils;

import android.app.AlertDialog;
import android.content.Context;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;

public class AndrUtils {
	/** The text of the first element called name, or null when it is missing or xml is no XML. */
	public static String parseStatusXml(String xml, String name) {
		try {
			NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.getBytes("utf-8")))
					.getDocumentElement().getElementsByTagName(name);
			if (nodes.getLength() > 0)
				return nodes.item(0).getTextContent();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void showMsgDialog(Context con, String title, String msg) {
		new AlertDialog.Builder(con).setTitle(title).setMessage(msg)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
