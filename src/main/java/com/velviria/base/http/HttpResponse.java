/*
 * Holds one HTTP response's status code, body bytes, headers, not-modified flag and network time.
 * It builds a readable string from them, decoding the body with the charset named in the
 * Content-Type header.
 */
package com.velviria.base.http;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public final class HttpResponse {
    public final byte[] data;
    public final Map<String, String> headers;
    public final boolean notModified;
    public final long networkTimeMs;
    public final int statusCode;

    public HttpResponse(int statusCode, byte[] data, Map<String, String> headers, boolean notModified, long networkTimeMs) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
        this.notModified = notModified;
        this.networkTimeMs = networkTimeMs;
    }

    private static String headersToString(Map<String, String> headers) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{");
        // Each entry is written as "key -> value; ", so {A=1} gives "{A -> 1; }" and an empty map
        // gives "{}". headers must not be null.
        for(Iterator iterator = headers.entrySet().iterator(); iterator.hasNext();) {
            Entry entry = (Entry) iterator.next();
            stringBuilder.append(entry.getKey());
            stringBuilder.append(" -> ");
            stringBuilder.append(entry.getValue());
            stringBuilder.append("; ");
        }
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    // 从Content-Type头中解析charset，找不到时返回默认值
    private static String parseCharset(Map<String, String> headers, String defaultCharset) {
        // Only the exact key Content-Type is looked up, and the parameter name must be exactly
        // "charset", with the same case.
        String s = headers.get("Content-Type");
        if(s != null) {
            String[] parts = s.split(";");
            // Index 0, the media type, is skipped. For example, "text/html; charset=utf-8" yields
            // "utf-8". Any part that does not split into exactly two pieces is passed over.
            for(int i = 1; i < parts.length; ++i) {
                String[] keyValue = parts[i].trim().split("=");
                if(keyValue.length == 2 && keyValue[0].equals("charset")) {
                    return keyValue[1];
                }
            }
        }
        return defaultCharset;
    }

    private String decodeData(byte[] data) {
        String resultStr;
        try {
            // With no charset in the header, ISO-8859-1 is used. An unsupported charset name falls
            // back to the platform default charset.
            resultStr = new String(data, parseCharset(headers, "ISO-8859-1"));
        } catch (UnsupportedEncodingException e) {
            resultStr = new String(data);
        }
        return resultStr;
    }

    @Override
    public String toString() {
        return "HttpResponse{statusCode=" + statusCode + ", notModified=" + notModified +
                ", networkTimeMs=" + networkTimeMs + ", headers=" + headersToString(headers) +
                ", data=" + decodeData(data) + "}";
    }
}
