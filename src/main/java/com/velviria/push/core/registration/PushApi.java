/*
 * Push-server calls: register a device, then fetch tags with the token that registration returns.
 */
package com.velviria.push.core.registration;

import com.velviria.base.http.HttpCallback;
import com.velviria.push.core.model.DeviceInfo;

/**
 * 推送注册
 */
public interface PushApi {

    /**
     * 注册设备
     * @param deviceInfo 设备信息
     */
    void registerDevice(DeviceInfo deviceInfo, HttpCallback<String> callback);

    void fetchTags(String token ,HttpCallback<String> callback);
}
