/*
 * Sends form posts through one Apache client and context per instance, so every call of an
 * instance shares them. postForm builds the body, which is multipart when any file is attached and
 * URL-encoded UTF-8 pairs otherwise, then hands it to sendRequest, which returns the body text
 * only for a 2xx status. Failures in building or sending are logged and give null, not an
 * exception. buildUrl appends parameters to an address, and all instances share the three-thread
 * executor for background work.
 */
package oms.mmc.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import oms.mmc.util.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * The library's HTTP client, written from its callers: synchronous form posts (with files as
 * multipart) and requests on an Apache client, and a shared executor for background work.
 * Failures give null.
 */
public class HttpClient {
    /**
     * At most three tasks run at once; further ones wait in the executor's queue.
     */
    private static final Executor EXECUTOR = Executors.newFixedThreadPool(3);

    public final DefaultHttpClient httpClient = new DefaultHttpClient();
    public final HttpContext httpContext = new BasicHttpContext();

    public static Executor getExecutor() {
        return EXECUTOR;
    }

    public static String buildUrl(String url, HttpRequest2 params) {
        if (params == null) {
            return url;
        }
        String query = params.toQueryString();
        if (query.length() == 0) {
            return url;
        }
        // Uses "&" when the url already has a query. For example, "a?x=1" with query "y=2" gives
        // "a?x=1&y=2", while "a" gives "a?y=2".
        return url + (url.indexOf('?') < 0 ? "?" : "&") + query;
    }

    /** Posts the parameters to url and returns the response body, or null on any failure. */
    public Object postForm(String url, HttpRequest2 params) {
        if (url == null) {
            Logger.warn("[http] no url");
            return null;
        }
        HttpPost post = new HttpPost(url);
        try {
            // Files take precedence: when any file is present, the text values also go into the
            // multipart body. With null params the post is sent with no body.
            if (params != null && !params.files.isEmpty()) {
                // A random UUID as the boundary makes it unlikely that the boundary appears inside
                // the values or the file bytes.
                String boundary = UUID.randomUUID().toString();
                ByteArrayEntity entity = new ByteArrayEntity(multipart(params, boundary));
                entity.setContentType("multipart/form-data; boundary=" + boundary);
                post.setEntity(entity);
            } else if (params != null) {
                List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                for (Map.Entry<String, String> e : params.params.entrySet()) {
                    pairs.add(new BasicNameValuePair(e.getKey(), e.getValue()));
                }
                post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
            }
        } catch (IOException e) {
            Logger.warn(e.getMessage(), e);
            return null;
        }
        return sendRequest(httpClient, httpContext, post);
    }

    /** Runs request and returns the body of a 2xx answer, or null. */
    public Object sendRequest(DefaultHttpClient client, HttpContext context, HttpUriRequest request) {
        try {
            HttpResponse response = client.execute(request, context);
            int code = response.getStatusLine().getStatusCode();
            // Reading the body before checking the status consumes the entity for error answers
            // too, which lets the client reuse its connection.
            String body = response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8");
            if (code < 200 || code >= 300) {
                Logger.warn("[http] " + code + " " + request.getURI());
                return null;
            }
            return body;
        } catch (Exception e) {
            Logger.warn(e.getMessage(), e);
            return null;
        }
    }

    /**
     * Builds the whole multipart body in memory: one part per text value, then one part per file
     * with its file name and an octet-stream type. Each part ends with CRLF, and the body ends
     * with the boundary followed by "--". Large files therefore cost their full size in memory.
     */
    private static byte[] multipart(HttpRequest2 params, String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, String> e : params.params.entrySet()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n").getBytes("UTF-8"));
            out.write(e.getValue().getBytes("UTF-8"));
            out.write("\r\n".getBytes("UTF-8"));
        }
        for (Map.Entry<String, File> e : params.files.entrySet()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
                    + e.getValue().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            InputStream in = new FileInputStream(e.getValue());
            try {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // Closes the file even when reading it fails; the IOException then reaches
                // postForm, which returns null.
                in.close();
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }
}
