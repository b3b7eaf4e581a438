package com.lzy.okgo.convert;

import java.io.IOException;

import okhttp3.ResponseBody;

/** Stand-in for OkGo 3's StringConvert (see com.lzy.okgo.OkGo): the body as text. */
public class StringConvert implements Converter<String> {
    @Override
    public String convertResponse(okhttp3.Response response) {
        ResponseBody body = response.body();
        if (body == null) return null;
        try {
            return body.string();
        } catch (IOException e) {
            return null;
        }
    }
}
