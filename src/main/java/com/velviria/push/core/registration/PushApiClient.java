/*
 * Builds and sends the push-server requests through the shared HttpClient, and the results go to
 * the caller's HttpCallback. registerDevice joins ten DeviceInfo segments, encrypts the string and
 * sends it with the channel; fetchTags sends the token from registration. A single instance is
 * created lazily under lock and keeps the first Context passed; later ones are ignored.
 */
package com.velviria.push.core.registration;

import android.content.Context;

import com.velviria.base.http.HttpCallback;
import com.velviria.base.http.HttpClient;
import com.velviria.base.http.HttpRequest$Builder;
import com.velviria.core.logging.Logger;
import com.velviria.push.core.crypto.Encryptor;
import com.velviria.push.core.model.DeviceInfo;

/**
 * API客户端，向服务端注册设备
 */
public final class PushApiClient implements PushApi {

    private static PushApiClient instance;
    private static final int[] lock = new int[0];

    @SuppressWarnings("FieldCanBeLocal")
    private Context context;

    private PushApiClient(Context context) {
        this.context = context;
    }

    public static PushApiClient getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PushApiClient(context);
                }
            }
        }
        return instance;
    }

    @Override
    public final void registerDevice(DeviceInfo deviceInfo, HttpCallback<String> callback) {
        String channel = deviceInfo.channel;
        // Each segment is followed by '#', including the last: segments a through j give
        // "a#b#c#d#e#f#g#h#i#j#", and a null field appears as the text null.
        String data = new StringBuffer().append(deviceInfo.firstSegment).append("#").append(deviceInfo.secondSegment).append("#").append(deviceInfo.thirdSegment).append("#")
                .append(deviceInfo.fourthSegment).append("#").append(deviceInfo.fifthSegment).append("#").append(deviceInfo.sixthSegment).append("#").append(deviceInfo.seventhSegment).append("#")
                .append(deviceInfo.eighthSegment).append("#").append(deviceInfo.ninthSegment).append("#").append(deviceInfo.tenthSegment).append("#").toString();

        // The data is logged before encryption, and only when Logger.enabled is set.
        if (Logger.enabled) {
            Logger.info("push", "channel：" + channel + "\ndata：" +data);
        }
        // Only data passes through Encryptor; channel is sent as given.
        data = Encryptor.encrypt(data);

        HttpClient httpClient = HttpClient.getInstance(context);

        HttpRequest$Builder builder = new HttpRequest$Builder("https://push.service.example/api/v1/device/register.json");
        builder.method = 1;
        builder.setCharset("application/x-www-form-urlencoded; charset=");
        builder.addParam("channel", channel);
        builder.addParam("data", data);
        // The response and any error go to callback; nothing is parsed here.
        httpClient.execute(builder.build(), callback);
    }

    @Override
    public final void fetchTags(String token, HttpCallback<String> callback) {

        HttpClient httpClient = HttpClient.getInstance(context);

        HttpRequest$Builder builder = new HttpRequest$Builder(" https://push.service.example/api/v1/tags.json");
        builder.method = 0;
        builder.setCharset("application/x-www-form-urlencoded; charset=");
        builder.addParam("token", token);
        httpClient.execute(builder.build(), callback);
    }
}
