/*
 * Deserializes a response body into T with Gson, decrypting the text first when OkGo reports
 * encryption.
 */
package net.melsatia;

import app.lunar.Crypto;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import com.lzy.okgo.OkGo;

public abstract class JsonCallback<T> extends AbstractCallback<T> {

    public Type responseType;  //返回值的类型
    public Class<T> responseClass;

    @Override
    public T convertResponse(Response response) throws IOException {
        T data;
        ResponseBody body = response.body();
        // A missing body returns null at once, before the close below is reached.
        if (body == null) return null;
        Gson gson = new Gson();
        String responseString = body.string();

        if (OkGo.getInstance().isEncrypted()) {
            responseString = Crypto.decrypt(responseString);
        }
        // The type is chosen in order: responseType, then responseClass, then the subclass's
        // declared type argument. The last case needs a subclass that names T, such as new
        // JsonCallback<User>() {}; otherwise the cast to ParameterizedType fails.
        if (responseType != null) {
            data = gson.fromJson(responseString, responseType);
        } else if (responseClass != null) {
            data = gson.fromJson(responseString, responseClass);
        } else {
            Type genType = getClass().getGenericSuperclass();
            Type type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            data = gson.fromJson(responseString, type);
        }
        response.close(); //需要主动关闭一下

        return data;
    }
}
