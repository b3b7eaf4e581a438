package net.melsatia;

import app.lunar.Crypto;

import okhttp3.Response;

import q8.RequestFactory;

import u8.StringConverter;

public abstract class StringCallback extends AbstractCallback<String> {
    public StringConverter stringConverter = new StringConverter();

    public StringCallback() {
    }

    @Override
    public String convertResponse(Response response) {
        String responseString = stringConverter.convertResponse(response);
        // Same rule as JsonCallback: the text is decrypted after reading whenever RequestFactory
        // reports encryption.
        if (RequestFactory.getInstance().isEncrypted()) {
            responseString = Crypto.decrypt(responseString);
        }
        response.close(); //需要主动关闭一下
        return responseString;
    }
}
