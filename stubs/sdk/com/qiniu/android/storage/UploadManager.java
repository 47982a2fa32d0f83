/*
 * Stand-in for the Qiniu SDK's UploadManager (see Zone for why the SDK itself is not used). It
 * uploads the file for real to the stand-in server at <solrara.server>qiniu/upload, the address
 * the JVM system property solrara.server gives (default http://127.0.0.1:8090/).
 */
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Uploads files. Each upload runs on its own thread; its handler is called on the main thread.
 */
public final class UploadManager {

    private static final String DEFAULT_SERVER = "http://127.0.0.1:8090/";
    private static final String CRLF = "\r\n";

    private final Configuration config;

    public UploadManager(Configuration config) {
        this.config = config;
    }

    /**
     * Posts the file as multipart/form-data with the fields token, key (left out when null) and
     * file, then answers the handler with the key, the status and the server's JSON answer.
     *
     * @param options no options are read; the app passes null
     */
    public void put(final String filePath, final String key, final String token,
            final UpCompletionHandler completionHandler, Object options) {
        // Nothing is checked before the upload starts: a null token goes out as an empty field,
        // and a missing file ends as status -1 from the IOException. The Qiniu SDK checks the
        // token and the file first and answers the handler at once with an invalid-argument error.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResponseInfo info;
                JSONObject response = null;
                try {
                    HttpURLConnection conn = send(filePath, key, token);
                    int status = conn.getResponseCode();
                    InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
                    String body = in == null ? "" : new String(readAll(in), StandardCharsets.UTF_8);
                    conn.disconnect();
                    String error = null;
                    try {
                        response = new JSONObject(body);
                        error = response.optString("error", null);
                    } catch (JSONException e) {
                        error = "answer is not JSON: " + body;
                    }
                    info = new ResponseInfo(status, error);
                } catch (IOException e) {
                    info = new ResponseInfo(-1, e.toString());
                }
                final ResponseInfo result = info;
                final JSONObject answer = response;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        completionHandler.complete(key, result, answer);
                    }
                });
            }
        }).start();
    }

    private HttpURLConnection send(String filePath, String key, String token) throws IOException {
        String server = System.getProperty("solrara.server", DEFAULT_SERVER);
        String boundary = "----upload" + Long.toHexString(System.nanoTime());
        HttpURLConnection conn = (HttpURLConnection) new URL(server + "qiniu/upload").openConnection();
        conn.setConnectTimeout(config.connectTimeout * 1000);
        conn.setReadTimeout(config.responseTimeout * 1000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        File file = new File(filePath);
        OutputStream out = conn.getOutputStream();
        try {
            writeField(out, boundary, "token", token);
            if (key != null) {
                writeField(out, boundary, "key", key);
            }
            write(out, "--" + boundary + CRLF
                    + "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName()
                    + "\"" + CRLF
                    + "Content-Type: application/octet-stream" + CRLF + CRLF);
            InputStream in = new FileInputStream(file);
            try {
                out.write(readAll(in));
            } finally {
                in.close();
            }
            write(out, CRLF + "--" + boundary + "--" + CRLF);
        } finally {
            out.close();
        }
        return conn;
    }

    private static void writeField(OutputStream out, String boundary, String name, String value)
            throws IOException {
        write(out, "--" + boundary + CRLF
                + "Content-Disposition: form-data; name=\"" + name + "\"" + CRLF + CRLF
                + (value == null ? "" : value) + CRLF);
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
