/*
 * Wraps HttpURLConnection for blocking GET and POST, with 15 s connect and 30 s read timeouts.
 * httpGet is static and returns the open response stream wrapped as an HttpEntity, leaving the
 * connection open for the caller to drain. httpPost reads the whole reply into a string and always
 * disconnects.
 */
package com.aldero.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.entity.InputStreamEntity;

/**
 * 同步http请求, 在调用者的线程中执行, 不能在主线程调用
 */
public class SyncHttp {
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	public SyncHttp() {
	}

	/**
	 * GET请求
	 * 
	 * @param url   请求地址
	 * @param range Range请求头, 如"bytes=100-"; 为null时取整个文件
	 * @return 响应体; 内容流由调用者读完并关闭
	 * @throws IOException 连接失败或响应码不是200/206
	 */
	public static HttpEntity httpGet(String url, String range) throws IOException {
		HttpURLConnection conn = open(url);
		if (range != null) {
			conn.setRequestProperty("Range", range);
		}
		int code = conn.getResponseCode();
		// 206 is accepted because a Range request is answered with Partial Content. 200 is
		// accepted too, which is what a server sends when it returns the whole file.
		if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
			conn.disconnect();
			throw new IOException("GET " + url + " : " + code);
		}
		// The length is -1 when the server sends no Content-Length.
		return new InputStreamEntity(conn.getInputStream(), conn.getContentLength());
	}

	/**
	 * POST请求
	 * 
	 * @param url  请求地址
	 * @param body 请求体(json)
	 * @return 响应内容(UTF-8)
	 * @throws IOException 连接失败或响应码不是2xx
	 */
	public String httpPost(String url, byte[] body) throws IOException {
		HttpURLConnection conn = open(url);
		try {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json");
			// Fixed-length mode sends Content-Length taken from body.length and streams the body
			// without buffering it first.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			int code = conn.getResponseCode();
			// Any 2xx passes, e.g. 204 gives 2; a 301 gives 3 and throws.
			if (code / 100 != 2) {
				throw new IOException("POST " + url + " : " + code);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				result.write(buf, 0, len);
			}
			in.close();
			// The reply is decoded as UTF-8 whatever charset the response declares.
			return result.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		return conn;
	}
}
