/*
 * Reads a response as a string with OkGo's StringConvert, decrypts it when OkGo reports
 * encryption, and closes the response before returning the text.
 */
package net.melsatia;

import app.lunar.Crypto;

import okhttp3.Response;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;

public abstract class StringCallback extends AbstractCallback<String> {
    public StringConvert stringConverter = new StringConvert();

    public StringCallback() {
    }

    @Override
    public String convertResponse(Response response) {
        String responseString = stringConverter.convertResponse(response);
        if (OkGo.getInstance().isEncrypted()) {
            responseString = Crypto.decrypt(responseString);
        }
        response.close(); //需要主动关闭一下
        return responseString;
    }
}
