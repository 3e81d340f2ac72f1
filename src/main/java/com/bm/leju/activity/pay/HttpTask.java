/*
 * Sends one blocking POST of UTF-8 text and stores the whole reply, decoded as UTF-8, in
 * UmsGlobalInfo.netResult. run does the network work on whatever thread executes it, with both
 * connect and read timeouts taken from UmsGlobalInfo.netTimeOut.
 */
package com.bm.leju.activity.pay;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 把 postData POST 到 url, 回复放在 UmsGlobalInfo.netResult. 失败时 netResult 不变,
 * 并清掉 UmsGlobalInfo.currentHttpTask, 等待回复的一方就此停止.
 */
public class HttpTask extends Task<String> {

	private String url;
	private String postData;

	public HttpTask(String url, String postData) {
		this.url = url;
		this.postData = postData;
	}

	@Override
	public void run() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(UmsGlobalInfo.netTimeOut);
			conn.setReadTimeout(UmsGlobalInfo.netTimeOut);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			out.write(postData.getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				body.write(buffer, 0, len);
			}
			in.close();
			conn.disconnect();
			// Assigned only after the full body has been read, so readers never see a partial
			// reply.
			UmsGlobalInfo.netResult = new String(body.toByteArray(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			// Cleared only if this task is still the current one, so a newer task started in the
			// meantime is left alone.
			if (UmsGlobalInfo.currentHttpTask == this) {
				UmsGlobalInfo.currentHttpTask = null;
			}
		}
	}
}
