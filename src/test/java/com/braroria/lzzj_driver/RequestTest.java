/*
 * Checks the app's HTTP helpers against the backend named by the lzzj.server system property. The
 * first test compares the configured paths, and a registration request's query text and URL, with
 * that address. The second uploads a bitmap, reads the stored path from the JSON reply, fetches
 * that path back and compares bytes, then expects an upload to a non-API path to fail. Upload
 * hands the callback's results back through one-element arrays that the test reads afterwards.
 */
package com.braroria.lzzj_driver;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.braroria.lzzj_driver.bean.TongYongbean;
import com.braroria.lzzj_driver.http.HttpRequestGetregister;
import com.braroria.lzzj_driver.tools.HttpRequest;
import com.braroria.lzzj_driver.tools.YCFileUpload;
import com.braroria.lzzj_driver.tools.YCUploadCallBack;
import com.google.gson.Gson;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class RequestTest extends AppTestBase {
    private static final String SERVER = System.getProperty("lzzj.server");

    @Test
    public void pathsFollowServerSettingAndParamsAreOwnNonNullFields() {
        assertEquals(SERVER + "/api/", HttpRequest.basePath);
        assertEquals(SERVER, HttpRequest.picPath);
        assertEquals(SERVER, HttpRequest.hostPath);
        assertEquals(SERVER + "/api/", HttpRequest.uploadPath);
        HttpRequestGetregister r = new HttpRequestGetregister();
        r.setPhone("13900000009");
        r.setDriver_name("张三");
        r.genParams();
        // The query is expected as raw text joined with &, in the order the fields were set, with
        // the Chinese name left unescaped.
        assertEquals("phone=13900000009&driver_name=张三", r.toString());
        assertEquals(SERVER + "/api/driver/register", r.getFuncName());
    }

    @Test
    public void uploadAnswersServerBodyAndStoredFileIsServedBack() throws Exception {
        Bitmap bmp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);
        String[] body = new String[1];
        Exception[] failed = new Exception[1];
        // body[0] is read on the very next line, so the test relies on uploadBitmap having called
        // the callback before it returns; otherwise body[0] is still null and the test fails
        // there.
        new YCFileUpload().uploadBitmap(HttpRequest.uploadPath + "driver/fileUpload", "file", bmp, new Upload(body, failed));
        String path = new Gson().fromJson(body[0], TongYongbean.class).data;
        assertTrue(path, path.startsWith("/upload/"));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        try (InputStream in = new URL(SERVER + path).openStream()) {
            ByteArrayOutputStream served = new ByteArrayOutputStream();
            for (int b; (b = in.read()) != -1; ) {
                served.write(b);
            }
            // Equality needs the uploaded bytes to be a quality-90 JPEG of the same bitmap.
            // BackendServer keeps a file part as ISO-8859-1 text and writes it back with that
            // charset, which round-trips every byte unchanged.
            assertArrayEquals(jpeg.toByteArray(), served.toByteArray());
        }

        // BackendServer treats a path outside /api/ and /wqzuche/ as a file fetch and answers it
        // with 404, so only failed[0] should be set.
        new YCFileUpload().uploadBitmap(SERVER + "/pics/fileUpload", "file", bmp, new Upload(body, failed));
        assertNotNull(failed[0]);
    }

    private static class Upload implements YCUploadCallBack {
        private final String[] body;
        private final Exception[] failed;

        Upload(String[] body, Exception[] failed) {
            this.body = body;
            this.failed = failed;
        }

        public void uploadSuccess(Object data) {
            body[0] = (String) data;
        }

        public void uploadFailed(Exception e) {
            failed[0] = e;
        }
    }
}
