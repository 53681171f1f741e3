package com.braroria.lzzj_driver.tools;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文件上传: a synchronous multipart/form-data POST, so it runs on the caller's worker thread.
 */
public class YCFileUpload {
	/** Runs the callers' uploads one at a time, in the order they were handed in. */
	public static final ExecutorService UPLOADS = Executors.newSingleThreadExecutor();

	private static final String BOUNDARY = "----YCFileUpload7d4a6d158c9";

	/**
	 * Posts bmp as a JPEG under fieldName; the reply body goes to uploadSuccess on HTTP 200,
	 * anything else to uploadFailed.
	 */
	public void uploadBitmap(String url, String fieldName, Bitmap bmp, YCUploadCallBack callBack) {
		HttpURLConnection conn = null;
		String body;
		try {
			ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			OutputStream out = conn.getOutputStream();
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + fieldName
					+ "\"; filename=\"upload.jpg\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
			jpeg.writeTo(out);
			out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.close();
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + status);
			}
			body = read(conn.getInputStream());
		} catch (Exception e) {
			callBack.uploadFailed(e);
			return;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		// Outside the try, so an exception in uploadSuccess is not reported as a failed upload.
		callBack.uploadSuccess(body);
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			body.write(buf, 0, n);
		}
		in.close();
		return body.toString("UTF-8");
	}
}
