/*
 * Collects text values and files in insertion order, which both the query string and HttpClient's
 * form bodies keep. A text value with a null key or a null value is dropped, and a file must exist
 * when it is added.
 */
package oms.mmc.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The library's request parameters, written from its callers: text values and files; text values
 * read as a URL query.
 */
public class HttpRequest2 {
    final Map<String, String> params = new LinkedHashMap<String, String>();
    final Map<String, File> files = new LinkedHashMap<String, File>();

    public HttpRequest2() {
    }

    public HttpRequest2(Map<String, String> source) {
        for (Map.Entry<String, String> e : source.entrySet()) {
            put(e.getKey(), e.getValue());
        }
    }

    /** A null key or value is left out. */
    public void put(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    public void put(String key, File file) throws FileNotFoundException {
        // Existence is checked only when the file is added; a file removed later fails during
        // HttpClient's multipart reading instead.
        if (!file.exists()) {
            throw new FileNotFoundException(file.getPath());
        }
        files.put(key, file);
    }

    public String toQueryString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // "&" goes only between pairs. Both the key and the value are URL-encoded, so "a b"
            // becomes "a+b".
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException ex) {
                // UTF-8 is a charset every Java platform must support, so this branch is not
                // expected to run.
                throw new IllegalStateException(ex);
            }
        }
        return sb.toString();
    }
}
