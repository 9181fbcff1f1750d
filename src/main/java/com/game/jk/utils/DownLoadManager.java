package com.game.jk.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

public class DownLoadManager {
	/** Saves url under its file name in the public downloads folder, with a notification. */
	public static void download(Context con, String url) {
		Uri uri = Uri.parse(url);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
		((DownloadManager) con.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
	}
}
